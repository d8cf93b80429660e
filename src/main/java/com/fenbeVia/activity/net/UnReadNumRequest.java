/*
 * Builds a field-less POST request for the unread message count; no jsonObj entries are added.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class UnReadNumRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/Message/getUnReadNum";

	public UnReadNumRequest(  Response.Listener<JSONObject> listener,
			Response.ErrorListener listener2, Context c) {
		super(Method.POST, HOST + relativeUrl, listener, listener2, c);
	}
}
