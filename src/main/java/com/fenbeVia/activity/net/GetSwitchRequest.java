/*
 * Builds two unrelated requests. One is a POST to getSwitch with the user's mobile, for the
 * message push switch. The other is a GET to the about-us endpoint with no body.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSwitchRequest extends BaseRequest {

	private static final String getPushUrl = "/v2/Message/getSwitch";
	/**
	 * 例子：GetSwitchRequest(value)
	 * 
	 * @param mobile
	 *            手机号
	 * @param listener
	 * @param errorListener
	 * @param context
	 */
	public GetSwitchRequest(String mobile,Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Request.Method.POST, HOST + getPushUrl, listener, errorListener, context);

		try {
			jsonObj.put("mobile", mobile);
		} catch (JSONException e) {
			// A JSONException from put only prints a stack trace; the request is still built,
			// without mobile.
			e.printStackTrace();
		}
	}

	/******************************* 关于我们 ********************************************/

	private static final String getPushUrl_info = "/v2/Dict/aboutUs";
	public GetSwitchRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context context) {

		// This is a GET with nothing in jsonObj, and only its path and method differ from the push
		// switch request.
		super(Request.Method.GET, HOST + getPushUrl_info, listener, errorListener, context);

	}
}
