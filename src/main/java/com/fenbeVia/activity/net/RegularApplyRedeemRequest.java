/*
 * Builds the POST to /v2/Regular/redemption with a string id, the pay key and the mobile number;
 * the pay key is encrypted first when Constant.isEncrypt is set, using a key Base64-decoded from
 * the remark in ShareData.head.
 */
package com.fenbeVia.activity.net;

import android.content.Context;
import android.util.Base64;

import com.android.volley.Response;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.EncryptHelper;
import com.fenbeVia.activity.utils.ShareData;

import org.json.JSONObject;

/**
 * 定期申请赎回
 */
public class RegularApplyRedeemRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/Regular/redemption";
	public RegularApplyRedeemRequest( String id,String payKey,String mobile,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try {
			String encryptPwd = payKey;
			// Because encryption comes before every put, a missing remark or an encryption error
			// leaves id, payKey and mobile all out of jsonObj.
			if (Constant.isEncrypt) {
				byte[] remarkByte = Base64.decode(
						ShareData.head.getString("remark"), Base64.DEFAULT);
				String remarkStr = new String(remarkByte, "US-ASCII");
				encryptPwd = EncryptHelper.encrypt(payKey, remarkStr);
			}
			jsonObj.put("id", id);
			jsonObj.put("payKey", encryptPwd);
			jsonObj.put("mobile", mobile);
		} catch (Exception e) {
		}
	}

}
