/*
 * POST request for the bid list with start and rows in the JSON body; as in the other list
 * requests, a failed put is ignored.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class BidListRequest extends BaseRequest{
	 private static final String relativeUrl = "/v2/Bid/bidList";

	public BidListRequest(int start,int rows,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener,Context context) {
		super(Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try {
			jsonObj.put("start", start);
			jsonObj.put("rows", rows);
		} catch (Exception e) {}
	}
}
