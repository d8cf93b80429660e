/*
 * Plain data holder for one bank in the bank list: id, name, whether recharge is supported, the
 * card-number rule and logname. The getters and setters do no checks.
 */
package com.fenbeVia.activity.bean;

/**
 * 银行列表项
 */
public class BankList {
	private String id;
	private String name;
	private int isOpenRecharge;// 是否支持充值 0 否
	private String bankRegulr;// 卡号规则
	private String logname;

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

	public int getIsOpenRecharge() {
		return isOpenRecharge;
	}

	public void setIsOpenRecharge(int isOpenRecharge) {
		this.isOpenRecharge = isOpenRecharge;
	}

	public String getBankRegulr() {
		return bankRegulr;
	}

	public void setBankRegulr(String bankRegulr) {
		this.bankRegulr = bankRegulr;
	}

	public String getLogname() {
		return logname;
	}

	public void setLogname(String logname) {
		this.logname = logname;
	}
}
