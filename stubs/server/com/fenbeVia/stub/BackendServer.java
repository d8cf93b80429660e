/*
 * 后台替身：代替不可用的理财后台（App 的 Constant.URL_WAP 下约 86 个 /v2/... 接口、网页与验证码图片）。
 * JDK 自带 HttpServer，只监听 127.0.0.1；用户、会话、目录与各类记录都保存在内存中。
 * 请求：表单字段 param = Base64(JSON)；应答：HTTP 200 的 {ret, head, body}。
 * 规格见 shared/spec/endpoints.md。
 * 用法：BackendServer.start(0)，App 的系统属性 fenbei.server = baseUrl()。
 * 迁移模式：start(port, true)、setMigrate(true)、系统属性 fenbei.migrate=true 或 main 参数 --migrate。
 */
package com.fenbeVia.stub;

import com.fenbeVia.stub.Model.Bid;
import com.fenbeVia.stub.Model.Booking;
import com.fenbeVia.stub.Model.Fund;
import com.fenbeVia.stub.Model.Invest;
import com.fenbeVia.stub.Model.Message;
import com.fenbeVia.stub.Model.Order;
import com.fenbeVia.stub.Model.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackendServer {

	/** 一个接口：返回 JSONObject（放入 body）、String（HTML）或 byte[]（PNG）。 */
	public interface Api {
		Object run(Call c) throws Exception;
	}

	/** HTTP 会话（cookie JSESSIONID） */
	public static class Session {
		public final String id;
		/** 加密密钥（16 位 ASCII），head.remark = Base64(key) */
		public final String key;
		public User user;
		public String captcha = "";
		public int failed;
		/** 注册中的用户（短信验证通过后生效） */
		public User pending;
		/** 短信验证码：类型 t -> {手机号, 验证码} */
		public final Map<String, String[]> sms = new HashMap<>();
		public boolean payResetAllowed;

		Session(String id, String key) {
			this.id = id;
			this.key = key;
		}
	}

	static final String SITE_NAME = "示例理财新平台";
	static final Random RND = new SecureRandom();

	public final Map<String, User> users = new LinkedHashMap<>();
	/** 产品目录：家多宝（kind 1）、债权转让（kind 2）、定期宝（kind 3） */
	public final List<Bid> bids = new ArrayList<>();
	public final List<Booking> bookings = new ArrayList<>();
	/** 购买流水号 -> 状态 "1" 成功 / "-1" 失败 */
	public final Map<String, String> buyStatus = new HashMap<>();
	/** 已受理、尚未处理的购买（家多宝与转让），按提交顺序 */
	public final List<Invest> buying = new ArrayList<>();
	public final List<Order> orders = new ArrayList<>();
	public final Map<String, Session> sessions = new HashMap<>();
	/** 每个手机号最后一次“发送”的短信验证码 */
	public final Map<String, String> smsLog = new HashMap<>();
	public volatile String lastCaptcha = "";
	public volatile boolean migrate;
	public volatile boolean startImageShow;
	public volatile String lowestVersion = "1.0.0";
	/** 首页四个入口（linkList），运营可改；第一次请求首页时填入默认的四个 */
	public volatile JSONArray links;
	/** 首页主推：true 时主推预约购买（importantBid type 2），否则主推家多宝 */
	public volatile boolean featureBooking;

	final Map<String, Api> apis = new HashMap<>();
	/** 网页标题；这些路径的 GET 总是网页 */
	final Map<String, String> pages = new HashMap<>();
	private HttpServer http;
	private int seq = 1000;

	public BackendServer(boolean migrate) {
		this.migrate = migrate;
		AccountApi.register(this);
		MoneyApi.register(this);
		ProductApi.register(this);
		InvestApi.register(this);
	}

	/** 在 127.0.0.1:port 启动（0 = 空闲端口）；系统属性 fenbei.migrate=true 打开迁移模式 */
	public static BackendServer start(int port) {
		return start(port, Boolean.getBoolean("fenbei.migrate"));
	}

	public static BackendServer start(int port, boolean migrate) {
		BackendServer s = new BackendServer(migrate);
		try {
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		s.http.createContext("/", s::handle);
		s.http.start();
		log("started at " + s.baseUrl() + (migrate ? " (migrate)" : ""));
		return s;
	}

	/** 参数：[端口，默认 8080] [--migrate] */
	public static void main(String[] args) {
		int port = 8080;
		boolean mig = Boolean.getBoolean("fenbei.migrate");
		for (String a : args) {
			if (a.equals("--migrate")) mig = true;
			else port = Integer.parseInt(a);
		}
		start(port, mig);
		log("demo user 13800000000 / a123456, trade password abc123");
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
	}

	public void setMigrate(boolean migrate) {
		this.migrate = migrate;
	}

	public String lastSmsCode(String mobile) {
		return smsLog.get(mobile);
	}

	public User user(String mobile) {
		return users.get(mobile);
	}

	void api(String path, Api api) {
		apis.put(path, api);
	}

	// ---------------------------------------------------------------- 状态操作

	synchronized int nextId() {
		return ++seq;
	}

	/** 生成并“发送”短信验证码：打印到日志并记下 */
	String sendSms(Session s, String t, String mobile) {
		String code = String.format("%06d", RND.nextInt(1000000));
		s.sms.put(t, new String[] { mobile, code });
		smsLog.put(mobile, code);
		log("SMS to " + mobile + " (t=" + t + "): " + code);
		return code;
	}

	/** 余额变动并记一笔资金流水 */
	void fund(User u, String type, double amount, String remark) {
		u.balance = Call.round(u.balance + amount);
		Fund f = new Fund();
		f.id = nextId();
		f.type = type;
		f.amount = amount;
		f.balance = u.balance;
		f.time = now();
		f.remark = remark;
		u.funds.add(0, f);
	}

	void message(User u, String title, String content) {
		Message m = new Message();
		m.id = nextId();
		m.title = title;
		m.content = content;
		m.time = now();
		u.messages.add(0, m);
	}

	String url(String path) {
		return baseUrl() + path;
	}

	static String now() {
		return time(System.currentTimeMillis());
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	static void log(String s) {
		System.out.println("[BackendServer] " + s);
	}

	// ---------------------------------------------------------------- 加密（与 App 的 EncryptHelper 相同）

	/** AES/CBC/PKCS5Padding，密钥为 ASCII 字节，随机 16 字节 IV 放在密文前，Base64 */
	public static String encrypt(String plain, String key) throws Exception {
		byte[] iv = new byte[16];
		RND.nextBytes(iv);
		byte[] enc = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
		byte[] out = Arrays.copyOf(iv, 16 + enc.length);
		System.arraycopy(enc, 0, out, 16, enc.length);
		return Base64.getEncoder().encodeToString(out);
	}

	public static String decrypt(String data, String key) throws Exception {
		byte[] all = Base64.getMimeDecoder().decode(data);
		byte[] b = cipher(Cipher.DECRYPT_MODE, key, all).doFinal(all, 16, all.length - 16);
		return new String(b, StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
		byte[] k = key.getBytes(StandardCharsets.US_ASCII);
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv, 0, 16));
		return c;
	}

	// ---------------------------------------------------------------- HTTP

	private Session session(HttpExchange ex) {
		for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
			for (String part : h.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("JSESSIONID") && sessions.containsKey(kv[1])) return sessions.get(kv[1]);
			}
		}
		String id = Long.toHexString(RND.nextLong() & Long.MAX_VALUE) + Long.toHexString(RND.nextLong() & Long.MAX_VALUE);
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < 16; i++) key.append("ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789".charAt(RND.nextInt(56)));
		Session s = new Session(id, key.toString());
		sessions.put(id, s);
		ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
		return s;
	}

	static Map<String, String> form(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw == null || raw.isEmpty()) return m;
		for (String pair : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return m;
	}

	private void handle(HttpExchange ex) {
		try {
			// 原始请求行："//v2/..." 按 URI 解析会被当成主机名
			String[] uri = ex.getRequestURI().toString().split("\\?", 2);
			String path = uri[0].replaceAll("/{2,}", "/");
			boolean get = ex.getRequestMethod().equals("GET");
			Map<String, String> q = form(uri.length > 1 ? uri[1] : null);
			Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String param = f.containsKey("param") ? f.get("param") : q.get("param");
			JSONObject p = param == null || param.isBlank() ? new JSONObject()
					: new JSONObject(new String(Base64.getMimeDecoder().decode(param.replaceAll("\\s", "")), StandardCharsets.UTF_8));
			Object out;
			String type = "application/json; charset=UTF-8";
			synchronized (this) {
				// 静态图片不开会话：没有 cookie 的图片请求不该换掉客户端的 JSESSIONID
				Session s = path.startsWith("/img/") ? null : session(ex);
				Call c = new Call(this, s, p, q);
				Api api = apis.get(path);
				if (path.startsWith("/img/")) {
					out = png(path.substring(5).replace(".png", ""), 240, 120);
				} else if (get && (pages.containsKey(path) || api == null)) {
					out = page(c, path);
				} else if (api == null) {
					out = null;
				} else {
					try {
						out = api.run(c);
					} catch (Call.Refused r) {
						out = r.body;
					}
				}
				String line = ex.getRequestMethod() + " " + path + " " + p + (out instanceof JSONObject ? " -> " + out : "");
				log(line.length() > 400 ? line.substring(0, 400) + "…" : line);
				if (out instanceof JSONObject) {
					out = Call.o("ret", 200, "head", head(s), "body", out).toString();
				} else if (out instanceof String) {
					type = "text/html; charset=UTF-8";
				} else if (out instanceof byte[]) {
					type = "image/png";
				}
			}
			byte[] bytes = out == null ? "{\"ret\":404}".getBytes() : out instanceof byte[] ? (byte[]) out : ((String) out).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().add("Content-Type", type);
			ex.getResponseHeaders().add("Cache-Control", "no-store");
			ex.sendResponseHeaders(out == null ? 404 : 200, bytes.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private JSONObject head(Session s) {
		User u = s.user;
		return Call.o("user", Call.o("userId", u == null ? "-1" : String.valueOf(u.id), "nick", u == null ? "" : u.realName),
				"phone", u == null ? "" : u.mobile,
				"remark", Base64.getEncoder().encodeToString(s.key.getBytes(StandardCharsets.US_ASCII)),
				"currenttime", String.valueOf(System.currentTimeMillis()),
				"homelinkFlag", u == null ? 0 : u.homelinkFlag, "withholdingFlag", u == null ? 0 : u.withholding,
				"isMigrate", migrate ? 1 : 0, "siteName", SITE_NAME, "lowestVersion", lowestVersion,
				"downLoadUrl", url("/download/app.apk"));
	}

	/** 风险测评问卷：每题选项 5、15、25 分，提交时页面把所选分数之和作为 score 再载入本页 */
	static final String[][] RISK = { { "您的投资经验", "没有", "1-3年", "3年以上" }, { "您能承受的最大亏损", "不能亏损", "10%以内", "30%以内" },
			{ "您的投资期限", "1年以内", "1-3年", "3年以上" }, { "您的投资目的", "保本", "稳定增值", "追求高收益" } };

	/** 简单网页；网银充值中转页加载即入账，风险测评页是问卷、带 score 时记下分数，合同与投资说明页写明所属产品或投资 */
	private String page(Call c, String path) {
		String title = pages.getOrDefault(path, path.substring(path.lastIndexOf('/') + 1));
		String text = "示例内容。";
		if (path.equals("/v2/Page/bankPay")) {
			Order o = null;
			for (Order x : orders) if (String.valueOf(x.id).equals(c.q.get("order"))) o = x;
			if (o == null) {
				text = "订单不存在";
			} else {
				if (!o.paid) {
					o.paid = true;
					o.user.rechargeFlag = 1;
					fund(o.user, "充值", o.amount, "网银充值");
					message(o.user, "充值成功", "您通过网银充值" + Call.m(o.amount) + "元已到账。");
				}
				text = "充值成功：" + Call.m(o.amount) + "元";
			}
		} else if (path.equals("/v2/Page/riskAssessment") && c.q.getOrDefault("score", "").matches("\\d{1,3}") && c.s.user != null) {
			c.s.user.riskScore = c.q.get("score");
			text = "测评完成，得分 " + c.s.user.riskScore + "，" + MoneyApi.risk(c.s.user.riskScore);
		} else if (path.equals("/v2/Page/riskAssessment")) {
			StringBuilder f = new StringBuilder("</p><form onsubmit=\"var s=0;for(var e of this.elements)if(e.checked)s+=+e.value;"
					+ "this.score.value=s\">");
			for (int i = 0; i < RISK.length; i++) {
				f.append("<p>").append(i + 1).append(". ").append(RISK[i][0]).append("</p>");
				for (int j = 1; j < RISK[i].length; j++) {
					f.append("<label><input type=\"radio\" name=\"q").append(i).append("\" value=\"").append(j * 10 - 5).append("\" required>")
							.append(RISK[i][j]).append("</label> ");
				}
			}
			text = f.append("<input type=\"hidden\" name=\"score\"><p><button>提交</button></p></form><p>").toString();
		} else if (path.startsWith("/v2/Page/contract/") || path.equals("/v2/Page/investTips")) {
			text = ProductApi.subject(this, c.q);
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
				+ text + "</p></body></html>";
	}

	/** PNG 图片（验证码、广告图、图标） */
	static byte[] png(String text, int w, int h) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xF0F4FA));
		g.fillRect(0, 0, w, h);
		g.setColor(new Color(0x1F6FD0));
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, h / 2));
		g.drawString(text, 8, h * 2 / 3);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
