/*
 * Builds a POST to checkBuyingStatus that queries the state of a rush purchase; the body holds
 * only seqNo.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class BuyingRequest extends BaseRequest {

	/** 抢购标请求状态*/
	private static final String buyingeUrl =  "/v2/BuyBid/checkBuyingStatus";
	
	public BuyingRequest(String seqNo, 
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Request.Method.POST, HOST + buyingeUrl, listener, errorListener, context);
		try {
			// A null seqNo leaves the body with no fields.
			jsonObj.put("seqNo", seqNo);
		} catch (Exception e) {
		}
	}

}
