package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 绑定银行卡
 * @param mobile 手机号
 * @param bankId 银行编号
 * @param bankNum 银行卡号
 * @param code 验证码
 * @param listener
 * @param errorListener
 * @param context
 *
 */
public class BindBankRequest extends BaseRequest {

	private static final String relativeUrl = "/v2/AddBankCard/addCardPE";
	public BindBankRequest(String mobile, String bankId, String bankNum, String code,  
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context context) {
		// Posts the card binding fields; the verification code is sent in plain form, unlike the
		// pay passwords in the payment requests.
		super(Request.Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try{
			// Keys are literals and values are strings, so these puts do not throw; a null value
			// leaves its field out.
			jsonObj.put("mobile", mobile);
			jsonObj.put("bankId", bankId);
			jsonObj.put("bankNum", bankNum);
			jsonObj.put("code", code);
		}catch(Exception e){
			
		}
	}

}
