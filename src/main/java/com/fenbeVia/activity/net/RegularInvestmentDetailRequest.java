/*
 * Builds a POST request for one regular investment's detail, sending the integer type and the
 * string id in the inherited jsonObj. Exceptions thrown while filling it are caught silently.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class RegularInvestmentDetailRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/MyAccount/regularInvestmentDetail";

	public RegularInvestmentDetailRequest(int type, String id,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context c) {
		super(Method.POST, HOST + relativeUrl, listener, errorListener, c);
		try {
			jsonObj.put("type", type);
			jsonObj.put("id", id);
		} catch (Exception e) {
		}
	}
}
