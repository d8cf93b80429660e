/*
 * Builds a POST request to the regular redemptionJump endpoint, with a string id and the mobile
 * number in the inherited jsonObj.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class RegularRedemptionJump extends BaseRequest {
    private static final String relativeUrl = "/v2/Regular/redemptionJump";

    public RegularRedemptionJump(String id, String mobile,
                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                                 Context c) {
        // Unlike the cancel-renew request, id arrives here as a String, so it is sent as a JSON
        // string rather than a number.
        super(Method.POST, HOST + relativeUrl, listener, errorListener, c);
        try {
            jsonObj.put("id", id);
            jsonObj.put("mobile", mobile);

        } catch (Exception e) {
        }
    }
}
