// 后台替身（stand-in of the unavailable investment backend, see BackendServer）的一部分。
package com.fenbeVia.stub;

import static com.fenbeVia.stub.Call.a;
import static com.fenbeVia.stub.Call.fail;
import static com.fenbeVia.stub.Call.m;
import static com.fenbeVia.stub.Call.o;
import static com.fenbeVia.stub.Call.ok;

import com.fenbeVia.stub.Model.Bid;
import com.fenbeVia.stub.Model.Booking;
import com.fenbeVia.stub.Model.Invest;
import com.fenbeVia.stub.Model.User;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 我的投资、日历、预约购买 */
class InvestApi {

	static final String[] STATES = { "", "等待计息", "计息中", "已回款", "回款中", "赎回中" };
	/** 预约期限：天数、利率、说明、可否预约 */
	static final String[][] TERMS = { { "90", "8.0", "3个月期，到期还本付息", "1" }, { "180", "8.8", "6个月期，到期还本付息", "1" },
			{ "360", "9.5", "12个月期，暂不开放", "0" } };
	static final double DAY_QUOTA = 5000000;

	static void register(BackendServer srv) {
		srv.api("/v2/MyAccount/investmentList", c -> list(c, false));
		srv.api("/v2/MyAccount/regularInvestmentList", c -> list(c, true));
		srv.api("/v2/MyAccount/investmentDetail", c -> ok("data", history(invest(c, "id", false))));
		srv.api("/v2/MyAccount/regularInvestmentDetail", c -> {
			Invest i = invest(c, "id", true);
			JSONArray records = a();
			for (Bid b : i.loans.isEmpty() ? List.of(i.bid) : i.loans) {
				records.put(o("amount", m(i.amount / Math.max(i.loans.size(), 1)), "statusComment", STATES[i.state], "bidName", b.title, "bidId",
						b.id, "contract", ProductApi.contracts(b)));
			}
			return ok("detailHisList", history(i), "bidRecordList", records);
		});
		srv.api("/v2/MyAccount/getCalendarView", c -> {
			Map<String, JSONObject> days = new LinkedHashMap<>();
			for (Invest i : c.need(1).invests) {
				if (i.state == 5 || !i.endTime.startsWith(c.str("calendar"))) continue;
				JSONObject d = days.computeIfAbsent(i.endTime + calType(i), k -> o("date", i.endTime, "type", calType(i), "cnt", "0"));
				Call.put(d, "cnt", "" + (Integer.parseInt(d.optString("cnt")) + 1));
			}
			return ok("data", new JSONArray(days.values()));
		});
		srv.api("/v2/MyAccount/getCalendarViewInfo", c -> {
			JSONArray hold = a(), back = a(), finished = a();
			for (Invest i : c.need(1).invests) {
				if (i.state == 5 || !i.endTime.equals(c.str("calendar"))) continue;
				JSONObject j = invest(srv, i);
				String[] kv = { "type", calType(i), "financialProName", i.bid.title, "startInterestPeriod", i.time.substring(0, 10),
						"endInterestPeriod", i.endTime, "proExpire", i.endTime, "lenderyearRate", ProductApi.rate(i.bid), "shouldCapital",
						m(i.amount), "shouldInterest", m(i.interest), "actualCapital", m(i.state == 3 ? i.amount : 0), "actualInterest",
						m(i.state == 3 ? i.interest : 0), "actualEarningTime", i.state == 3 ? i.endTime : "", "showDate", i.endTime,
						"bussinessTypeComment", "" };
				for (int k = 0; k < kv.length; k += 2) Call.put(j, kv[k], kv[k + 1]);
				(i.state == 3 ? finished : i.state == 4 ? back : hold).put(j);
			}
			return ok("data", o("hold", hold, "back", back, "finished", finished));
		});
		srv.api("/v2/BookPurchase/bookPurchaseList", c -> ok("isShow", true, "data", a(o("totalAmount", (int) DAY_QUOTA, "progress",
				(int) (bookedToday(srv) * 100 / DAY_QUOTA), "todayReserveCnt", countToday(srv), "apy", "8.0~9.5", "loanPeriod", "90~360"))));
		srv.api("/v2/BookPurchase/bookPurchaseDetail", c -> {
			JSONArray terms = a();
			for (String[] t : TERMS) {
				terms.put(o("bidPeriod", Integer.parseInt(t[0]), "bidInterest", t[1], "description", t[2], "isBook", Integer.parseInt(t[3])));
			}
			return ok("loanPeriodList", terms, "balance", c.s.user == null ? 0 : c.s.user.balance, "bookedNum", countToday(srv),
					"bookInputTips", "预约金额须为1000元的整数倍", "minInvestment", 50000, "maxInvestment", 500000, "notification",
					"预约成功后，预约金额将被冻结，购买成功后开始计息");
		});
		srv.api("/v2/BookPurchase/applyBook", InvestApi::applyBook);
		srv.api("/v2/BookPurchase/myBookPurchaseRecord", c -> {
			User u = c.need(1);
			List<Booking> mine = new ArrayList<>();
			for (Booking b : srv.bookings) if (b.user == u) mine.add(b);
			int n = Math.max(c.i("rows"), 1);
			return ok("total", "" + mine.size(), "notification", "", "data", Call.slice(mine, (Math.max(c.i("page"), 1) - 1) * n, n,
					b -> booking(srv, b)));
		});
		srv.api("/v2/BookPurchase/cancelBook", c -> {
			User u = c.need(3);
			c.payKey("payKey");
			for (Booking b : srv.bookings) {
				if (b.user == u && b.id == c.i("reserveId") && b.satus.equals("1")) {
					b.satus = "-2";
					b.finishTime = BackendServer.now();
					u.blocked = Call.round(u.blocked - b.amount);
					srv.fund(u, "预约解冻", b.amount, "取消预约");
					return ok();
				}
			}
			return fail("该预约不可取消");
		});
		srv.api("/v2/BookPurchase/bookPurchaseRecord", c -> {
			int n = Math.max(c.i("rows"), 1), bought = 0;
			for (Booking b : srv.bookings) if (b.satus.equals("8") && b.finishTime.startsWith(BackendServer.now().substring(0, 10))) bought++;
			return ok("total", srv.bookings.size(), "totalTwo", bought, "data", Call.slice(srv.bookings, (Math.max(c.i("page"), 1) - 1) * n, n,
					b -> o("phone", Call.mask(b.user.mobile), "investMoney", m(b.amount), "bidPeriod", b.period, "TIME", b.createTime, "status",
							Integer.parseInt(b.satus))));
		});
	}

