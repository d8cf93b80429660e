// 后台替身（stand-in of the unavailable investment backend, see BackendServer）的一部分。
package com.fenbeVia.stub;

import static com.fenbeVia.stub.Call.a;
import static com.fenbeVia.stub.Call.fail;
import static com.fenbeVia.stub.Call.m;
import static com.fenbeVia.stub.Call.o;
import static com.fenbeVia.stub.Call.ok;

import com.fenbeVia.stub.Model.Bid;
import com.fenbeVia.stub.Model.Buyer;
import com.fenbeVia.stub.Model.Invest;
import com.fenbeVia.stub.Model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 启动图与首页、产品目录（家多宝、债权转让、定期宝）、购买与状态、赎回与续投、合同、字典、网页 */
class ProductApi {

	static final long DAY = 24 * 3600 * 1000L;

	static void register(BackendServer srv) {
		seed(srv);
		srv.api("/v2/Index/startImage", c -> ok("imgUrl", srv.url("/img/start.png"), "isShow", srv.startImageShow, "type", 1, "url",
				srv.url("/v2/Page/activity1")));
		srv.api("/v2/Index", ProductApi::home);
		srv.api("/v2/Page/personalBillUrl", c -> {
			c.need(3);
			return ok("pageUrl", srv.url("/v2/Page/personalBill"));
		});
		srv.api("/v2/Page/inviteFriends", c -> {
			c.need(1);
			return ok("pageUrl", srv.url("/v2/Page/invite"), "sharedTitle", "邀请好友一起理财", "sharedContent", "注册即可开启理财之旅",
					"sharedImgUrl", srv.url("/img/share.png"));
		});
		srv.api("/v2/Index/activityInfo", c -> ok("status", 0));
		srv.api("/v2/Activity/activityList", c -> {
			JSONArray all = a();
			for (int i = 1; i <= 2; i++) {
				all.put(o("id", i, "title", "理财活动" + i, "imgUrl", srv.url("/img/activity" + i + ".png"), "url",
						srv.url("/v2/Page/activity" + i), "time", BackendServer.time(System.currentTimeMillis() - i * DAY)));
			}
			return ok("data", c.i("start") == 0 ? all : a(), "total", all.length());
		});
		srv.api("/v2/Bid/bidList", c -> {
			List<Bid> family = new ArrayList<>();
			JSONArray regular = a();
			for (Bid b : srv.bids) {
				open(b);
				if (b.kind == 3) regular.put(item(b));
				else family.add(b);
			}
			return ok("data", Call.slice(family, c.i("start"), Math.max(c.i("rows"), 1), ProductApi::item), "total", family.size(),
					"notification", "市场有风险，投资需谨慎", "notificationUrlList", a(o("url", srv.url("/v2/Page/riskCaution"), "key", "风险")),
					"regularList", c.i("start") == 0 ? regular : a(), "familyComment", "家多宝", "regularComment", "定期宝");
		});
		srv.api("/v2/Bid/bidDetail", c -> detail(c, find(c, "bidId", 0)));
		srv.api("/v2/Regular/regularDetail", c -> detail(c, find(c, "pid", 3)));
		srv.api("/v2/AssetTrans/assetTransBidDetail", c -> detail(c, find(c, "id", 2)));
		srv.api("/v2/BuyBid/BuyBid", c -> buy(c, "bidId", 1, "investmentAmount"));
		srv.api("/v2/Regular/tenderFreeze", c -> buy(c, "pid", 3, "investment"));
		srv.api("/v2/AssetTrans/tenderFreeze", c -> buy(c, c.p.has("transId") ? "transId" : "bidId", 2, c.p.has("investment") ? "investment" : "amount"));
		srv.api("/v2/BuyBid/checkBuyingStatus", c -> {
			// 查询时按提交顺序处理已受理的购买
			for (Invest i : srv.buying) fill(srv, i);
			srv.buying.clear();
			String st = srv.buyStatus.getOrDefault(c.str("seqNo"), "-1");
			return ok("typecode", st, "notification", st.equals("1") ? "购买成功，收益将于起息日开始计算" : "购买失败，请重试");
		});
		srv.api("/v2/BuyBid/buyerRecord", c -> buyers(c, "bidId", 0));
		srv.api("/v2/Regular/regularRecordlist", c -> buyers(c, "pid", 3));
		srv.api("/v2/AssetTrans/assetTransBidRecordlist", c -> buyers(c, "id", 2));
		srv.api("/v2/Regular/redemptionJump", c -> ok("data", redeemInfo(InvestApi.invest(c, "id", true))));
		srv.api("/v2/AssetTrans/redemptionJump", c -> ok("data", redeemInfo(InvestApi.invest(c, "bidRecordId", false))));
		srv.api("/v2/Regular/redemption", c -> redeem(c, "id", true));
		srv.api("/v2/AssetTrans/redemption", c -> redeem(c, "bidRecordId", false));
		srv.api("/v2/Regular/applyForRenew", c -> {
			InvestApi.invest(c, "id", true).renewFlag = 2;
			return ok();
		});
		srv.api("/v2/Regular/cancelRenew", c -> {
			InvestApi.invest(c, "id", true).renewFlag = 1;
			return ok();
		});
		String[][] contracts = { { "loan", "借款协议" }, { "guarantee", "借款及担保协议" }, { "regularServiceContract", "定期宝服务协议" },
				{ "assetTransContract", "债权转让协议" }, { "convRechargeAgreement", "快捷充值服务协议" }, { "withholding", "充值代扣委托书" } };
		for (String[] k : contracts) {
			srv.pages.put("/v2/Page/contract/" + k[0], k[1]);
			srv.api("/v2/Contract/" + k[0], c -> {
				c.need(1);
				// 合同页带上它所属的产品（bidId、cId）或投资记录（id）
				for (String p : new String[] { "bidId", "cId", "id" }) {
					if (c.p.has(p)) return ok("pageUrl", srv.url("/v2/Page/contract/" + k[0] + "?" + p + "=" + c.str(p)));
				}
				return ok("pageUrl", srv.url("/v2/Page/contract/" + k[0]));
			});
		}
		srv.api("/v2/Dict/aboutUs", c -> ok("productDesc", "示例理财是一个面向个人的互联网理财平台。", "serviceTime", "工作日 9:00-18:00"));
		srv.api("/v2/Page/questions", c -> ok("pageUrl", srv.url("/v2/Page/questions")));
		String[] titles = { "/v2/Page/questions", "常见问题", "/v2/Page/mobileOpenBank", "开通快捷支付", "/v2/Page/mobileOpenBank2", "开通快捷支付",
				"/v2/Page/riskAssessment", "风险测评", "/v2/Page/buyQuestion", "购买常见问题", "/v2/Page/riskCaution", "风险须知", "/v2/Page/security",
				"安全保障", "/v2/Page/mobileBank", "网银充值", "/v2/Page/companyIntroduce", "公司介绍", "/v2/Page/bidIntroduct", "产品介绍",
				"/v2/Contract/serviceAndPrivacy", "平台服务协议", "/v2/BookPurchase/question", "预约常见问题", "/v2/Help", "帮助中心", "/v2/Page/invite",
				"邀请好友", "/v2/Page/personalBill", "个人账单", "/v2/Page/notice", "平台公告", "/v2/Page/investTips", "投资说明" };
		for (int i = 0; i < titles.length; i += 2) srv.pages.put(titles[i], titles[i + 1]);
	}

