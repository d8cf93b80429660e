/*
 * Builds the login POST: the password is encrypted when Constant.isEncrypt is set, then mobile,
 * ifCheckCode and password are put, and from and code are added only when their arguments are
 * non-null.
 */
package com.fenbeVia.activity.net;

import android.content.Context;
import android.util.Base64;

import com.android.volley.Response;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.EncryptHelper;
import com.fenbeVia.activity.utils.ShareData;

import org.json.JSONObject;

public class LoginRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/Login/login";

	public LoginRequest(String mobile, String gestureCode, String password,
			String checkCode, String ifCheckCode,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try {
			String encryptPwd = password;
			// The key comes from the "remark" string in ShareData.head, Base64-decoded and read as
			// US-ASCII, so head must already hold it before this request is built; any failure
			// here skips every put below and leaves jsonObj without fields.
			if (Constant.isEncrypt) {
				byte[] remarkByte = Base64.decode(
						ShareData.head.getString("remark"), Base64.DEFAULT);
				String remarkStr = new String(remarkByte, "US-ASCII");
				encryptPwd = EncryptHelper.encrypt(password, remarkStr);
			}
			jsonObj.put("mobile", mobile);
			jsonObj.put("ifCheckCode", ifCheckCode);
			jsonObj.put("password", encryptPwd);
			// gestureCode is sent under the key "from"; a null leaves the key out rather than
			// sending an empty value.
			if (gestureCode != null) {
				jsonObj.put("from", gestureCode);
			}
			if (checkCode != null) {
				jsonObj.put("code", checkCode);
			}
		} catch (Exception e) {
		}
	}

}
