/*
 * Holds a want_id and an ensure_money value as Strings, read and written through plain getters and
 * setters with no checks.
 */
package com.peldadex.app.bean;

public class RWandIdResult {
	private String want_id;
	private String ensure_money;

	public String getWant_id() {
		return want_id;
	}

	public void setWant_id(String want_id) {
		this.want_id = want_id;
	}

	public String getEnsure_money() {
		return ensure_money;
	}

	public void setEnsure_money(String ensure_money) {
		this.ensure_money = ensure_money;
	}
}
