/*
 * Builds a POST to the same guarantee path as GuaranteRequest, but sends bidId as a string and
 * omits showDetail.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class GuaranteeContactRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/Contract/guarantee";
	public GuaranteeContactRequest(String bidId,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context context) {
		super(Request.Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try{
			// A null bidId removes the key from the body.
			jsonObj.put("bidId", bidId);
		}catch(Exception e){
			
		}
	}

}
