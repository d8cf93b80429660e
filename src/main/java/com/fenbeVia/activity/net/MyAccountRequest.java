/*
 * Builds a POST to /v2/MyAccount with no fields of its own, passing only the listeners and context
 * to BaseRequest.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class MyAccountRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/MyAccount";

	public MyAccountRequest(Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.POST, HOST + relativeUrl, listener, errorListener, context);
	}

}
