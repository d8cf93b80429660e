/*
 * Builds a POST to /v2/Contract/withholding whose only field is the mobile number, mirroring
 * RechargeAgreement apart from the endpoint.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class RechargeWithholdingOrders extends BaseRequest {
	private static final String relativeUrl = "/v2/Contract/withholding";
	
	public RechargeWithholdingOrders(String mobile,  Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try {
			jsonObj.put("mobile", mobile);
		} catch (Exception e) {
		}
	}

}
