/*
 * Builds a parameterless GET request for the start-image endpoint under HOST. No fields are put
 * into jsonObj.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class StartPictureRequest extends BaseRequest {
    private static final String relativeUrl = "/v2/Index/startImage";

    public StartPictureRequest(Response.Listener<JSONObject> listener,
                               Response.ErrorListener listener2, Context c) {
        super(Method.GET, HOST + relativeUrl, listener, listener2, c);
    }
}
