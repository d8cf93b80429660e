/*
 * Static helpers read a response shaped as a top-level ret code plus head and body objects,
 * turning any exception, including one from a null argument, into a fallback value.
 */
package com.fenbeVia.activity.net;

import org.json.JSONObject;

public class NetUtil {
	public static int getRet(JSONObject object) {
		// -1 is returned when ret is absent, cannot be read as an int, or object is null.
		int ret = -1;
		try {
			ret = object.getInt("ret");
		} catch (Exception e) {

		}
		return ret;
	}

	public static JSONObject getBody(JSONObject object) {
		JSONObject result = null;
		try {
			// The cast throws if body is not an object; the catch then yields null, as a missing
			// key does.
			result = (JSONObject) object.get("body");
		} catch (Exception e) {
		}
		return result;
	}

	public static JSONObject getHead(JSONObject object) {
		JSONObject result = null;
		try {
			result = (JSONObject) object.get("head");
		} catch (Exception e) {
		}
		return result;
	}
	
	public static String getPhone(JSONObject object) {
		String result = null;
		try {
			result = NetUtil.getHead(object).getString("phone");
		} catch (Exception e) {

		}
		return result;
	}

	public static boolean isHomelinker(JSONObject object) {
		boolean result = false;
		try {
			// Only a homelinkFlag of exactly 1 gives true; {"head":{"homelinkFlag":2}} or a
			// missing head gives false.
			result = NetUtil.getHead(object).getInt("homelinkFlag") == 1;
		} catch (Exception e) {
		}
		return result;
	}
	
	public static boolean isWithHold(JSONObject object) {
		boolean result = false;
		try {
			result = NetUtil.getHead(object).getInt("withholdingFlag") == 1;
		} catch (Exception e) {
		}
		return result;
	}
	
}