	/** 目录：家多宝预售/在售/已结束、债权转让、定期宝在售/已结束 */
	static void seed(BackendServer srv) {
		long now = System.currentTimeMillis();
		bid(srv, 100, 1, "家多宝-A100", 8.5, 90, 100000, 0, 8, 100000);
		bid(srv, 101, 1, "家多宝-A101", 8.5, 90, 200000, 200000, 4).issuingTime = BackendServer.time(now + DAY);
		bid(srv, 102, 1, "家多宝-A102", 9.0, 180, 500000, 320000, 7, 100000, 50000, 30000);
		Bid b = bid(srv, 103, 1, "家多宝-A103", 10.0, 12, 300000, 300000, 7);
		b.unit = "个月";
		bid(srv, 201, 2, "转让-家多宝-A099", 8.8, 60, 20000, 15000, 7, 5000);
		bid(srv, 300, 3, "定期宝-1个月", 6.5, 30, 500000, 0, 8, 500000);
		bid(srv, 301, 3, "定期宝-3个月", 7.0, 90, 1000000, 800000, 7, 100000, 100000);
		bid(srv, 302, 3, "定期宝-6个月", 7.8, 180, 1000000, 1000000, 7);
	}

	static Bid bid(BackendServer srv, int id, int kind, String title, double rate, int period, double total, double remaining, int status,
			double... sold) {
		Bid b = new Bid();
		b.id = id;
		b.kind = kind;
		b.title = title;
		b.rate = rate;
		b.period = period;
		b.total = total;
		b.remaining = remaining;
		b.status = status;
		b.minAmount = kind == 3 ? 1000 : 100;
		for (int i = 0; i < sold.length; i++) {
			Buyer r = new Buyer();
			r.time = BackendServer.time(System.currentTimeMillis() - (i + 1) * 3600 * 1000L * (id % 7 + 1));
			r.phone = Call.mask("1390000" + (1000 + id * 3 + i));
			r.amount = sold[i];
			b.buyers.add(r);
		}
		srv.bids.add(b);
		return b;
	}

