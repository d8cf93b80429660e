/*
 * Plain data holder with three string values and an int flag, exposed through getters and setters
 * that store and return values without checks; the flag defaults to 0.
 */
package com.fenbeVia.activity.bean;

public class Annualized {
	private String alized_lv;
	private String alized_day;
	private String money;
	private int isbook;
	public String getAlized_lv() {
		return alized_lv;
	}
	public void setAlized_lv(String alized_lv) {
		this.alized_lv = alized_lv;
	}
	public String getAlized_day() {
		return alized_day;
	}
	public void setAlized_day(String alized_day) {
		this.alized_day = alized_day;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public int getIsbook() {
		return isbook;
	}
	public void setIsbook(int isbook) {
		this.isbook = isbook;
	}
}
