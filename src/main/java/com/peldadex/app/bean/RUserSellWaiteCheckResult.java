/*
 * Holds a smaller goods record as plain String fields, each with a getter that returns it and a
 * setter that stores it unchanged. It has no deal time, modification or edit_time fields, so those
 * values cannot be read from this class. Unset fields stay null, and nothing validates or parses
 * them.
 */
package com.peldadex.app.bean;

/**
 * Its first thirteen fields match the other listing beans by name, and transfer, server,
 * server_year, money_info and sale_status_type follow them.
 */
public class RUserSellWaiteCheckResult {
	private String id;
	private String name;
	private String description;
	private String cover;
	/**
	 * price is text, so numeric use requires parsing by the caller, and the value is null when it
	 * was never set.
	 */
	private String price;
	private String category;
	private String cate_2;
	private String cate_1;
	private String is_complete;
	private String no_more_money;
	private String not_complete_email;
	/**
	 * goods_id is kept apart from id, with no consistency check between them.
	 */
	private String goods_id;
	private String account_level;
    private String transfer;//账号交易时间 如10天
    private String server;//	所属服务器
    private String server_year;//账号申报时间？
    private String money_info;//	预期金额
	/**
	 * sale_status_type is stored as any string without checks.
	 */
	private String sale_status_type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCate_2() {
		return cate_2;
	}

	public void setCate_2(String cate_2) {
		this.cate_2 = cate_2;
	}

	public String getCate_1() {
		return cate_1;
	}

	public void setCate_1(String cate_1) {
		this.cate_1 = cate_1;
	}

	public String getIs_complete() {
		return is_complete;
	}

	public void setIs_complete(String is_complete) {
		this.is_complete = is_complete;
	}

	public String getNo_more_money() {
		return no_more_money;
	}

	public void setNo_more_money(String no_more_money) {
		this.no_more_money = no_more_money;
	}

	public String getNot_complete_email() {
		return not_complete_email;
	}

	public void setNot_complete_email(String not_complete_email) {
		this.not_complete_email = not_complete_email;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getAccount_level() {
		return account_level;
	}

	public void setAccount_level(String account_level) {
		this.account_level = account_level;
	}

	public String getTransfer() {
		return transfer;
	}

	public void setTransfer(String transfer) {
		this.transfer = transfer;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getServer_year() {
		return server_year;
	}

	public void setServer_year(String server_year) {
		this.server_year = server_year;
	}

	public String getMoney_info() {
		return money_info;
	}

	public void setMoney_info(String money_info) {
		this.money_info = money_info;
	}

	/**
	 * Returns the status text exactly as set, or null if it was never set.
	 */
	public String getSale_status_type() {
		return sale_status_type;
	}

	public void setSale_status_type(String sale_status_type) {
		this.sale_status_type = sale_status_type;
	}
}
