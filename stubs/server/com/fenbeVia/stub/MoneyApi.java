// 后台替身（stand-in of the unavailable investment backend, see BackendServer）的一部分。
package com.fenbeVia.stub;

import static com.fenbeVia.stub.Call.a;
import static com.fenbeVia.stub.Call.fail;
import static com.fenbeVia.stub.Call.m;
import static com.fenbeVia.stub.Call.o;
import static com.fenbeVia.stub.Call.ok;

import com.fenbeVia.stub.Model.Booking;
import com.fenbeVia.stub.Model.Fund;
import com.fenbeVia.stub.Model.Invest;
import com.fenbeVia.stub.Model.Order;
import com.fenbeVia.stub.Model.User;

import org.json.JSONArray;
import org.json.JSONObject;

/** 我的账户、资金记录、银行卡、充值（快捷、网银、快捷支付开通）、提现 */
class MoneyApi {

	static final String[][] BANKS = { { "1", "工商银行", "中国工商银行" }, { "2", "建设银行", "中国建设银行" }, { "3", "农业银行", "中国农业银行" },
			{ "4", "招商银行", "招商银行" }, { "5", "中国银行", "中国银行" }, { "6", "邮储银行", "中国邮政储蓄银行" } };
	/** 不支持快捷支付的银行（只能网银充值） */
	static final int NO_QUICK_BANK = 6;
	/** 不支持网银充值的银行（网银充值页不可选） */
	static final int NO_NET_BANK = 5;
	static final double QUICK_LIMIT = 50000;
	static final String LIMIT_TEXT = "单笔限额5万元，单日限额5万元";

