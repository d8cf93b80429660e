/*
 * Builds a POST to HOST plus the goMention path and fills the inherited jsonObj with mobile, men,
 * pay, bankCid and code. The pay value is first encrypted with a key taken from ShareData.head.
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

public class WithDrawRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/WantMention/goMention";

	public WithDrawRequest(String mobile,double men, String pay,String bankCid,String code,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context context) {
		super(Request.Method.POST, HOST + relativeUrl, listener, errorListener, context);
		// If any step throws, the remaining puts are skipped, and the request is still built with
		// only the fields added before the failure.
		try {
			String pay_pwd = pay;
			// Constant.isEncrypt is a final true, so this branch always runs. The Base64 "remark"
			// text is decoded, read as ASCII and used as the EncryptHelper key.
			if (Constant.isEncrypt) {
				byte[] remark = Base64.decode(ShareData.head.getString("remark"), Base64.DEFAULT);
				String remark_key = new String(remark, "US-ASCII");
				pay_pwd = EncryptHelper.encrypt(pay, remark_key);
			}
			jsonObj.put("mobile", mobile);
			jsonObj.put("men", men);
			jsonObj.put("pay", pay_pwd);
			jsonObj.put("bankCid", bankCid);
			jsonObj.put("code",  code);
		} catch (Exception e) {
		}
	}
	
}
