/*
 * Builds a POST to HOST plus the Contract withholding path, with the given mobile as its only
 * jsonObj field.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class WithHoldContactRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/Contract/withholding";
	
	public WithHoldContactRequest(String mobile,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,Context context) {
		super(Request.Method.POST, HOST + relativeUrl, listener, errorListener, context);
		// An exception from put is caught, and the request is built without the field.
		try {
			jsonObj.put("mobile",  mobile);
		} catch (Exception e) {
		}
	}
}
