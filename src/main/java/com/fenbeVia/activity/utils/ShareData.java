/*
 * Holds a single JSONObject in a mutable static field shared across the app.
 */
package com.fenbeVia.activity.utils;

import org.json.JSONObject;

public class ShareData {
	public static JSONObject head;
}
