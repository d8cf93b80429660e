/*
 * Builds POST requests to a caller-supplied URL, optionally carrying the mobile number in jsonObj.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class Tokentions extends BaseRequest {
    private static final String relativeUrl = "/v2/Page/questions";

    public Tokentions(String relativeUrl_one, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context c) {
        // The first argument is passed straight through without the HOST prefix, so callers must
        // supply the full URL.
        super(Method.POST, relativeUrl_one, listener, errorListener, c);
    }
    public  Tokentions(String relativeUrl_one , String mobile,Response.Listener<JSONObject> listener,
    		Response.ErrorListener errorListener, Context c){
    	super(Method.POST, relativeUrl_one, listener, errorListener, c);
        try {
            jsonObj.put("mobile", mobile);
        } catch (Exception e) {
        }
    }
}
