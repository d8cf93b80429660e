/*
 * Builds a POST for a bid's guarantee contract, sending the numeric bidId and the showDetail flag
 * as JSON numbers.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class GuaranteRequest extends BaseRequest {

		private static final String relativeUrl =  "/v2/Contract/guarantee"; 
		public GuaranteRequest(int bidId,int showDetail, Response.Listener<JSONObject> listener,
				Response.ErrorListener errorListener, Context context) {
			super(Request.Method.POST, HOST + relativeUrl, listener, errorListener, context);

			try{

				jsonObj.put("bidId", bidId);
				// showDetail is an int passed through unchanged, and no range is enforced here.
				jsonObj.put("showDetail", showDetail);
				
			}catch(Exception e){
				
			}
		}
		
}
