/*
 * POST request for the activity-info path joined to HOST; its body object stays empty, yet
 * getParams still encodes it and sends it.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class ActivityInfo extends BaseRequest {
	/**活动推荐
	 */
	public static final String relativeUrl = "v2/Index/activityInfo";

	public ActivityInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
		super(Method.POST, HOST +relativeUrl, listener, errorListener, context);
	}
}