	static Object home(Call c) {
		BackendServer srv = c.srv;
		JSONArray news = a();
		Bid featured = null;
		for (Bid b : srv.bids) {
			for (Buyer r : b.buyers) if (news.length() < 10) news.put(o("phone", r.phone, "investMoney", (int) r.amount, "time", r.time));
			if (b.kind == 1 && (featured == null || rank(b) > rank(featured))) featured = b;
		}
		JSONObject important = featured == null ? o("result", false, "progress", 0, "type", 1)
				: ok("progress", featured.progress(), "type", 1, "lenderyearRate", rate(featured), "loanPeriod", featured.period + featured.unit,
						"title", featured.title, "btnWord", featured.status == 4 ? "即将开售" : "立即投资", "id", featured.id, "bidStatus",
						featured.status);
		if (srv.featureBooking) {
			important = ok("progress", (int) (InvestApi.bookedToday(srv) * 100 / InvestApi.DAY_QUOTA), "type", 2, "apy", "8.0~9.5",
					"loanPeriod", "90~360天", "title", "预约购买", "btnWord", "立即预约");
		}
		if (srv.links == null) {
			srv.links = a(o("title", "新手指引", "type", 1, "url", srv.url("/v2/Page/guide"), "appInterface", 0, "icon", icon(srv, 1)),
					o("title", "我要充值", "type", 3, "url", "", "appInterface", 1, "icon", icon(srv, 2)),
					o("title", "邀请好友", "type", 2, "url", srv.url("/v2/Page/inviteFriends"), "appInterface", 3, "icon", icon(srv, 3)),
					o("title", "个人账单", "type", 2, "url", srv.url("/v2/Page/personalBillUrl"), "appInterface", 0, "icon", icon(srv, 4)));
		}
		return ok("scrollingNews", news, "scrollingNotification", a(o("title", "平台公告：系统维护通知", "url", srv.url("/v2/Page/notice"))),
				"scrollingImage", a(o("imgUrl", srv.url("/img/banner1.png"), "pageUrl", srv.url("/v2/Page/banner1"), "type", 0),
						o("imgUrl", srv.url("/img/banner2.png"), "pageUrl", srv.url("/v2/Page/banner2"), "type", 0)),
				"isBankcard", 3, "linkList", srv.links, "importantBid", important);
	}

	/** 首页主推：在售优先，其次预售 */
	static int rank(Bid b) {
		return b.status == 7 ? 2 : b.status == 4 ? 1 : 0;
	}

	static JSONObject icon(BackendServer srv, int i) {
		return o("android", srv.url("/img/icon" + i + ".png"));
	}

	static String rate(Bid b) {
		return String.format("%.2f", b.rate);
	}

	/** 列表项：家多宝、转让（type 2）与定期宝的键的并集 */
	static JSONObject item(Bid b) {
		return o("id", "" + b.id, "pid", "" + b.id, "type", b.kind == 2 ? 2 : 1, "title", b.title, "name", b.title, "lenderyearRate", rate(b),
				"lender_year_rate", rate(b), "loanPeriod", b.period, "loan_period", b.period, "loanTermUnit", b.unit, "loanTotal", (int) b.total,
				"loan_total", m(b.total), "bidStatus", b.status, "status", b.kind == 3 ? (b.status == 7 ? "1" : "2") : "" + b.status,
				"issuingTime", b.issuingTime, "buyNum", b.buyers.size(), "progress", b.progress(), "predictBenefitTime", "T+1",
				"remainInvestAmount", (int) b.remaining, "minInvestment", (int) b.minAmount, "maxInvestment", (int) b.remaining, "cId",
				"" + b.id);
	}

