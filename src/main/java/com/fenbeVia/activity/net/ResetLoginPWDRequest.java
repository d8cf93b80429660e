/*
 * Builds a POST request that changes the login password, sending mobile, old key, new key and
 * verification code. When Constant.isEncrypt is set, both keys are first encrypted with a key
 * taken from the remark field of ShareData.head.
 */
package com.fenbeVia.activity.net;

import android.content.Context;
import android.util.Base64;

import com.android.volley.Response;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.EncryptHelper;
import com.fenbeVia.activity.utils.ShareData;

import org.json.JSONObject;

public class ResetLoginPWDRequest extends BaseRequest {
    private static final String relativeUrl = "/v2/SafeManage/updateLoginPwd";

    public ResetLoginPWDRequest(String mobile, String oldloginKey, String newKey, String code,
                                Response.Listener<JSONObject> listener, Response.ErrorListener listener2,
                                Context c) {

        super(Method.POST, HOST + relativeUrl, listener, listener2, c);
        // The plain values are the defaults, so the keys go out unchanged when encryption is
        // switched off.
        String tmpOldKey = oldloginKey;
        String tmpnewKey = newKey;
        try {
            if (Constant.isEncrypt) {//需要加密
                // If remark is missing, or decoding or encryption throws, the catch skips every
                // put below and jsonObj gets none of the four fields.
                byte[] bytesremark = Base64.decode(ShareData.head.getString("remark"), Base64.DEFAULT);
                String remark = new String( bytesremark, "US-ASCII");
                tmpOldKey = EncryptHelper.encrypt(oldloginKey, remark);
                tmpnewKey = EncryptHelper.encrypt(newKey, remark);
            }

            jsonObj.put("mobile", mobile);
            jsonObj.put("loginKey", tmpOldKey);
            jsonObj.put("newKey", tmpnewKey);
            jsonObj.put("code", code);

        } catch (Exception e) {
        }
    }

}
