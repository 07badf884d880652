/*
 * Holds goods filter values and turns them into a query string and two numeric ids. All three
 * builders pass each String filter through dealCondition, so they agree on which filters count as
 * set. category_id is an int and is tested directly instead.
 */
package com.peldadex.app.bean;

public class RequestGoodsFilterCondition {
	private int category_id;
	private String server_id;
	private String camp_id;
	private String price;
	private String job_id;
	private String account_level_id;

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public String getServer_id() {
		return server_id;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

	public String getJob_id() {
		return job_id;
	}

	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}

	/**
	 * The argument is never read, so any value, null included, returns the stored camp_id.
	 */
	public String getCamp_id(String onlyForClass) {
		return camp_id;
	}

	public void setCamp_id(String camp_id) {
		this.camp_id = camp_id;
	}

	public String getAccount_level_id() {
		return account_level_id;
	}

	public void setAccount_level_id(String account_level_id) {
		this.account_level_id = account_level_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * 获取搜索条件的请求参数串
	 */
	public String getCondition() {
		// category_id is always written first, even when it is 0, so the result is never empty.
		// For example, category_id 3, server_id "12", price "0" and job_id "5" give
		// category_id=3&server_id=12&job_id=5.
		String condition = "category_id=" + category_id;

		String serverCondition = dealCondition(server_id, "server_id");
		if (serverCondition != null) {
			condition += serverCondition;
		}
		String campCondition = dealCondition(camp_id, "camp_id");
		if (campCondition != null) {
			condition += campCondition;
		}
		String priceCondition = dealCondition(price, "price");
		if (priceCondition != null) {
			condition += priceCondition;
		}

		String jobCondition = dealCondition(job_id, "job_id");
		if (jobCondition != null) {
			condition += jobCondition;
		}

		String levelCondition = dealCondition(account_level_id, "account_level_id");
		if (levelCondition != null) {
			condition += levelCondition;
		}
		return condition;
	}

	/**
	 * 获取各搜索条件组合的id
	 */
	public int getActionId() {
		// Sums one flag per active filter, and 2 is never added. With category_id 3, server_id
		// "12" and job_id "5", the result is 1+4+32=37.
		int result = 0;

		if (category_id > 0) {
			result += 1;
		}

		String serverCondition = dealCondition(server_id, "server_id");
		if (serverCondition != null) {
			result += 4;
		}
		String campCondition = dealCondition(camp_id, "camp_id");
		if (campCondition != null) {
			result += 8;
		}
		String priceCondition = dealCondition(price, "price");
		if (priceCondition != null) {
			result += 16;
		}

		String jobCondition = dealCondition(job_id, "job_id");
		if (jobCondition != null) {
			result += 32;
		}

		String levelCondition = dealCondition(account_level_id, "account_level_id");
		if (levelCondition != null) {
			result += 64;
		}

		return result;
	}

	public int getActionResultId() {
		int result = 0;

		// The base is 130 when category_id is positive and 129 otherwise, and then the same filter
		// flags are added; the earlier example gives 130+4+32=166.
		if (category_id > 0) {
			result += 130;
		} else {
			result += 129;
		}

		String serverCondition = dealCondition(server_id, "server_id");
		if (serverCondition != null) {
			result += 4;
		}
		String campCondition = dealCondition(camp_id, "camp_id");
		if (campCondition != null) {
			result += 8;
		}
		String priceCondition = dealCondition(price, "price");
		if (priceCondition != null) {
			result += 16;
		}

		String jobCondition = dealCondition(job_id, "job_id");
		if (jobCondition != null) {
			result += 32;
		}

		String levelCondition = dealCondition(account_level_id, "account_level_id");
		if (levelCondition != null) {
			result += 64;
		}

		return result;
	}

    /**
     * Only null or the exact text "0" counts as unset, so values such as "00" or " 0" would be
     * appended as given.
     */
    private String dealCondition(String data, String condition) {
        if (data == null || data.equals("0")) {
            return null;
        } else {
            return "&" + condition + "=" + data;
        }
    }
}
