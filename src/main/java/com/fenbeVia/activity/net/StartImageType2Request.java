/*
 * Builds GET requests either to a caller-supplied absolute URL or, when no URL is given, to HOST
 * plus the preLogin path.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class StartImageType2Request extends BaseRequest {
	private static final String relativeUrl = "/v2/Login/preLogin";

	public StartImageType2Request( String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener listener2, Context c) {
		// url is used as given, without the HOST prefix, so it must be a complete address.
		super(Method.GET, url, listener, listener2, c);
	}

	public StartImageType2Request(Response.Listener<JSONObject> listener,
			Response.ErrorListener listener2, Context c) {
		super(Method.GET, HOST + relativeUrl, listener, listener2, c);
	}
}