	/** 详情：列表项加项目、借款人与合同信息 */
	static JSONObject detail(BackendServer srv, Bid b) {
		JSONObject j = item(b);
		long now = System.currentTimeMillis();
		String[] kv = { "loanPeriodDateRange", BackendServer.time(now).substring(0, 10) + "至" + BackendServer.time(now + b.days() * DAY).substring(0, 10),
				"description", "借款人以自有房产抵押借款，用于资金周转。", "riskAssessment", "A", "riskAssessmentDetail", "抵押物足值，风险较低。",
				"riskAssessmentResult", "风险评级：低", "reason", "资金周转", "repaySourceComment", "工资及经营收入", "acreage", "89", "market", "320",
				"location", "北京市朝阳区", "type", "住宅", "oriBidId", b.source == null ? "" : "" + b.source.bid.id };
		for (int i = 0; i < kv.length; i += 2) Call.put(j, kv[i], kv[i + 1]);
		if (b.kind == 2) {
			Call.put(j, "explain", "原投资人提前转出，承接后按原年化收益计息至原项目到期。");
			Call.put(j, "accountTime", "到期后T+1个工作日到账");
		}
		Call.put(j, "id", b.id);
		Call.put(j, "lenderyearRate", b.rate);
		Call.put(j, "borrower", a(o("name", "王**", "sex", "1", "marital", "1")));
		Call.put(j, "risk", a(1, 2, 3, 4, 5, 6));
		Call.put(j, "contract", contracts(b));
		return j;
	}

	/** 详情应答：产品详情，登录时加可用余额 */
	static Object detail(Call c, Bid b) {
		return ok("bid", detail(c.srv, b), "balance", c.s.user == null ? "" : m(c.s.user.balance));
	}

	static JSONArray contracts(Bid b) {
		return a(o("contractName", "借款及担保协议", "contractUrl", "v2/Contract/guarantee", "requestParamKey", a("bidId"), "requestParamValue",
				a("" + b.id)), o("contractName", "借款协议", "contractUrl", "v2/Contract/loan", "requestParamKey", a("bidId", "show"),
						"requestParamValue", a("" + b.id, "1")));
	}

	/** 网页所属的产品（bidId 或 cId）或投资记录（id，转让合同编号 ZR 加记录号也可） */
	static String subject(BackendServer srv, Map<String, String> q) {
		for (Bid b : srv.bids) if (("" + b.id).equals(q.getOrDefault("bidId", q.get("cId")))) return "产品：" + b.title;
		for (User u : srv.users.values()) {
			for (Invest i : u.invests) {
				if (("" + i.id).equals(q.getOrDefault("id", "").replace("ZR", ""))) {
					return "投资：" + i.bid.title + "，合同编号 " + i.contractNumber + "，" + InvestApi.STATES[i.state];
				}
			}
		}
		return "示例内容。";
	}

	/** 按参数 key 找产品；kind 0 = 家多宝或转让 */
	static Bid find(Call c, String key, int kind) {
		for (Bid b : c.srv.bids) {
			if (("" + b.id).equals(c.str(key)) && (kind == 0 ? b.kind != 3 : b.kind == kind)) return open(b);
		}
		throw new Call.Refused(fail("产品不存在"));
	}

	/** 预售标到了开售时间即转为在售 */
	static Bid open(Bid b) {
		if (b.status == 4 && b.issuingTime.compareTo(BackendServer.now()) <= 0) b.status = 7;
		return b;
	}

	static Object buyers(Call c, String key, int kind) {
		Bid b = find(c, key, kind);
		return ok("data", Call.slice(b.buyers, c.i("start"), Math.max(c.i("rows"), 1), r -> o("time", r.time, "phone", r.phone,
				"investMoney", m(r.amount), "amount", m(r.amount))), "total", b.buyers.size());
	}

	/** 购买：核对后受理，定期宝当场成交，家多宝与转让在状态查询时处理；返回流水号 */
	static Object buy(Call c, String key, int kind, String amountKey) {
		BackendServer srv = c.srv;
		User u = c.need(4);
		c.payKey("payKey");
		Bid b = find(c, key, kind);
		double amt = c.amount(amountKey);
		if (b.status != 7) return fail("该产品当前不可购买");
		if (amt < Math.min(b.minAmount, b.remaining)) return fail("起投金额为" + (int) b.minAmount + "元");
		if (amt > b.remaining) return fail("超出剩余可投金额" + m(b.remaining) + "元");
		if (amt > u.balance) return fail("可用余额不足，请先充值");
		Invest i = new Invest();
		i.id = srv.nextId();
		i.user = u;
		i.bid = b;
		i.regular = kind == 3;
		i.transfer = kind == 2;
		i.amount = amt;
		i.seqNo = "S" + i.id;
		if (kind == 3) fill(srv, i);
		else srv.buying.add(i);
		return ok("seqNo", i.seqNo, "bidRecordId", i.id);
	}

