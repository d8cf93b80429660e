/*
 * Builds a POST for the recharge agreement contract, carrying only the user's mobile number.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 充值合同接口
 * @param mobile
 * @param listener
 * @param errorListener
 * @param context
 *
 */
public class ChargeContactRequest extends BaseRequest {

	private static final String relativeUrl= "/v2/Contract/convRechargeAgreement";
	public ChargeContactRequest(String mobile, 
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context context) {
		super(Request.Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try{
			
			// A null mobile removes the key, so the body ends up with no fields.
			jsonObj.put("mobile", mobile);
		}catch(Exception e){
			
		}
	}

}
