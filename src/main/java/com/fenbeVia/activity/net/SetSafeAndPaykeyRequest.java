/*
 * Builds a POST request that submits a security-question id and answer together with the pay
 * password. Only the pay password is encrypted, and only when Constant.isEncrypt is set.
 */
package com.fenbeVia.activity.net;

import android.content.Context;
import android.util.Base64;

import com.android.volley.Response;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.EncryptHelper;
import com.fenbeVia.activity.utils.ShareData;

import org.json.JSONObject;

public class SetSafeAndPaykeyRequest extends BaseRequest {
    private static final String relativeUrl = "/v2/AfterRegister/safeQuestionCheck";


    public SetSafeAndPaykeyRequest(String id, String answer, String payPassword,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener listener2, Context c) {

        super(Method.POST, HOST + relativeUrl, listener, listener2, c);
        // Defaults to the plain password, so it is sent unchanged when encryption is off.
        String tmpKey = payPassword;
        try {
            if (Constant.isEncrypt) {//需要加密
                // If remark cannot be read, decoded or used, the catch skips all three puts,
                // including id and answer, which are never encrypted.
                byte[] bytesremark = Base64.decode(ShareData.head.getString("remark"), Base64.DEFAULT);
                String remark = new String( bytesremark, "US-ASCII");
                tmpKey = EncryptHelper.encrypt(payPassword, remark);
            }
            jsonObj.put("id", id);
            jsonObj.put("answer", answer);
            jsonObj.put("payPassword", tmpKey);

        } catch (Exception e) {
        }
    }


}
