/*
 * Builds a POST request for the asset-transfer contract with an integer id and show fixed at 1.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class TrentractRequset extends BaseRequest {
    private static final String relativeUrl = "/v2/Contract/assetTransContract";

    public TrentractRequset(int myid,
                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                            Context c) {
        super(Method.POST, HOST + relativeUrl, listener, errorListener, c);
        try {
            jsonObj.put("id", myid);
            // show is always 1. Apart from id being numeric, this is the only field difference
            // from ToWapZhaiQuanRequest.
            jsonObj.put("show", 1);
        } catch (Exception e) {
        }
    }
}
