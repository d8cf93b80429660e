// 后台替身（stand-in of the unavailable investment backend, see BackendServer）的一部分。
package com.fenbeVia.stub;

import static com.fenbeVia.stub.Call.a;
import static com.fenbeVia.stub.Call.fail;
import static com.fenbeVia.stub.Call.o;
import static com.fenbeVia.stub.Call.ok;

import com.fenbeVia.stub.Model.Message;
import com.fenbeVia.stub.Model.User;

import org.json.JSONArray;
import org.json.JSONObject;

/** 注册、登录、实名、安全问题与密码、短信、消息与推送开关、迁移 */
class AccountApi {

	static final String[] QUESTIONS = { "您母亲的姓名？", "您父亲的姓名？", "您小学的名称？", "您的出生地？", "您最喜欢的颜色？" };

	static void register(BackendServer srv) {
		seedUser(srv);
		srv.api("/v2/Register/showRegisterCode", c -> ok("isShow", 1, "registerTips", "如有推荐人，请填写推荐人手机号（选填）"));
		srv.api("/v2/Register", AccountApi::register);
		srv.api("/v2/Register/messageNo", AccountApi::registerConfirm);
		srv.api("/v2/Login/preLogin", c -> o("isShowForgetPwd", true, "isUseCaptcha", c.s.failed >= 3));
		srv.api("/v2/Login/getKaptchaImage", c -> {
			c.s.captcha = srv.lastCaptcha = String.format("%04d", BackendServer.RND.nextInt(10000));
			return BackendServer.png(c.s.captcha, 120, 48);
		});
		srv.api("/v2/Login/login", AccountApi::login);
		srv.api("/v2/Logout", c -> {
			c.s.user = null;
			return ok();
		});
		srv.api("/v2/Dict/questionList", c -> {
			JSONObject list = new JSONObject();
			for (int i = 0; i < QUESTIONS.length; i++) Call.put(list, String.valueOf(i + 1), o("name", QUESTIONS[i]));
			return ok("questionList", list);
		});
		srv.api("/v2/AfterRegister/identityVerify", AccountApi::identity);
		srv.api("/v2/AfterRegister/safeQuestionCheck", c -> {
			User u = c.need(2);
			String q = c.p.has("question") ? c.str("question") : c.str("id");
			String pay = c.dec("payPassword");
			if (q.isEmpty() || c.str("answer").isEmpty()) return fail("请选择安全问题并填写答案");
			if (pay.length() < 6) return fail("交易密码格式错误");
			u.questionId = q;
			u.answer = c.str("answer");
			u.payPassword = pay;
			return ok();
		});
		srv.api("/v2/AfterRegister/withholdingCancle", c -> {
			User u = c.need(1);
			u.homelinkFlag = 0;
			u.employee = false;
			return ok();
		});
		srv.api("/v2/AfterRegister/tradePw", c -> {
			// 在职员工的工资卡：已绑的卡，未绑卡时按用户编号开在工商银行（bank(0) 即第一家）
			User u = c.need(1);
			return ok("bankCardNumber", u.bankNum.isEmpty() ? String.format("6222020200%09d", u.id) : u.bankNum, "bankType",
					MoneyApi.bank(u.bankId)[1], "preMobile", u.mobile);
		});
		srv.api("/v2/AfterRegister/withholdingOpen", c -> {
			User u = c.need(1);
			c.sms("002", c.str("code"));
			u.withholding = 1;
			u.homelinkFlag = 1;
			return ok();
		});
		srv.api("/v2/SafeManage/updateLoginPwd", c -> {
			User u = c.need(1);
			c.sms("003", c.str("code"));
			if (!c.dec("loginKey").equals(u.password)) return fail("原登录密码错误");
			String pwd = c.dec("newKey");
			if (!validPassword(pwd)) return fail("密码须为6-16位，由数字、字母、符号中至少两种组成");
			u.password = pwd;
			return ok("tips", "登录密码修改成功");
		});
		srv.api("/v2/SafeManage/editPayKey", c -> {
			User u = c.need(3);
			c.sms("004", c.str("code"));
			c.payKey("oldPayKey");
			String pay = c.dec("payKey");
			if (pay.length() < 6) return fail("交易密码格式错误");
			u.payPassword = pay;
			return ok("tips", "交易密码修改成功");
		});
		srv.api("/v2/SafeManage/forgetPayPwd", c -> ok("question", question(c.need(3).questionId)));
		srv.api("/v2/SafeManage/findPayPwd", c -> {
			User u = c.need(3);
			if (!c.dec("loginKey").equals(u.password)) return fail("登录密码错误");
			if (!c.str("answer").equals(u.answer)) return fail("安全问题答案错误");
			c.sms("005", c.str("checkNum"));
			c.s.payResetAllowed = true;
			return ok();
		});
		srv.api("/v2/SafeManage/resetPayPwd", c -> {
			User u = c.need(3);
			if (!c.s.payResetAllowed) return fail("请先验证身份");
			String pay = c.dec("payKey");
			if (pay.length() < 6) return fail("交易密码格式错误");
			u.payPassword = pay;
			c.s.payResetAllowed = false;
			return ok();
		});
		srv.api("/v2/SendMessage", c -> {
			String t = c.str("t"), mobile = c.str("mobile");
			if (!t.equals("010")) mobile = c.need(1).mobile;
			else if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
			srv.sendSms(c.s, t, mobile);
			return ok();
		});
		srv.api("/v2/Message/getUnReadNum", c -> {
			if (c.s.user == null) return o("result", false, "typecode", 1001, "unReadNums", 0);
			return ok("unReadNums", unread(c.s.user));
		});
		srv.api("/v2/Message/messageList", c -> {
			User u = c.need(1);
			return ok("data", Call.slice(u.messages, c.i("start"), Math.max(c.i("rows"), 1), AccountApi::message), "total",
					u.messages.size(), "unReadNum", unread(u));
		});
		srv.api("/v2/Message/messageDetail", c -> {
			for (Message m : c.need(1).messages) {
				if (String.valueOf(m.id).equals(c.str("id"))) {
					m.read = true;
					return Call.put(Call.put(message(m), "result", true), "tips", "");
				}
			}
			return fail("消息不存在");
		});
		srv.api("/v2/Message/readAllMessages", c -> {
			for (Message m : c.need(1).messages) m.read = true;
			return ok();
		});
		srv.api("/v2/Message/getSwitch", AccountApi::getSwitch);
		srv.api("/v2/Message/setSwitch", c -> {
			User u = c.need(1);
			for (String k : Model.SWITCHES) if (c.p.has(k)) u.switches.put(k, c.i(k) == -1 ? -1 : 1);
			return ok();
		});
		srv.api("/v2/LicaiUser/migrate", c -> srv.migrate && c.s.user != null ? ok("pageUrl", srv.url("/v2/Page/migrate")) : fail("暂无迁移"));
		srv.api("/v2/LicaiUser/getMigrateStatus", c -> {
			User u = srv.users.get(c.str("mobile"));
			return u != null && u.migrated ? fail("用户已迁移") : ok("tips", "用户未迁移");
		});
		srv.pages.put("/v2/Page/migrate", "新平台权益说明");
	}

