/*
 * Singleton that builds the header map added to requests, here just a Cookie header joined from
 * the saved session cookies.
 */
package com.fenbeVia.activity.base;

import com.fenbeVia.activity.android.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每个请求都带的请求头：保存下来的会话 Cookie。
 */
public class BaseParams {

	private static BaseParams instance = new BaseParams();

	private BaseParams() {
	}

	public static BaseParams getInstance() {
		return instance;
	}

	public Map<String, String> getBaseParams() {
		Map<String, String> map = new HashMap<String, String>();
		List<String> cookies = ConstantUtil.cookieList;
		// Cookies held in memory take priority. The stored copy is read only when none are held,
		// and never before the application instance exists.
		if (cookies == null && MyApplication.getInstance() != null) {
			cookies = MyApplication.getInstance().sharedPreferencesFactory.getCookie();
		}
		if (cookies != null && !cookies.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (String c : cookies) {
				// The cookies are joined with ";": ["a=1","b=2"] becomes "a=1;b=2". With no
				// cookies the map stays empty and no Cookie header is sent.
				if (sb.length() > 0) {
					sb.append(";");
				}
				sb.append(c);
			}
			map.put("Cookie", sb.toString());
		}
		return map;
	}
}
