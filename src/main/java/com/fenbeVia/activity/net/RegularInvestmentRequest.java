/*
 * Builds a paged POST request for the regular investment list. Page, num and type are put into the
 * inherited jsonObj as integers, and any exception from those puts is swallowed.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class RegularInvestmentRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/MyAccount/regularInvestmentList";

	public RegularInvestmentRequest(int page, int num, int type, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context c) {
		super(Method.POST, HOST + relativeUrl, listener, errorListener, c);
		try {
			jsonObj.put("page", page);
			jsonObj.put("num", num);
			jsonObj.put("type", type);
		} catch (Exception e) {
		}
	}
}
