/*
 * Builds a POST to /v2/MyAccount/financialRecord with the mobile number and two paging ints, page
 * and num; neither int is range-checked here, so page 0 or a negative num is sent as given.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class MyFinancialRecordRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/MyAccount/financialRecord";

	public MyFinancialRecordRequest(String mobile, int page, int num,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try {
			jsonObj.put("mobile", mobile);
			jsonObj.put("page", page);
			jsonObj.put("num", num);
		} catch (Exception e) {
		}
	}

}
