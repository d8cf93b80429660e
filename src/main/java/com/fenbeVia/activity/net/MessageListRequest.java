/*
 * The constructor called picks one of two endpoints: the paged one posts start and rows to
 * /v2/Message/messageList, and the no-argument one posts to /v2/Message/readAllMessages with no
 * fields.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class MessageListRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/Message/messageList";
	private static final String relativeUrl_info = "/v2/Message/readAllMessages";
	public MessageListRequest(int start, int rows,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try {
			jsonObj.put("start", start);
			jsonObj.put("rows", rows);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Targets relativeUrl_info instead of relativeUrl, so leaving out the paging arguments also
	 * changes which endpoint is hit.
	 */
	public MessageListRequest(
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.POST, HOST + relativeUrl_info, listener, errorListener, context);		

	}

}
