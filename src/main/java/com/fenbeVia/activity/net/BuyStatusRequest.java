/*
 * Builds a POST that asks for the status of a rush purchase, sending the purchase's seqNo to the
 * checkBuyingStatus path.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class BuyStatusRequest extends BaseRequest {

	/**抢购标查询状态*/
	private static final String relativeUrl =  "/v2/BuyBid/checkBuyingStatus";
	
	
	public BuyStatusRequest(String seqNo,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
		super(Request.Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try {
			// A null seqNo removes the key rather than storing null.
			jsonObj.put("seqNo", seqNo);
		} catch (Exception e) {
		}
	}

}
