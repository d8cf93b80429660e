/*
 * Builds a POST to /v2/Regular/applyForRenew with an int id and the mobile number, both put into
 * the jsonObj inherited from BaseRequest.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class RegularApplyForRenew extends BaseRequest {
	private static final String relativeUrl = "/v2/Regular/applyForRenew";
	
	public RegularApplyForRenew( int id,String mobile,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try {
			jsonObj.put("id", id);
			jsonObj.put("mobile", mobile);
		} catch (Exception e) {
		}
	}

}
