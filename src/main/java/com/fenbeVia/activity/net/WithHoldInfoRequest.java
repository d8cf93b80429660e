/*
 * Builds a POST to HOST plus the tradePw path and adds nothing to the inherited jsonObj. The
 * one-String WithHoldCancelRequest constructor reaches the same path.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class WithHoldInfoRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/AfterRegister/tradePw";
	
	public WithHoldInfoRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,Context context) {
		super(Request.Method.POST, HOST + relativeUrl, listener, errorListener, context);
	}
	
	
}
