/*
 * Builds a POST request that changes the pay password, sending mobile, the old and new pay keys
 * and a verification code. Both keys are encrypted with the decoded remark from ShareData.head
 * when Constant.isEncrypt is on.
 */
package com.fenbeVia.activity.net;

import android.content.Context;
import android.util.Base64;

import com.android.volley.Response;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.EncryptHelper;
import com.fenbeVia.activity.utils.ShareData;

import org.json.JSONObject;

public class ResetPayPWDRequest extends BaseRequest {
    private static final String relativeUrl = "/v2/SafeManage/editPayKey";

    public ResetPayPWDRequest(String mobile, String oldPayKey, String payKey, String code,
                              Response.Listener<JSONObject> listener, Response.ErrorListener listener2,
                              Context c) {

        super(Method.POST, HOST + relativeUrl, listener, listener2, c);
        // Start from the plain keys so that the same puts serve both the encrypted and the
        // unencrypted case.
        String tmpOldKey = oldPayKey;
        String tmpnewKey = payKey;
        try {
            if (Constant.isEncrypt) {//需要加密
                // Encryption runs before any put, so a failure here leaves jsonObj without mobile
                // and code as well.
                byte[] bytesremark = Base64.decode(ShareData.head.getString("remark"), Base64.DEFAULT);
                String remark = new String( bytesremark, "US-ASCII");
                tmpOldKey = EncryptHelper.encrypt(oldPayKey, remark);
                tmpnewKey = EncryptHelper.encrypt(payKey, remark);
            }

            jsonObj.put("mobile", mobile);
            jsonObj.put("oldPayKey", tmpOldKey);
            jsonObj.put("payKey", tmpnewKey);
            jsonObj.put("code", code);

        } catch (Exception e) {
        }
    }

}
