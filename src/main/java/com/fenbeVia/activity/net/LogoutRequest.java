/*
 * Builds a GET to /v2/Logout that adds no fields; the listeners and context go straight to
 * BaseRequest.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class LogoutRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/Logout";

	public LogoutRequest(Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.GET, HOST + relativeUrl, listener, errorListener, context);
	}
}
