/*
 * POST request for the activity list, paged by start and rows.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class ActivityListRequest extends BaseRequest{
	/**
	 * 活动列表
	 * **/
	 private static final String relativeUrl = "/v2/Activity/activityList";
	 
	public ActivityListRequest(int start,int rows,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener,Context context) {
		super(Method.POST, HOST + relativeUrl, listener, errorListener, context);
		// Both values go into jsonObj, which BaseRequest encodes into its single param field; any
		// exception here is ignored and the request is still built.
		try {
			jsonObj.put("start", start);
			jsonObj.put("rows", rows);
		} catch (Exception e) {}
	}

}
