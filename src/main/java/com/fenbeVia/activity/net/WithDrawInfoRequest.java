/*
 * Builds a POST request to the WantMention endpoint. Although it uses POST, nothing is put into
 * jsonObj.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class WithDrawInfoRequest extends BaseRequest {
    private static final String relativeUrl = "/v2/WantMention";

    public WithDrawInfoRequest(Response.Listener<JSONObject> listener, Response.ErrorListener listener2,
                               Context c) {
        super(Method.POST, HOST + relativeUrl, listener, listener2, c);
    }
}
