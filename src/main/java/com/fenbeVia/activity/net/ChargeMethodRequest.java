/*
 * Builds POST requests for the recharge flow, and the constructor chosen picks the endpoint. With
 * no arguments it asks for the recharge channels. A single String goes to the online-banking
 * redirect. Mobile, bankId and cash go to the quick-recharge redirect, with those three values in
 * the body.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 充值选择通道接口
 * @param mobile
 * @param listener
 * @param errorListener
 * @param context
 *
 */
public class ChargeMethodRequest extends BaseRequest {
	private static final String relativeUrl= "/v2/WantRecharge";
	/** 快捷充值跳转 */
	private static final String relativeUrl1= "/v2/WantRecharge/rechargeTransitPage";
	/** 网银充值跳转 */
	private static final String relativeUrl2= "/v2/WantRecharge/wantRechargeIn";

	public ChargeMethodRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context context) {
		super(Request.Method.POST, HOST + relativeUrl, listener, errorListener, context);
		
	}
	
	/** 网银充值跳转 */
	public ChargeMethodRequest(String temp, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context context) {
		// temp is not read; the single String argument only selects this overload over the
		// no-argument one.
		super(Request.Method.POST, HOST + relativeUrl2, listener, errorListener, context);
		
	}

	/**快捷充值跳转*/
	public ChargeMethodRequest(String mobile,String bankId, Double cash,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
		super(Request.Method.POST, HOST + relativeUrl1, listener, errorListener, context);
		try{
			jsonObj.put("mobile", mobile);
			jsonObj.put("bankId", bankId);
			// cash is a boxed Double, and a null amount removes the key instead of storing null.
			jsonObj.put("cash", cash);
		}catch(Exception e){
			
		}
	}

}
