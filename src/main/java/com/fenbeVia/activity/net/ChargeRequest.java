/*
 * Builds a POST to the inner recharge endpoint with mobile, the amount men and the payment
 * password under paykey. The password is encrypted first when Constant.isEncrypt is set.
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

public class ChargeRequest extends BaseRequest {

	private static final String relativeUrl = "/v2/WantRecharge/goRechargeInner";
	
	public ChargeRequest(String mobile,double men,String paykey, 
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context context) {
		super(Request.Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try{

			// Encryption runs before the puts, so a missing or malformed remark skips every field.
			// The password key here is spelled paykey with a lowercase k, unlike the payKey used
			// elsewhere.
			if(Constant.isEncrypt){
				byte[] remarkByte = Base64.decode(ShareData.head.getString("remark"), Base64.DEFAULT);
				String remark = new String(remarkByte, "US-ASCII");
				paykey = EncryptHelper.encrypt(paykey, remark);
			}
			jsonObj.put("mobile", mobile);
			jsonObj.put("men", men);
			jsonObj.put("paykey", paykey);
			
		}
		catch(Exception e){
			
		}
	}


}
