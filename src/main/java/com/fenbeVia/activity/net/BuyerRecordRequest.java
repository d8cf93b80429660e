/*
 * Builds POST requests for a product's investment records, one slice at a time, with start and
 * rows passed through unchanged. The first constructor queries buyerRecord by bidId. The second is
 * picked by its trailing int and queries the Regular record list with the id under pid.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class BuyerRecordRequest extends BaseRequest {
	
	/** 投资记录URL */
	private static final String relativeUrl =  "/v2/BuyBid/buyerRecord";
	/** 定期宝投资记录URL */
	private static final String relativeUrl_Regaer =  "/v2/Regular/regularRecordlist";
	
	public BuyerRecordRequest(String bidId, int start, int rows,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
		super(Request.Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try {
			jsonObj.put("bidId",bidId);
			jsonObj.put("start",start);
			jsonObj.put("rows",rows);
		} catch (Exception e) {

		}
	}

	/** 定期宝投资记录URL */
	public BuyerRecordRequest(String bidId, int start, int rows,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context,int code) {
		// The int argument only distinguishes this overload. The id goes under pid because the
		// Regular list uses that field name.
		super(Request.Method.POST, HOST + relativeUrl_Regaer, listener, errorListener, context);
		try {
			jsonObj.put("pid",bidId);
			jsonObj.put("start",start);
			jsonObj.put("rows",rows);
		} catch (Exception e) {

		}
	}


}
