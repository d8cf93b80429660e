/*
 * POST request for the book purchase record list, paged by page and rows; both go into the JSON
 * body, and any failure while adding them is ignored.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class ActivityOfOrderRequest  extends BaseRequest{
	
	 private static final String relativeUrl = "/v2/BookPurchase/bookPurchaseRecord";
	 
	public ActivityOfOrderRequest(int page,int rows,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener,Context context) {
		super(Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try {
			jsonObj.put("page", page);
			jsonObj.put("rows", rows);
		} catch (Exception e) {}
	}}
