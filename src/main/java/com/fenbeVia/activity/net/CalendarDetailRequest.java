/*
 * Builds a POST for one day's investment calendar details, sending the date string under the
 * calendar key.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 投资日历明细接口
 * @param date
 * @param listener
 * @param errorListener
 * @param context
 *
 */
public class CalendarDetailRequest extends BaseRequest {

	private static final String relativeUrl = "/v2/MyAccount/getCalendarViewInfo";

	public CalendarDetailRequest(String date, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Request.Method.POST, HOST + relativeUrl, listener, errorListener,
				context);
		try {
			// The string is sent exactly as given, with no parsing or format check, so callers
			// must supply it in the form the endpoint expects.
			jsonObj.put("calendar", date);
		} catch (Exception e) {

		}
	}

}
