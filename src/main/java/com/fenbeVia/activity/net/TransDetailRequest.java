/*
 * Builds a POST request for an asset-transfer bid's detail, sending bidId under the key id. Put
 * failures are ignored.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class TransDetailRequest extends BaseRequest {
	private static final String relativeUrl_trans="/v2/AssetTrans/assetTransBidDetail";
	public TransDetailRequest(String bidId,Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context c) {
		super(Method.POST, HOST+relativeUrl_trans, listener, errorListener, c);
		try {
			jsonObj.put("id",bidId);
		} catch (Exception e) {
		}
	}

}
