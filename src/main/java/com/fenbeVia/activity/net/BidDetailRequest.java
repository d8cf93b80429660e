/*
 * POST request to one of three detail endpoints, chosen by the constructor's argument count. bidId
 * goes to bid detail, pid with one extra int goes to regular detail, and id with two extra ints
 * goes to transfer detail.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class BidDetailRequest extends BaseRequest {

	 private static final String relativeUrl = "/v2/Bid/bidDetail";
	 private static final String relativeUrl_request = "/v2/Regular/regularDetail";
	 private static final String relativeUrl_Transfet = "/v2/AssetTrans/assetTransBidDetail";
	public BidDetailRequest(String bidId,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
		super(Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try {
			jsonObj.put("bidId", bidId);	
		} catch (Exception e) {}
	}

	/**
	 * The trailing int distinguishes this overload from the bidId one, which has the same leading
	 * types; it sends pid to the regular-detail path.
	 */
	public BidDetailRequest(String pid,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context,int code) {
		super(Method.POST, HOST + relativeUrl_request, listener, errorListener, context);
		try {
			jsonObj.put("pid", pid);	
		} catch (Exception e) {}
	}
	
	/**
	 * The two trailing ints select this overload, which sends id to the transfer-detail path.
	 */
	public BidDetailRequest(String id,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context,int code,int new_code) {
		super(Method.POST, HOST + relativeUrl_Transfet, listener, errorListener, context);
		try {
			jsonObj.put("id", id);	
		} catch (Exception e) {}
	}
}
