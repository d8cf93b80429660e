// 后台替身（stand-in of the unavailable investment backend, see BackendServer）的一部分。
package com.fenbeVia.stub;

import com.fenbeVia.stub.Model.User;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次请求：会话、解出的参数，以及各接口共用的校验。
 * 校验不通过时抛出 Refused，分发器把其中的 body 作为应答。
 */
public class Call {

	static class Refused extends RuntimeException {
		final JSONObject body;

		Refused(JSONObject body) {
			super(null, null, false, false);
			this.body = body;
		}
	}

	public final BackendServer srv;
	public final BackendServer.Session s;
	/** 请求参数（param 解出的 JSON） */
	public final JSONObject p;
	/** URL 查询参数（网页用） */
	public final Map<String, String> q;

	Call(BackendServer srv, BackendServer.Session s, JSONObject p, Map<String, String> q) {
		this.srv = srv;
		this.s = s;
		this.p = p;
		this.q = q;
	}

	String str(String k) {
		return p.optString(k).trim();
	}

	int i(String k) {
		return p.optInt(k);
	}

	/** 正数金额（数字或 "100.0"、"1.0E7" 形式的字符串） */
	double amount(String k) {
		try {
			double v = Double.parseDouble(str(k).replace(",", ""));
			if (v > 0 && v < 1e10) return round(v);
		} catch (NumberFormatException e) {
		}
		throw new Refused(fail("请输入正确的金额"));
	}

	/** 前置条件：1 已登录、2 已实名、3 已设交易密码、4 已绑卡；依次返回 1001、1011、1021、1031/1032/1033 */
	User need(int level) {
		User u = s.user;
		if (u == null) throw new Refused(code(1001, "请先登录"));
		if (level >= 2 && !u.identity) throw new Refused(code(1011, "请先进行实名认证"));
		if (level >= 3 && u.payPassword.isEmpty()) throw new Refused(code(1021, "请先设置安全问题和交易密码"));
		if (level >= 4 && u.cardStatus != 2) {
			if (u.cardStatus == 1) throw new Refused(code(1032, "银行卡正在认证中，请稍后"));
			if (u.cardStatus == -1) throw new Refused(code(1033, "银行卡验卡失败，请重新绑定"));
			throw new Refused(code(1031, "您尚未完成银行卡绑定"));
		}
		return u;
	}

	/** 解密一个加密字段；密钥失效时 errorType 1 */
	String dec(String k) {
		try {
			return BackendServer.decrypt(p.getString(k), s.key);
		} catch (Exception e) {
			throw new Refused(o("result", false, "tips", "请求已失效，请重试", "errorType", 1));
		}
	}

	void payKey(String k) {
		if (!dec(k).equals(s.user.payPassword)) throw new Refused(fail("交易密码错误"));
	}

	/** 核对短信验证码（类型 t），通过后作废 */
	void sms(String t, String code) {
		String[] v = s.sms.get(t);
		if (v == null || !v[1].equals(code.trim())) throw new Refused(fail("短信验证码错误"));
		s.sms.remove(t);
	}

	// ---------------------------------------------------------------- JSON

	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return j;
	}

	static JSONArray a(Object... items) {
		JSONArray a = new JSONArray();
		for (Object x : items) a.put(x);
		return a;
	}

	/** result true、tips "" 加上其余键 */
	static JSONObject ok(Object... kv) {
		JSONObject j = o(kv);
		put(j, "result", true);
		if (!j.has("tips")) put(j, "tips", "");
		return j;
	}

	static JSONObject fail(String tips) {
		return o("result", false, "tips", tips);
	}

	static JSONObject code(int typecode, String tips) {
		return o("result", false, "typecode", typecode, "tips", tips);
	}

	static JSONObject put(JSONObject j, String k, Object v) {
		try {
			return j.put(k, v);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** list[from, from+n) 逐项转成 JSON */
	static <T> JSONArray slice(List<T> list, int from, int n, Function<T, JSONObject> f) {
		JSONArray a = new JSONArray();
		for (int i = Math.max(from, 0); i < list.size() && i < from + n; i++) a.put(f.apply(list.get(i)));
		return a;
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	/** 金额文本，两位小数 */
	static String m(double v) {
		return String.format("%.2f", v);
	}

	/** 138****0000 */
	static String mask(String mobile) {
		return mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
	}
}
