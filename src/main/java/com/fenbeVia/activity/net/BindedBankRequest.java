/*
 * Builds a GET request for the bank cards bound to the account, aimed at the AddBankCard path on
 * HOST, with no body fields.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class BindedBankRequest extends BaseRequest {

	/** 绑定的银行卡查询接口*/
	private static final String relativeUrl =  "/v2/AddBankCard";
	public BindedBankRequest(
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		// Nothing is put into jsonObj, so the three arguments are the only things that differ
		// between calls.
		super(Request.Method.GET, HOST + relativeUrl, listener, errorListener, context);
	}

}
