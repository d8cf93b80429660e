/*
 * Builds a parameterless GET request to the SafeManage endpoint. Unlike the POST requests beside
 * it, nothing is put into jsonObj.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class SafeManagerRequest extends BaseRequest {
    private static final String relativeUrl = "/v2/SafeManage";

    public SafeManagerRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context c) {
        super(Method.GET, HOST + relativeUrl, listener, errorListener, c);
    }
}
