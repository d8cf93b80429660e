/*
 * GET request for the activity-info path; it adds no parameters and takes the loading dialog,
 * timeout and headers from BaseRequest.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class ActivityInfoRequest extends BaseRequest {
	private static final String activityaInfoUrl = "/v2/Index/activityInfo";
	public ActivityInfoRequest( Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
		super(Method.GET, HOST + activityaInfoUrl, listener, errorListener, context);
	}

}
