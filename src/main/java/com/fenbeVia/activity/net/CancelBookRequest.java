/*
 * Builds a POST that cancels a reservation. It sends mobile, the numeric reserveId and the payment
 * password, and the password goes through EncryptHelper first when encryption is on.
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

/**
 * 预约购买--撤销预约
 * @param mobile
 * @param reserveId
 * @param payKey
 * @param listener
 * @param errorListener
 * @param context
 *
 */
public class CancelBookRequest extends BaseRequest {

	private static final String relativeUrl = "/v2/BookPurchase/cancelBook";
	public CancelBookRequest(String mobile, int reserveId,  String payKey, 
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context context) {
		super(Request.Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try{
			
			// The encryption key text comes from Base64-decoding the remark in ShareData.head.
			// This step precedes the puts, so if it fails the body stays empty and the request is
			// still constructed.
			if(Constant.isEncrypt){
				byte[] remarkByte = Base64.decode(ShareData.head.getString("remark"), Base64.DEFAULT);
				String remark = new String(remarkByte, "US-ASCII");
				payKey = EncryptHelper.encrypt(payKey, remark);
			}
			jsonObj.put("mobile", mobile);
			jsonObj.put("reserveId", reserveId);
			jsonObj.put("payKey", payKey);
		}catch(Exception e){
			
		}
	}

}