	/** 投资列表（type = 状态）及表头汇总 */
	static Object list(Call c, boolean regular) {
		User u = c.need(1);
		List<Invest> sel = new ArrayList<>();
		int[] cnt = new int[6];
		double capital = 0, interest = 0, actual = 0, total = 0;
		for (Invest i : u.invests) {
			if (i.regular != regular) continue;
			cnt[i.state]++;
			total += i.amount;
			if (i.state == 3) actual += i.interest;
			else if (i.state != 5) {
				capital += i.amount;
				interest += i.interest;
			}
			if (i.state == c.i("type")) sel.add(i);
		}
		int n = Math.max(c.i("num"), 1);
		return ok("data", Call.slice(sel, (Math.max(c.i("page"), 1) - 1) * n, n, i -> invest(c.srv, i)), "total", sel.size(),
				"shouldEarningCapital", m(capital), "shouldEarningInterest", m(interest), "actualEarningInterset", m(actual),
				"totalRecordAmount", m(total), "platformPayInterest", m(interest), "actualPayInterest", m(actual), "investmenCnt",
				o("applyNum", cnt[1], "holdNum", cnt[2], "finishNum", cnt[3], "noNum", cnt[4], "redemptionNum", cnt[5]));
	}

	/** 当前用户的投资记录 */
	static Invest invest(Call c, String key, boolean regular) {
		for (Invest i : c.need(1).invests) if (("" + i.id).equals(c.str(key)) && i.regular == regular) return i;
		throw new Call.Refused(fail("投资记录不存在"));
	}

	/** 投资列表项（家多宝与定期宝键的并集）；businessType 按产品种类：1 家多宝、4 债权转让、3 定期宝 */
	static JSONObject invest(BackendServer srv, Invest i) {
		int held = (int) ((System.currentTimeMillis() - parse(i.time)) / ProductApi.DAY), rest = Math.max(i.days - held, 0);
		boolean open = i.state == 1 || i.state == 2;
		return o("id", i.id, "bidId", i.bid.id, "bidName", i.bid.title, "contractNumber", i.contractNumber, "amount", m(i.amount),
				"interest", m(i.interest), "loanPeriod", i.days, "remainedDay", rest, "lenderYearRate", ProductApi.rate(i.bid),
				"annualInterestRate", ProductApi.rate(i.bid), "statusDescribe", STATES[i.state], "topComment", "到期日 " + i.endTime,
				"buttomComment", "剩余" + rest + "天", "recordComment", STATES[i.state], "recordCommentForDetail", STATES[i.state], "markTime",
				i.time, "businessType", i.bid.kind == 2 ? 4 : i.bid.kind, "oriAmount", i.oriAmount != null ? i.oriAmount : m(i.amount),
				"ifTransferBid", i.transfer ? 1 : 0,
				"ifRedemption", open ? 1 : 0, "redemptionFlag", i.state == 5 ? 1 : 0, "showAssetContact", i.transfer ? 1 : 0, "bidAssetTransId",
				"", "assetTransContactCode", "ZR" + i.id, "restTime", rest + "天", "bidDeadlineDate", i.endTime, "endTime", i.endTime,
				"tipsUrl", srv.url("/v2/Page/investTips?id=" + i.id), "contract", ProductApi.contracts(i.bid), "type", i.state,
				"platformPayInterest", m(i.interest), "cId", "" + i.bid.id, "renewFlag", i.renewFlag, "renewDays", i.days, "renewType", 1,
				"actCapital", m(i.amount), "actualPayInterest", m(i.state == 3 ? i.interest : 0), "closingTime", i.endTime, "restMoney", 0,
				"interestPeriod", i.time.substring(0, 10) + "至" + i.endTime, "redemptionCreateTime", i.redeemTime, "day", held);
	}