	/** 演示用户：已实名、已设交易密码、已绑卡，有余额 */
	static void seedUser(BackendServer srv) {
		User u = newUser(srv, "13800000000", "a123456");
		u.identity = true;
		u.realName = "张三";
		u.idNo = "110101199001011234";
		u.questionId = "1";
		u.answer = "李四";
		u.payPassword = "abc123";
		u.cardStatus = 2;
		u.cardId = srv.nextId();
		u.bankId = 1;
		u.bankNum = "6222021234567890123";
		u.fastPaymentStatus = 1;
		u.checkPhoneFlag = 1;
		srv.fund(u, "充值", 100000, "快捷充值");
		u.rechargeFlag = 1;
	}

	static User newUser(BackendServer srv, String mobile, String password) {
		User u = new User();
		u.id = srv.nextId();
		u.mobile = mobile;
		u.password = password;
		srv.users.put(mobile, u);
		srv.message(u, "欢迎注册", "恭喜您注册成功，开启理财之旅。");
		return u;
	}

	/** 6-16 位，数字、字母、符号至少两种，不含空格和 & */
	static boolean validPassword(String p) {
		if (p.length() < 6 || p.length() > 16 || p.contains(" ") || p.contains("&")) return false;
		int kinds = (p.matches(".*\\d.*") ? 1 : 0) + (p.matches(".*[A-Za-z].*") ? 1 : 0) + (p.matches(".*[^A-Za-z0-9].*") ? 1 : 0);
		return kinds >= 2;
	}

