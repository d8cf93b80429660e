/*
 * Builds POST requests for four endpoints, and the constructor overload picks the URL. The
 * two-string form sends an SMS request with mobile and t, and the three-string form posts to the
 * reserve-number check. The two listener-only forms post with no fields: to the bank-mobile-status
 * check when a trailing int is given, and to the bank-card bind-status check otherwise.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class SendMessageRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/SendMessage";
	private static final String relativeUrl_verification = "/v2/WantRecharge/checkBankMobileStatus";
	private static final String relativeUrl_iphone = "/v2/AfterRegister/checkReserveNum";
	private static final String relativeUrl_bankcard="/v2/AddBankCard/checkBankCardBindStatus";
	
	public SendMessageRequest(String mobile,String t,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context c) {
		super(Method.POST, HOST+ relativeUrl, listener, errorListener, c);
		try {
			jsonObj.put("mobile", mobile);
			jsonObj.put("t", t);
		} catch (Exception e) {
		}
	}
	//重置绑定的预留手机号的获取验证码 功能
	public SendMessageRequest(String mobile,String code,String reserveNum,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context c,int code1) {
		super(Method.POST, HOST+ relativeUrl_iphone, listener, errorListener, c);
		try {
			jsonObj.put("mobile", reserveNum);
			jsonObj.put("code", code);
			jsonObj.put("reserveNum", mobile);
		} catch (Exception e) {
		}
	}
	/**
	 * 二次验证
	 * @param listener
	 * @param errorListener
	 * @param c
	 */
	public SendMessageRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context c,int code1) {
		// code1 is not read; only its presence selects this overload over the three-argument one
		// below.
		super(Method.POST, HOST + relativeUrl_verification, listener, errorListener, c);
	}
	
	public SendMessageRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context c) {
		super(Method.POST, HOST + relativeUrl_bankcard, listener, errorListener, c);
	}

}
