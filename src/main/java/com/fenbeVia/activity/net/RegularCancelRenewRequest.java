/*
 * Builds a POST request to the regular-plan cancelRenew endpoint. It puts the integer id and the
 * mobile number into the inherited jsonObj. Any exception thrown while putting those fields is
 * caught and ignored, so construction never fails here.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class RegularCancelRenewRequest extends BaseRequest {
    private static final String relativeUrl = "/v2/Regular/cancelRenew";

    public RegularCancelRenewRequest(int id, String mobile,
                                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                                     Context c) {
        super(Method.POST, HOST + relativeUrl, listener, errorListener, c);
        try {
            jsonObj.put("id", id);
            jsonObj.put("mobile", mobile);

        } catch (Exception e) {
        }
    }
}