	/** 成交：产品仍在售、剩余额度与余额都够时扣余额、减剩余额度、记投资与流水、发消息，否则购买失败 */
	static void fill(BackendServer srv, Invest i) {
		User u = i.user;
		Bid b = i.bid;
		double amt = i.amount;
		boolean filled = b.status == 7 && amt <= b.remaining && amt <= u.balance;
		srv.buyStatus.put(i.seqNo, filled ? "1" : "-1");
		if (!filled) {
			srv.message(u, "投资失败", "您投资" + b.title + " " + m(amt) + "元未成交：产品剩余可投金额或您的余额不足。");
			return;
		}
		srv.fund(u, "投资", -amt, "投资" + b.title);
		b.remaining = Call.round(b.remaining - amt);
		if (b.remaining <= 0) b.status = 8;
		Buyer r = new Buyer();
		r.time = BackendServer.now();
		r.phone = Call.mask(u.mobile);
		r.amount = amt;
		b.buyers.add(0, r);
		i.days = b.days();
		i.interest = Call.round(amt * b.rate / 100 * i.days / 365);
		i.time = r.time;
		i.endTime = BackendServer.time(System.currentTimeMillis() + i.days * DAY).substring(0, 10);
		i.contractNumber = "HT" + r.time.substring(0, 10).replace("-", "") + i.id;
		u.invests.add(0, i);
		u.investFlag = 1;
		srv.message(u, "投资成功", "您已成功投资" + b.title + " " + m(amt) + "元。");
		if (b.source != null) {
			srv.fund(b.source.user, "转让回款", amt, b.title + "转让成交");
			srv.message(b.source.user, "转让成交", b.title + "已成交" + m(amt) + "元，款项已到账。");
		}
	}

	/** 赎回试算：手续费为本金的 0.1%，收益按持有天数计 */
	static JSONObject redeemInfo(Invest i) {
		if (i.state != 1 && i.state != 2) throw new Call.Refused(fail("该投资当前不可赎回"));
		double fee = Call.round(i.amount * 0.001), earn = earnings(i);
		return o("regularRecordId", "" + i.id, "bidRecordId", "" + i.id, "bidId", "" + i.bid.id, "amount", m(i.amount), "redemptionEarnings",
				m(earn), "redemptionFee", m(fee), "totalAmount", m(i.amount + earn - fee), "assetTransContactCode", "ZR" + i.id);
	}

	static double earnings(Invest i) {
		long held = (System.currentTimeMillis() - InvestApi.parse(i.time)) / DAY;
		return Call.round(i.interest * Math.min(held, i.days) / Math.max(i.days, 1));
	}

	/** 定期宝赎回立即到账；家多宝赎回是挂出转让标，成交时回款 */
	static Object redeem(Call c, String key, boolean regular) {
		BackendServer srv = c.srv;
		User u = c.need(3);
		c.payKey("payKey");
		Invest i = InvestApi.invest(c, key, regular);
		JSONObject info = redeemInfo(i);
		i.state = 5;
		i.redeemTime = BackendServer.now();
		if (regular) {
			double total = Double.parseDouble(info.optString("totalAmount"));
			srv.fund(u, "赎回", total, "赎回" + i.bid.title);
			u.income = Call.round(u.income + earnings(i));
			srv.message(u, "赎回成功", "您赎回的" + i.bid.title + " " + m(total) + "元已到账。");
		} else {
			Bid t = bid(srv, srv.nextId(), 2, "转让-" + i.bid.title, i.bid.rate, Math.max(i.days - (int) ((System.currentTimeMillis()
					- InvestApi.parse(i.time)) / DAY), 1), i.amount, i.amount, 7);
			t.source = i;
			srv.message(u, "转让申请成功", "您的" + i.bid.title + "已挂出转让，成交后款项将转入余额。");
		}
		return ok();
	}
}
