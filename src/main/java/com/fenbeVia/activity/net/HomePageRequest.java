/*
 * Builds either a GET for the home page data with no body, or, given an int, a POST for the
 * recharge status that sends the int under type.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class HomePageRequest extends BaseRequest {

	/** 首页 **/
	private static final String relativeUrl = "/v2/Index";
	/** 充值状态 **/
	private static final String relativeUrl_index = "/v2/WantRecharge/recordOpenMethod";
	
	public HomePageRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context context) {
		super(Request.Method.GET, HOST + relativeUrl, listener, errorListener, context);
		
	}

	/** 充值状态 **/
	public HomePageRequest(int code,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context context) {
		super(Request.Method.POST, HOST + relativeUrl_index, listener, errorListener, context);
		try {
			// code is sent as a JSON number, not text, so the server sees for example 1 rather
			// than "1".
			jsonObj.put("type", code);
		} catch (Exception e) {
		}
	}

}
