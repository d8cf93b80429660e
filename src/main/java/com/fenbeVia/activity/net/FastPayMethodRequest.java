/*
 * Builds a POST to the fastPayment endpoint that asks for the quick payment status. The
 * constructor adds nothing to the inherited jsonObj, so only the listener, error listener and
 * context vary between calls.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 快捷支付状态
 * @param listener
 * @param errorListener
 * @param context
 *
 */
public class FastPayMethodRequest extends BaseRequest {
	/** 获取快捷支付状态  */
	private static final String relativeUrl= "/v2/WantRecharge/fastPayment";


	public FastPayMethodRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context context) {
		super(Request.Method.POST, HOST + relativeUrl, listener, errorListener, context);
		
	}
}
