/*
 * GET request for the bank dictionary list, with no parameters; it relies on BaseRequest for
 * dialog, timeout and headers.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class BankListRequest extends BaseRequest {
	
	private static final String relativeUrl = "/v2/Dict/bankList";
	public BankListRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
		super(Method.GET, HOST + relativeUrl, listener, errorListener, context);
	}

}
