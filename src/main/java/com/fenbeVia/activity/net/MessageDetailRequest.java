/*
 * Builds a POST to /v2/Message/messageDetail whose single field is the message id as a string;
 * with org.json, putting a null id leaves the key out.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class MessageDetailRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/Message/messageDetail";

	public MessageDetailRequest(String id,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try {
			jsonObj.put("id", id);
			
		} catch (Exception e) {
		}
	}

}
