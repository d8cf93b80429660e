/*
 * Builds a POST to /v2/Contract/loan that puts a bid id, an investment amount and a show flag into
 * the jsonObj inherited from BaseRequest.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class LoanContactRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/Contract/loan";

	public LoanContactRequest(String bidId,
			double investmentAmount,
			int show, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.POST, HOST + relativeUrl, listener, errorListener, context);
		try {
			jsonObj.put("bidId", bidId);
			// put with a double throws for a NaN or infinite amount; the catch then skips this key
			// and show, but the request object is still constructed.
			jsonObj.put("investmentAmount", investmentAmount);
			jsonObj.put("show", show);
		} catch (Exception e) {
		}
	}

}
