/*
 * Three constructors share this class, and each argument list selects a different AfterRegister
 * POST path. Only the mobile-and-code overload adds fields to the inherited jsonObj.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class WithHoldCancelRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/AfterRegister/withholdingCancle";
	private static final String relativeUrl1 = "/v2/AfterRegister/tradePw";
	private static final String relativeUrl2 = "/v2/AfterRegister/withholdingOpen";
	
	/**
	 * With only the callbacks, the request targets the withholdingCancle path and adds nothing to
	 * jsonObj.
	 */
	public WithHoldCancelRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,Context context) {
		super(Request.Method.POST, HOST + relativeUrl, listener, errorListener, context);
	}
	
	/**
	 * A single leading String selects the tradePw path, the same one WithHoldInfoRequest posts to,
	 * and adds no fields.
	 */
	public WithHoldCancelRequest(String temp,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,Context context) {
		super(Request.Method.POST, HOST + relativeUrl1, listener, errorListener, context);
	}
	
	/**
	 * Posts code and mobile to withholdingOpen, the path and keys WithHoldRequest also uses.
	 */
	public WithHoldCancelRequest(String mobile,String code,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,Context context) {
		super(Request.Method.POST, HOST + relativeUrl2, listener, errorListener, context);
		try {
			jsonObj.put("code",  code);
			jsonObj.put("mobile", mobile);
		} catch (Exception e) {
		}
	}
	
}