	static Object register(Call c) {
		if (c.srv.migrate) return o("result", false, "code", "0005", "tips", "旧平台已停止注册");
		String mobile = c.str("mobile"), pwd = c.p.optString("password");
		if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
		if (c.srv.users.containsKey(mobile)) return fail("该手机号已注册");
		if (!validPassword(pwd)) return fail("密码须为6-16位，由数字、字母、符号中至少两种组成");
		User u = new User();
		u.mobile = mobile;
		u.password = pwd;
		u.registerCode = c.str("registerCode");
		c.s.pending = u;
		c.srv.sendSms(c.s, "reg", mobile);
		return ok();
	}

	/** 核对注册验证码，建立用户并登录 */
	static Object registerConfirm(Call c) {
		User pend = c.s.pending;
		if (pend == null || !pend.mobile.equals(c.str("username"))) return fail("请重新获取验证码");
		if (!c.dec("password").equals(pend.password)) return fail("密码不一致，请重新注册");
		c.sms("reg", c.str("checkNum"));
		if (c.srv.users.containsKey(pend.mobile)) return fail("该手机号已注册");
		User u = newUser(c.srv, pend.mobile, pend.password);
		u.registerCode = pend.registerCode;
		c.s.pending = null;
		c.s.user = u;
		return ok("tips", "注册成功");
	}

	/** 登录：3 次失败后要求图片验证码（count 2）；手势登录密码不符时 errorType 2 */
	static Object login(Call c) {
		boolean gesture = "1".equals(c.str("from"));
		User u = c.srv.users.get(c.str("mobile"));
		String pwd = c.dec("password");
		if (!gesture && c.s.failed >= 3) {
			String captcha = c.s.captcha;
			c.s.captcha = "";
			if (captcha.isEmpty() || !c.str("code").equalsIgnoreCase(captcha)) {
				return o("result", false, "tips", "图片验证码错误", "count", 2, "errorType", 0);
			}
		}
		if (u == null || !u.password.equals(pwd)) {
			c.s.failed++;
			return o("result", false, "tips", "用户名或密码错误", "count", c.s.failed >= 3 ? 2 : 1, "errorType", gesture ? 2 : 0);
		}
		if (c.srv.migrate && u.migrated) return o("result", false, "code", "0010", "tips", "您的账户已迁移至新平台", "count", 1);
		c.s.failed = 0;
		c.s.user = u;
		JSONObject b = ok("count", 1);
		if (c.srv.migrate) {
			Call.put(b, "code", "0011");
			Call.put(b, "url", c.srv.url("/v2/LicaiUser/migrate"));
		}
		return b;
	}

	static Object identity(Call c) {
		User u = c.need(1);
		String name = c.str("realname"), id = c.str("cardno").replace(" ", "").toUpperCase();
		if (name.length() < 2) return fail("姓名格式错误，请重新输入");
		if (!id.matches("\\d{17}[\\dX]")) return fail("身份证号码格式错误，请重新输入");
		if (u.identity) return fail("您已完成实名认证");
		u.realName = name;
		u.idNo = id;
		u.identity = true;
		return ok("redirect", u.employee ? "1" : "0");
	}

	static Object getSwitch(Call c) {
		User u = c.need(1);
		JSONObject data = new JSONObject();
		JSONArray common = a(), special = a();
		String[] names = { "", "新标上线提醒", "回款提醒", "30天产品", "60天产品", "90天产品", "120天产品", "150天产品" };
		for (int i = 0; i < Model.SWITCHES.length; i++) {
			String k = Model.SWITCHES[i];
			Call.put(data, k, u.switches.get(k));
			if (i > 0) (i < 3 ? common : special).put(o("name", names[i], "key", k, "value", u.switches.get(k)));
		}
		return ok("masterSwitch", u.switches.get("masterSwitch"), "common", common, "special", special, "data", data);
	}

	static String question(String id) {
		try {
			return QUESTIONS[Integer.parseInt(id) - 1];
		} catch (RuntimeException e) {
			return "";
		}
	}

	static int unread(User u) {
		int n = 0;
		for (Message m : u.messages) if (!m.read) n++;
		return n;
	}

	static JSONObject message(Message m) {
		return o("id", m.id, "title", m.title, "content", m.content, "createTime", m.time, "isRead", m.read ? 1 : 0);
	}
}
