/*
 * Builds a POST request for identity verification, carrying the real name, the ID number and the
 * mobile number.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class VerifyIDRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/AfterRegister/identityVerify";

	public VerifyIDRequest(String realName, String IDno,String mobile,
			Response.Listener<JSONObject> listener, Response.ErrorListener listener2, Context c) {
		super(Method.POST, HOST + relativeUrl, listener, listener2, c);
		try {
			// The parameter names differ from the wire keys: realName goes out as realname and
			// IDno as cardno.
			jsonObj.put("realname", realName);
			jsonObj.put("cardno", IDno);
			jsonObj.put("mobile",mobile);
		} catch (Exception e) {
		}
	}
}
