/*
 * Builds a POST to /v2/AssetTrans/redemptionJump carrying the mobile number and a bid record id;
 * the id is an int here, whereas RegularApplyRedeemRequest takes its id as a string.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class RedemptionJump extends BaseRequest {
	
	private static final String relativeUrl = "/v2/AssetTrans/redemptionJump";
	
	public RedemptionJump(String mobile, int bidRecordId, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context){
		super(Method.POST, HOST + relativeUrl, listener, errorListener, context);
		
		try {
			jsonObj.put("mobile", mobile);
			jsonObj.put("bidRecordId", bidRecordId);
		} catch (Exception e) {
		}
	}

}
