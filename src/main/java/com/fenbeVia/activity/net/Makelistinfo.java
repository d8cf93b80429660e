/*
 * Builds a POST to /v2/BookPurchase/bookPurchaseList with no fields of its own, handing only the
 * listeners and context to BaseRequest.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class Makelistinfo extends BaseRequest{
	private static final String relative_chase = "/v2/BookPurchase/bookPurchaseList";

	public Makelistinfo(Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {

		super(Method.POST, HOST + relative_chase, listener, errorListener,
				context);
	}
	
	
	
}
