/*
 * The class has two constructors: one builds a GET to /v2/Dict/questionList with no fields, the
 * other a POST to /v2/AfterRegister/safeQuestionCheck with a question id, its answer and the pay
 * password.
 */
package com.fenbeVia.activity.net;

import android.content.Context;
import android.util.Base64;

import com.android.volley.Response;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.EncryptHelper;
import com.fenbeVia.activity.utils.ShareData;

import org.json.JSONObject;

public class QuestionListRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/Dict/questionList";
	private static final String relativeUrl2 = "/v2/AfterRegister/safeQuestionCheck";
	public QuestionListRequest(Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.GET, HOST + relativeUrl, listener, errorListener, context);
	}

	public QuestionListRequest(int question,String answer,String  payPassword,Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.POST, HOST + relativeUrl2, listener, errorListener, context);
		try {
			String encryptPwd = payPassword;
			// As in LoginRequest, the pay password is encrypted with the key decoded from the
			// remark in ShareData.head when Constant.isEncrypt is set; a failure there skips all
			// three puts.
			if (Constant.isEncrypt) {
				byte[] remarkByte = Base64.decode(
						ShareData.head.getString("remark"), Base64.DEFAULT);
				String remarkStr = new String(remarkByte, "US-ASCII");
				encryptPwd = EncryptHelper.encrypt(payPassword, remarkStr);
			}
			jsonObj.put("question", question);
			jsonObj.put("answer", answer);
			jsonObj.put("payPassword", encryptPwd);			

		} catch (Exception e) {
		}
	}
	

}
