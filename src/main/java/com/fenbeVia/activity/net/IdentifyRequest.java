/*
 * Builds a POST to /v2/Register with the mobile number and the password as given, with no
 * isEncrypt step; RegisterRequest's four-argument constructor targets the same path.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class IdentifyRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/Register";

	public IdentifyRequest(String mobile, String password,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try {
			jsonObj.put("mobile", mobile);			
			jsonObj.put("password", password);			
		} catch (Exception e) {
		}
	}

}
