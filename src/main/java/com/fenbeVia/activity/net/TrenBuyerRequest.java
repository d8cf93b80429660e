package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class TrenBuyerRequest extends BaseRequest {
	private static final String relativeUrl ="/v2/AssetTrans/assetTransBidRecordlist";
	/**
	 * bidId
	 * start
	 * rows
	 * @param bidId
	 * @param start
	 * @param rows
	 * @param listener
	 * @param errorListener
	 * @param c
	 */
	public TrenBuyerRequest(String bidId,int start,int rows,Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context c) {
		super(Method.POST, HOST+relativeUrl, listener, errorListener, c);
		try {
			// start and rows page through the bid records; bidId is sent as id.
			jsonObj.put("id",bidId);
			jsonObj.put("start",start);
			jsonObj.put("rows",rows);
		} catch (Exception e) {
		}
	}


}
