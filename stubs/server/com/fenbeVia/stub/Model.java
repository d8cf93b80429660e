// 后台替身（stand-in of the unavailable investment backend, see BackendServer）的一部分。
package com.fenbeVia.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 后台替身的内存状态。字段公开，测试可直接读取和修改。 */
public final class Model {

	private Model() {
	}

	/** 推送开关键（1 开，-1 关） */
	static final String[] SWITCHES = { "masterSwitch", "isOpenBid", "isOpenBack", "isOpenThirty", "isOpenSixty", "isOpenNinety",
			"isOpenHundredTwenty", "isOpenHundredFifty" };

	public static class User {
		public int id;
		public String mobile, password, registerCode = "";
		/** 已实名；employee = 在职员工（实名后 redirect 1）；migrated = 已迁移到新平台 */
		public boolean identity, employee, migrated;
		public String realName = "", idNo = "";
		public int homelinkFlag, withholding;
		public String questionId = "", answer = "", payPassword = "";
		/** 银行卡：0 未绑定、1 认证中、2 已绑定、-1 认证失败 */
		public int cardStatus, cardId, bankId;
		public String bankNum = "", reservedPhone = "";
		/** 快捷支付：checkPhoneFlag 0 待验证、2 验证中、1 已验证；fastPaymentStatus 0 未开通、1 已开通、2 待验证预留手机、3 开通失败、4 验证中 */
		public int checkPhoneFlag, fastPaymentStatus, rechargeFlag, investFlag, withdrawFlag, wechatBind;
		/** 选定的快捷支付开通方式：0 未选、1 验证预留手机、2 其他方式 */
		public int openMethod;
		/** 可用余额、冻结金额、已得收益 */
		public double balance, blocked, income;
		public String riskScore = "";
		/** 资金流水、投资记录、站内信，均为最新在前 */
		public final List<Fund> funds = new ArrayList<>();
		public final List<Invest> invests = new ArrayList<>();
		public final List<Message> messages = new ArrayList<>();
		public final Map<String, Integer> switches = new LinkedHashMap<>();

		public User() {
			for (String k : SWITCHES) switches.put(k, 1);
		}
	}

	public static class Fund {
		public int id;
		public String type, time, remark;
		/** 带符号金额与变动后余额 */
		public double amount, balance;
	}

	/** 产品：kind 1 家多宝、2 债权转让、3 定期宝；status 4 预售、7 在售、8 已结束 */
	public static class Bid {
		public int id, kind = 1, period, status = 7;
		public String title, unit = "天", issuingTime = "";
		public double rate, total, remaining, minAmount = 100;
		/** 转让标：被转让的投资记录 */
		public Invest source;
		public final List<Buyer> buyers = new ArrayList<>();

		public int progress() {
			return total <= 0 ? 100 : (int) Math.floor((total - remaining) * 100 / total);
		}

		/** 期限天数 */
		public int days() {
			return unit.equals("个月") ? period * 30 : period;
		}
	}

	public static class Buyer {
		public String time, phone;
		public double amount;
	}

	/** 投资记录；state 1 等待计息、2 计息中、3 已回款、4 回款中、5 赎回中（定期宝已到账、家多宝已挂出转让） */
	public static class Invest {
		public int id, state = 1, days;
		/** 定期宝续投：1 未申请、2 已申请 */
		public int renewFlag = 1;
		public User user;
		public Bid bid;
		public String seqNo, contractNumber, time, endTime = "", redeemTime = "";
		public boolean regular, transfer;
		public double amount, interest;
		/** 原投资金额（oriAmount）；null 时为 amount */
		public String oriAmount;
		/** 定期宝：资金投向的标，各记一条投标记录；空时记定期宝本身 */
		public final List<Bid> loans = new ArrayList<>();
	}

	/** 预约；satus "1" 预约中、"8" 已购买、"-1" 额度已满、"-2" 已取消 */
	public static class Booking {
		public int id, period;
		public User user;
		public String interest, createTime, finishTime = "", satus = "1";
		public double amount;
	}

	public static class Message {
		public int id;
		public String title, content, time;
		public boolean read;
	}

	/** 网银充值订单：中转页加载时入账 */
	public static class Order {
		public int id;
		public User user;
		public double amount;
		public boolean paid;
	}
}
