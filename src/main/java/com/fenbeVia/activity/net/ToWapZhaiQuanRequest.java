/*
 * Builds a POST request for the asset-transfer contract with a string id. TrentractRequset posts
 * to the same path, but with an int id and an extra show flag.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class ToWapZhaiQuanRequest extends BaseRequest {
    private static final String relativeUrl = "/v2/Contract/assetTransContract";

    public ToWapZhaiQuanRequest(String id,
                                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                                Context c) {
        super(Method.POST, HOST + relativeUrl, listener, errorListener, c);
        try {
            jsonObj.put("id", id);

        } catch (Exception e) {
        }
    }
}
