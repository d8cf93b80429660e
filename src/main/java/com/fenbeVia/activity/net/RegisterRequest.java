/*
 * Three constructors target different endpoints under /v2/Register: the three-string one posts to
 * /v2/Register/messageNo, the four-string one to /v2/Register itself, and the listener-only one to
 * /v2/Register/showRegisterCode with no fields.
 */
package com.fenbeVia.activity.net;

import android.content.Context;
import android.util.Base64;

import com.android.volley.Response;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.EncryptHelper;
import com.fenbeVia.activity.utils.ShareData;

import org.json.JSONObject;

public class RegisterRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/Register";
	private static final String relativeUrl1 = "/v2/Register/showRegisterCode";

	public RegisterRequest(String mobile, String password, String checkSum,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		// The /messageNo suffix is appended to relativeUrl here at the call rather than kept as a
		// constant like relativeUrl1.
		super(Method.POST, HOST + relativeUrl+"/messageNo", listener, errorListener, context);
		try {
			String encryptPwd = password;
			// The password is encrypted with the remark-derived key when Constant.isEncrypt is
			// set; any failure while decoding or encrypting skips all three puts.
			if (Constant.isEncrypt) {
				byte[] remarkByte = Base64.decode(
						ShareData.head.getString("remark"), Base64.DEFAULT);
				String remarkStr = new String(remarkByte, "US-ASCII");
				encryptPwd = EncryptHelper.encrypt(password, remarkStr);
			}
			// The mobile number goes under the key username and checkSum under checkNum, while the
			// four-string constructor uses the key mobile.
			jsonObj.put("checkNum", checkSum);
			jsonObj.put("username", mobile);
			jsonObj.put("password", encryptPwd);
		} catch (Exception e) {
		}
	}
	
	public RegisterRequest(String mobile, String pwd,String registerCode,String temp,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.POST, HOST + relativeUrl, listener, errorListener, context);
		System.out.println("我是注册的URL：" + HOST + relativeUrl);
		try {
			// This constructor has no isEncrypt branch, so pwd is put exactly as passed, and
			// registerCode is left out when null.
			String encryptPwd = pwd;
			jsonObj.put("mobile", mobile);
			jsonObj.put("password", encryptPwd);
			if (registerCode != null) {
				jsonObj.put("registerCode", registerCode);
			} 
		} catch (Exception e) {
		}
	}
	public RegisterRequest(
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.POST, HOST + relativeUrl1, listener,errorListener, context);
		
	}


}
