/*
 * Builds a POST to HOST plus the withholdingOpen path, carrying mobile and code in the inherited
 * jsonObj. The two-String WithHoldCancelRequest constructor targets the same path with the same
 * keys.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class WithHoldRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/AfterRegister/withholdingOpen";

	public WithHoldRequest(String mobile,String code,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context context) {
		super(Request.Method.POST, HOST + relativeUrl, listener, errorListener, context);
		// An exception on the first put skips the second, so the request may carry mobile alone or
		// neither field.
		try {
			jsonObj.put("mobile", mobile);
			jsonObj.put("code",  code);
		} catch (Exception e) {
		}
	}
}
