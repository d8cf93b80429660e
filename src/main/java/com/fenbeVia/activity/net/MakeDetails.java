/*
 * Builds a POST to /v2/BookPurchase/applyBook with the mobile number, the bid amount, period and
 * interest as strings, and payKey, which is encrypted first when Constant.isEncrypt is set, using
 * the same remark-derived key as LoginRequest.
 */
package com.fenbeVia.activity.net;

import android.content.Context;
import android.util.Base64;

import com.android.volley.Response;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.EncryptHelper;
import com.fenbeVia.activity.utils.ShareData;

import org.json.JSONObject;

public class MakeDetails extends BaseRequest{
	
    private static final String relative_chase = "/v2/BookPurchase/applyBook";
    public MakeDetails(String mobile,
    		String bidAmount,
    		String bidPeriod,
    		String bidInterest,
    		String payKey,
    		Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context){
        super(Method.POST,HOST+relative_chase,listener,errorListener,context);
        try{
        	String encryptPwd = payKey;
			// Decoding and encryption run before any put, so a missing remark or an encryption
			// failure leaves jsonObj with none of the five fields.
			if (Constant.isEncrypt) {
				byte[] remarkByte = Base64.decode(
						ShareData.head.getString("remark"), Base64.DEFAULT);
				String remarkStr = new String(remarkByte, "US-ASCII");
				encryptPwd = EncryptHelper.encrypt(payKey, remarkStr);
			}
            jsonObj.put("mobile", mobile);
            jsonObj.put("bidAmount", bidAmount);
            jsonObj.put("bidPeriod", bidPeriod);
            jsonObj.put("bidInterest", bidInterest);
            // Only payKey is transformed; the amount, period and interest strings are sent
            // unparsed, exactly as the caller formatted them.
            jsonObj.put("payKey", encryptPwd);
        }catch(Exception e){
        }
    }
}