	static void register(BackendServer srv) {
		srv.api("/v2/Dict/bankList", c -> ok("bankList", banks(srv), "bankListOrder", order()));
		srv.api("/v2/AddBankCard", c -> ok("bankList", cardList(c.need(1))));
		srv.api("/v2/AddBankCard/addCardPE", MoneyApi::bindCard);
		srv.api("/v2/AddBankCard/checkBankCardBindStatus", c -> {
			User u = c.need(1);
			if (u.cardStatus == 1 && taken(srv, u)) {
				u.cardStatus = -1;
			} else if (u.cardStatus == 1) {
				u.cardStatus = 2;
				u.fastPaymentStatus = u.bankId == NO_QUICK_BANK ? 0 : 1;
				u.checkPhoneFlag = 1;
				srv.message(u, "绑卡成功", "您的银行卡（尾号" + tail(u.bankNum) + "）已绑定成功。");
			}
			return ok("status", u.cardStatus == 0 ? -1 : u.cardStatus, "tips", u.cardStatus == 2 ? ""
					: u.cardStatus == -1 ? "该银行卡已绑定其他账户，请更换银行卡" : "银行卡认证失败");
		});
		srv.api("/v2/SafeManage", c -> {
			User u = c.need(1);
			return ok("isWechatBind", u.wechatBind, "riskAssessmentScore", u.riskScore, "riskBearingCapacity",
					u.riskScore.isEmpty() ? "" : risk(u.riskScore), "bindCardStatus", u.cardStatus, "bankFail", o(), "bankList",
					cardList(u), "isConvenient", u.fastPaymentStatus == 1, "accountBalance", assets(u) > 0 ? 1 : 0);
		});
		srv.api("/v2/MyAccount", MoneyApi::myAccount);
		srv.api("/v2/MyAccount/financialRecord", c -> {
			User u = c.need(1);
			int n = Math.max(c.i("num"), 1);
			JSONArray list = Call.slice(u.funds, c.i("page") * n, n, f -> o("id", f.id, "type", f.type, "amount", (f.amount > 0 ? "+" : "")
					+ m(f.amount), "balance", m(f.balance), "time", f.time, "remark", f.remark));
			return ok("balance", m(u.balance), "freeze", m(u.blocked), "data", o("total", String.valueOf(u.funds.size()), "data", list));
		});
		srv.api("/v2/WantRecharge", MoneyApi::wantRecharge);
		srv.api("/v2/WantRecharge/fastPayment", c -> {
			User u = c.need(1);
			JSONArray ids = a();
			for (String[] b : BANKS) if (!b[0].equals("" + NO_QUICK_BANK)) ids.put(Integer.parseInt(b[0]));
			// 选定了开通方式（recordOpenMethod）后只给那一种
			return ok("method1", u.openMethod != 2, "method2", u.openMethod != 1, "investFlag", "" + u.investFlag, "withdrawFlag",
					"" + u.withdrawFlag, "checkPhoneFlag", u.checkPhoneFlag, "comment", u.bankId == NO_QUICK_BANK ? "该银行卡不支持快捷充值" : "",
					"rechargeFlag", u.rechargeFlag, "bankList", cardList(u), "bank", ids, "balance", u.balance);
		});
		srv.api("/v2/WantRecharge/wantRechargeIn", c -> ok("balance", c.need(1).balance, "message", "网银充值单笔最低100元", "bankList",
				banks(srv), "bankListOrder", order(), "pageUrl", srv.url("/v2/Page/mobileBank")));
		srv.api("/v2/WantRecharge/rechargeTransitPage", c -> {
			Order o = new Order();
			o.user = c.need(1);
			o.amount = c.amount("cash");
			o.id = srv.nextId();
			srv.orders.add(o);
			return ok("pageUrl", srv.url("/v2/Page/bankPay?order=" + o.id));
		});
		srv.pages.put("/v2/Page/bankPay", "网银充值");
		srv.api("/v2/WantRecharge/goRechargeInner", c -> {
			User u = c.need(4);
			c.payKey("paykey");
			double men = c.amount("men");
			if (men > QUICK_LIMIT) return fail("超出银行单笔限额，" + LIMIT_TEXT);
			srv.fund(u, "充值", men, "快捷充值");
			u.rechargeFlag = 1;
			u.investFlag = 1;
			srv.message(u, "充值成功", "您快捷充值" + m(men) + "元已到账。");
			return ok("notification", "充值成功", "message", "您已成功充值" + m(men) + "元");
		});
		srv.api("/v2/WantRecharge/recordOpenMethod", c -> {
			User u = c.need(1);
			if (c.i("type") == 1 || c.i("type") == 2) u.openMethod = c.i("type");
			return ok();
		});
		srv.api("/v2/AfterRegister/checkReserveNum", c -> {
			User u = c.need(1);
			String[] sent = c.s.sms.get("010");
			if (sent == null || !sent[0].equals(c.str("reserveNum"))) return fail("请先获取验证码");
			c.sms("010", c.str("code"));
			u.reservedPhone = c.str("reserveNum");
			u.checkPhoneFlag = 2;
			u.fastPaymentStatus = 4;
			return ok();
		});
		srv.api("/v2/WantRecharge/checkBankMobileStatus", c -> {
			User u = c.need(1);
			if (u.checkPhoneFlag == 2) {
				// 预留手机号是平台上另一账户的手机号：不是持卡人本人的，开通失败
				boolean other = srv.users.getOrDefault(u.reservedPhone, u) != u;
				u.checkPhoneFlag = other ? 0 : 1;
				u.fastPaymentStatus = other ? 3 : 1;
			}
			boolean failed = u.fastPaymentStatus == 3;
			return ok("status", u.checkPhoneFlag == 1 ? 1 : failed ? -1 : 0, "tips", failed ? "预留手机号不是持卡人本人的" : "");
		});
		srv.api("/v2/WantMention", c -> {
			User u = c.need(4);
			int n = 0;
			for (Fund f : u.funds) if (f.type.equals("提现") && f.time.startsWith(BackendServer.now().substring(0, 7))) n++;
			return ok("balance", u.balance > 0 ? m(u.balance) : "0", "bankId", "" + u.bankId, "id", "" + u.cardId, "bankAccNo",
					tail(u.bankNum), "imgUrl", srv.url("/img/bank" + u.bankId + ".png"), "restMessage", "本月剩余免费提现" + Math.max(3 - n, 0)
							+ "次", "message", "");
		});
		srv.api("/v2/WantMention/goMention", c -> {
			User u = c.need(4);
			c.payKey("pay");
			c.sms("006", c.str("code"));
			double men = c.amount("men");
			if (!c.str("bankCid").equals("" + u.cardId)) return fail("提现银行卡不存在");
			if (men > u.balance) return fail("提现金额超出可用余额");
			srv.fund(u, "提现", -men, "提现到尾号" + tail(u.bankNum) + "的银行卡");
			u.withdrawFlag = 1;
			srv.message(u, "提现申请", "您申请提现" + m(men) + "元，预计1-2个工作日到账。");
			return ok("notification", "提现申请已提交", "message", "预计1-2个工作日到账");
		});
	}

	/** 绑卡/换卡；bankId 为空时是解绑，bankNum 里是交易密码 */
	static Object bindCard(Call c) {
		User u = c.need(3);
		c.sms("009", c.str("code"));
		if (c.str("bankId").isEmpty()) {
			if (!c.str("bankNum").equals(u.payPassword)) return fail("交易密码错误");
			if (assets(u) > 0) return fail("您的账户尚有资产，不能解绑银行卡");
			u.cardStatus = 0;
			u.bankNum = "";
			u.fastPaymentStatus = 0;
			return ok("returnMsg", "解绑成功");
		}
		String num = c.str("bankNum").replace(" ", "");
		if (!num.matches("\\d{12,19}")) return fail("请输入正确的银行卡号");
		if (u.cardStatus == 2 && assets(u) > 0) return fail("您的账户尚有资产，不能更换银行卡");
		u.bankId = c.i("bankId");
		u.bankNum = num;
		u.cardId = c.srv.nextId();
		u.cardStatus = 1;
		return ok();
	}

