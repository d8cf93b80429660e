/*
 * Builds a POST to /v2/BookPurchase/myBookPurchaseRecord with the paging ints page and rows;
 * unlike MyInvestRequest, the page-size key here is rows rather than num.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class OrderRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/BookPurchase/myBookPurchaseRecord";

	public OrderRequest(int page, int rows,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try {
			jsonObj.put("page", page);
			jsonObj.put("rows", rows);
		} catch (Exception e) {
		}
	}

}
