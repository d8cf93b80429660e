/*
 * Builds a POST for the monthly investment calendar, sending the month string under the calendar
 * key.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

/**投资日历*/
public class CalendarViewRequest extends BaseRequest {

	public CalendarViewRequest(String month, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Request.Method.POST, HOST + relativeUrl, listener, errorListener,
				context);
		try {
			jsonObj.put("calendar", month);
		} catch (Exception e) {

		}
	}

	/**
	 * This constant is declared below the constructor but is static, so it is set before any
	 * instance is built.
	 */
	private static final String relativeUrl = "/v2/MyAccount/getCalendarView";

}
