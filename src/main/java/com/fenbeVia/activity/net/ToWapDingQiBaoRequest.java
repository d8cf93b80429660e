/*
 * Builds a POST request for the regular service contract, sending the given cId under the key cId.
 * Any exception from the put is swallowed.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class ToWapDingQiBaoRequest extends BaseRequest {
    private static final String relativeUrl = "/v2/Contract/regularServiceContract";

    public ToWapDingQiBaoRequest(String cId,
                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                                 Context c) {
        super(Method.POST, HOST + relativeUrl, listener, errorListener, c);
        try {
            jsonObj.put("cId", cId);

        } catch (Exception e) {
        }
    }
}
