/*
 * POST request for asset redemption carrying mobile, record and bid ids, amount and the pay key;
 * the pay key is encrypted first when Constant.isEncrypt is set.
 */
package com.fenbeVia.activity.net;

import android.content.Context;
import android.util.Base64;

import com.android.volley.Response;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.EncryptHelper;
import com.fenbeVia.activity.utils.ShareData;

import org.json.JSONObject;

public class ApplyRedeemRequest extends BaseRequest {
	
	 private static final String relativeUrl = "/v2/AssetTrans/redemption";

	public ApplyRedeemRequest(String mobile,String bidRecordId,String bidId,String amount,String payKey,Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.POST, HOST + relativeUrl, listener, errorListener, context);
		String remarkStr;
		String encryptPwd = payKey;
		try {
			if (Constant.isEncrypt) {
				
				// The key comes from the remark field of ShareData.head, which BaseRequest fills
				// from the last delivered response. If that field is missing or fails to decode,
				// the catch skips every put below and the body stays empty.
				byte[] remarkByte = Base64.decode(ShareData.head.getString("remark"), Base64.DEFAULT);
				remarkStr = new String(remarkByte, "US-ASCII");
				encryptPwd = EncryptHelper.encrypt(payKey, remarkStr);
			}
			jsonObj.put("mobile", mobile);
			jsonObj.put("bidRecordId", bidRecordId);
			jsonObj.put("bidId", bidId);
			jsonObj.put("amount", amount);
			jsonObj.put("payKey", encryptPwd);
		} catch (Exception e) {}
	}
}
