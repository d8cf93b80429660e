/*
 * Builds a GET request to /v2/Page/inviteFriends with no fields of its own, passing only the two
 * listeners and the context to BaseRequest.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class InviteFriendsRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/Page/inviteFriends";

	public InviteFriendsRequest(Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.GET, HOST + relativeUrl, listener, errorListener, context);
	
	}

}