	/** 卡号已绑定在其他账户 */
	static boolean taken(BackendServer srv, User u) {
		for (User x : srv.users.values()) if (x != u && x.cardStatus == 2 && x.bankNum.equals(u.bankNum)) return true;
		return false;
	}

	static Object myAccount(Call c) {
		User u = c.need(1);
		double family = 0, regular = 0, interest = 0, invest = 0, end = 0, ing = 0;
		int familyNum = 0, regularNum = 0, investNum = 0;
		for (Invest i : u.invests) {
			if (i.state == 3 || i.state == 5) {
				end += i.amount;
				continue;
			}
			investNum++;
			invest += i.amount;
			interest += i.interest;
			if (i.state == 2 || i.state == 4) ing += i.amount;
			if (i.regular) {
				regular += i.amount;
				regularNum++;
			} else {
				family += i.amount;
				familyNum++;
			}
		}
		boolean booked = false;
		for (Booking b : c.srv.bookings) booked |= b.user == u;
		return ok("income", m(u.income), "total", m(assets(u)), "balance", m(u.balance), "familyInvestAmount", m(family), "totalNum",
				familyNum, "regularTotalAmount", m(regular), "regularNum", regularNum, "isShowMyBooked", booked, "isShowPersonalBill", true,
				"identity", u.identity ? 1 : 0, "bindCardStatus", u.cardStatus, "isConvenient", u.fastPaymentStatus == 1, "isWithholding",
				u.withholding, "homelinkFlag", u.homelinkFlag, "typecode", u.identity && u.payPassword.isEmpty() ? 1021 : 1,
				"investmentTotalNum", investNum, "investment", m(invest), "blockedTotalAmount", m(u.blocked), "totalOther", "0.00",
				"totalInvest", m(interest), "totalEnd", m(end), "totalIng", m(ing));
	}

	/** 充值路径探测（各调用方字段的并集） */
	static Object wantRecharge(Call c) {
		try {
			c.need(4);
		} catch (Call.Refused r) {
			int t = r.body.optInt("typecode");
			Call.put(r.body, "bankCardBand", t == 1032 ? 0 : 2);
			throw r;
		}
		User u = c.s.user;
		return ok("typecode", 1, "redirect", u.fastPaymentStatus == 1 ? 1 : 2, "bankCardBand", 1, "ifSynchronization", 1,
				"fastPaymentStatus", u.fastPaymentStatus, "rechargeFlag", u.rechargeFlag, "isFastPayment", u.bankId == NO_QUICK_BANK ? 0 : 1,
				"total", assets(u) > 0 ? m(assets(u)) : "0",
				"bankRealName", bank(u.bankId)[2], "bankName", bank(u.bankId)[1], "bankCardNumber", u.bankNum,
				"bankAccNo", tail(u.bankNum), "bankId", "" + u.bankId, "bankLimit", LIMIT_TEXT, "balance", u.balance, "imgUrl",
				c.srv.url("/img/bank" + u.bankId + ".png"), "message", "", "promptMessage", "快捷充值实时到账");
	}

	/** 风险承受能力：按测评得分分档 */
	static String risk(String score) {
		int s = Integer.parseInt(score);
		return "您的风险承受能力为：" + (s < 40 ? "保守型" : s < 70 ? "稳健型" : "进取型");
	}

	/** SafeManage/fastPayment 中的 bankList */
	static JSONObject cardList(User u) {
		boolean card = u.cardStatus != 0;
		JSONArray data = card ? a(o("status", u.cardStatus == 2 ? "1" : u.cardStatus == 1 ? "0" : "2", "bankId", "" + u.bankId,
				"bankAccNo", tail(u.bankNum))) : a();
		return ok("idNo", u.idNo.length() < 4 ? "****" : u.idNo, "userName", u.realName, "total", card ? 1 : 0, "data", data);
	}

	static JSONArray banks(BackendServer srv) {
		JSONArray a = a();
		for (String[] b : BANKS) {
			a.put(o("bankId", Integer.parseInt(b[0]), "name", b[1], "realName", b[2], "isOpenRecharge", b[0].equals("" + NO_NET_BANK) ? 0 : 1,
					"bankRegulr", LIMIT_TEXT, "imgUrl", srv.url("/img/bank" + b[0] + ".png")));
		}
		return a;
	}

	static String[] bank(int id) {
		for (String[] b : BANKS) if (b[0].equals("" + id)) return b;
		return BANKS[0];
	}

	static JSONArray order() {
		JSONArray a = a();
		for (String[] b : BANKS) a.put(Integer.parseInt(b[0]));
		return a;
	}

	/** 总资产 = 可用 + 冻结 + 持有中的投资 */
	static double assets(User u) {
		double t = u.balance + u.blocked;
		for (Invest i : u.invests) if (i.state != 3 && i.state != 5) t += i.amount;
		return Call.round(t);
	}

	static String tail(String num) {
		return num.length() < 4 ? num : num.substring(num.length() - 4);
	}
}
