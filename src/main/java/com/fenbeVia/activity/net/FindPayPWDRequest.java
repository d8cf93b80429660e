/*
 * Builds the POSTs for recovering a payment password, and the argument list chooses the step.
 * Mobile alone goes to forgetPayPwd. Mobile, login password, security answer and check number go
 * to findPayPwd. Mobile and a new payment password go to resetPayPwd. When Constant.isEncrypt is
 * set, the two password-carrying constructors pass the password through EncryptHelper, using text
 * decoded from ShareData.head.
 */
package com.fenbeVia.activity.net;

import android.content.Context;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.Response;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.EncryptHelper;
import com.fenbeVia.activity.utils.ShareData;

import org.json.JSONObject;

public class FindPayPWDRequest extends BaseRequest {

	private static final String relativeUrl = "/v2/SafeManage/findPayPwd"; 
	private static final String relativeUrl1 = "/v2/SafeManage/resetPayPwd";
	private static final String relativeUrl2 = "/v2/SafeManage/forgetPayPwd";
	
	public FindPayPWDRequest(String mobile,String loginKey, 
			String answer, String checkNum, 
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context context) {
			
		super(Request.Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try{
			
			// Only loginKey is encrypted here; answer and checkNum are sent as given.
			if(Constant.isEncrypt){
				byte[] remarkByte = Base64.decode(ShareData.head.getString("remark"), Base64.DEFAULT);
				String remark = new String(remarkByte, "US-ASCII");
				
				loginKey = EncryptHelper.encrypt(loginKey, remark);
				
			}
			jsonObj.put("mobile", mobile);
			jsonObj.put("loginKey", loginKey);
			jsonObj.put("answer", answer);
			jsonObj.put("checkNum", checkNum);
		}catch(Exception e){
			
		}
	}

	public FindPayPWDRequest(String mobile,String payKey, 
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context context) {
			
		super(Request.Method.POST, HOST + relativeUrl1, listener, errorListener, context);
		try{
			
			// If the remark cannot be read or decoded, the catch is reached before any put and the
			// body stays empty.
			if(Constant.isEncrypt){
				byte[] remarkByte = Base64.decode(ShareData.head.getString("remark"), Base64.DEFAULT);
				String remark = new String(remarkByte, "US-ASCII");
				payKey = EncryptHelper.encrypt(payKey, remark);
			}
			jsonObj.put("mobile", mobile);
			jsonObj.put("payKey", payKey);
		}catch(Exception e){
			
		}
	}
	
	public FindPayPWDRequest(String mobile,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context context) {
			
		super(Request.Method.POST, HOST + relativeUrl2, listener, errorListener, context);
		try{
			// Only mobile is sent; this step carries no password, so no encryption is done.
			jsonObj.put("mobile", mobile);
		}catch(Exception e){
			
		}
	}
	
}