	/** 投资的时间线 */
	static JSONArray history(Invest i) {
		JSONArray h = a(o("type", "投资成功", "date", i.time, "remark", "投资" + m(i.amount) + "元"));
		if (i.state >= 2 && i.state != 5) h.put(o("type", "开始计息", "date", i.time, "remark", "年化" + ProductApi.rate(i.bid) + "%"));
		if (i.state == 3) h.put(o("type", "已回款", "date", i.endTime, "remark", "本息" + m(i.amount + i.interest) + "元"));
		if (i.state == 5) h.put(o("type", "申请赎回", "date", i.redeemTime, "remark", i.regular ? "赎回款已到账" : "已挂出转让"));
		return h;
	}

	/** 日历类型：1 待回款、2 回款中、3 已回款 */
	static String calType(Invest i) {
		return i.state == 3 ? "3" : i.state == 4 ? "2" : "1";
	}

	static Object applyBook(Call c) {
		BackendServer srv = c.srv;
		User u = c.need(4);
		c.payKey("payKey");
		double amt = c.amount("bidAmount");
		String[] term = null;
		for (String[] t : TERMS) if (t[0].equals(c.str("bidPeriod")) && t[3].equals("1")) term = t;
		if (term == null) return fail("该期限暂不可预约");
		if (amt < 50000 || amt > 500000 || amt % 1000 != 0) return fail("预约金额须在5万至50万元之间，且为1000元的整数倍");
		if (amt > u.balance) return fail("可用余额不足，请先充值");
		if (bookedToday(srv) + amt > DAY_QUOTA) return fail("今日预约额度已满");
		srv.fund(u, "预约冻结", -amt, "预约" + term[0] + "天");
		u.blocked = Call.round(u.blocked + amt);
		Booking b = new Booking();
		b.id = srv.nextId();
		b.user = u;
		b.period = Integer.parseInt(term[0]);
		b.interest = term[1];
		b.amount = amt;
		b.createTime = BackendServer.now();
		srv.bookings.add(0, b);
		srv.message(u, "预约成功", "您已成功预约" + m(amt) + "元，预约金额已冻结。");
		return ok();
	}

	static JSONObject booking(BackendServer srv, Booking b) {
		// 状态说明（"1" 时接在 App 的“预约中”之后）、处理进度
		String[][] st = { { "1", "，等待购买", "处理中" }, { "8", "已购买", "已处理" }, { "-1", "额度已满", "已处理" }, { "-2", "已取消", "已处理" } };
		String[] comment = st[0];
		for (String[] s : st) if (s[0].equals(b.satus)) comment = s;
		// 预约进度：当天的预约额度（万元）与已预约金额
		double booked = booked(srv, b.createTime);
		return o("id", "" + b.id, "satus", b.satus, "bidName", "预约购买" + b.period + "天", "lenderyearRate", b.interest, "bidPeriod", b.period,
				"amount", m(b.amount), "createTime", b.createTime, "finishTime", b.finishTime, "statusComment", comment[1], "process",
				(int) (booked * 100 / DAY_QUOTA), "totalAmount", wan(DAY_QUOTA), "surplusAmount", wan(DAY_QUOTA - booked), "progressComment",
				comment[2]);
	}

	static double bookedToday(BackendServer srv) {
		return booked(srv, BackendServer.now());
	}

	/** time 那天未取消的预约金额 */
	static double booked(BackendServer srv, String time) {
		double t = 0;
		for (Booking b : srv.bookings) if (b.createTime.startsWith(time.substring(0, 10)) && !b.satus.equals("-2")) t += b.amount;
		return t;
	}

	/** 以万元计的金额文本，如 "493.9" */
	static String wan(double yuan) {
		return BigDecimal.valueOf(yuan / 10000).stripTrailingZeros().toPlainString();
	}

	static int countToday(BackendServer srv) {
		int n = 0;
		for (Booking b : srv.bookings) if (b.createTime.startsWith(BackendServer.now().substring(0, 10))) n++;
		return n;
	}

	static long parse(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (ParseException e) {
			return System.currentTimeMillis();
		}
	}
}
