/*
 * Builds a POST request to the same Message/setSwitch endpoint that SetSwitchRequest uses, putting
 * mobile and type into the inherited jsonObj. Put failures are swallowed.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class SwitchPushRequest extends BaseRequest {
    private static final String relativeUrl = "/v2/Message/setSwitch";

    public SwitchPushRequest(String mobile, int type, int onoff,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                             Context c) {
        super(Method.POST, HOST + relativeUrl, listener, errorListener, c);
        try {
            jsonObj.put("mobile", mobile);
            jsonObj.put("type", type);
            jsonObj.put("type", type);
        } catch (Exception e) {
        }

        //上面参数缺验证
    }

}
