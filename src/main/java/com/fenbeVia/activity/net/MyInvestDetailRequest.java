/*
 * Builds a POST to /v2/MyAccount/investmentDetail carrying a type code and an investment id; the
 * public constants give the type codes 1 to 4 that callers pass in.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class MyInvestDetailRequest extends BaseRequest {

	public static final int INVEST_TYPE_WAIT_INTEREST = 1;// 待收利息
	public static final int INVEST_TYPE_INTEREST = 2;// 收益利息
	public static final int INVEST_TYPE_END = 3;// 债权结束
	public static final int INVEST_TYPE_WAIT_PAYBACK = 4;// 待收本息

	private static final String relativeUrl = "/v2/MyAccount/investmentDetail";

	public MyInvestDetailRequest(int type, String id,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try {
			
			// type is put as any int, and nothing here limits it to the four constants above.
			jsonObj.put("type", type);
			jsonObj.put("id", id);
		} catch (Exception e) {
		}
	}

}
