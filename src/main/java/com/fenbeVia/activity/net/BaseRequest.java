/*
 * Base of all Volley JSON requests here. Subclasses pass a method and full URL and fill jsonObj,
 * and getParams sends it Base64-encoded in a single param field. The constructor may open one
 * shared loading dialog held in Constant.kai_dlg; delivery, a parse failure or an error dismisses
 * it and clears the field. Parsing also updates global login state and the account mobile, and
 * delivery stores the response head in ShareData.head before the listener runs.
 */
package com.fenbeVia.activity.net;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.view.InflateException;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ShareData;
import com.fenbeVia.activity.utils.Tools;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest extends Request<JSONObject> {
	protected JSONObject jsonObj;
	protected final Response.Listener<JSONObject> mListener;
	public static final String HOST = Constant.URL_WAP;
	public AlertDialog.Builder builder;
	public Context context;
	public String new_url;

	public BaseRequest(int method, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context context) {
		super(method, url, errorListener);
		Log.e("Net", "url: " + url);
		mListener = listener;
		jsonObj = new JSONObject();
		this.context = context;
		new_url = url;
		// polling and startup requests show no loading dialog
		if(!url.equals("")&&context!=null&&Constant.kai_dlg==null&&!url.equals(HOST+"/v2/BuyBid/checkBuyingStatus")&&!url.equals(HOST+"/v2/Index/startImage")&&!url.equals(HOST+"/v2/WantRecharge/checkBankMobileStatus")&&!url.equals(HOST+"/v2/AddBankCard/checkBankCardBindStatus")){
			try {
				Constant.kai_dlg = new AlertDialog.Builder(context).show();
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				Constant.kai_dlg.setContentView(R.layout.lib_loading);
				builder.setCancelable(true);
			} catch (InflateException e) {
				return;
			}
			
		}
		// Thirty-second timeout with zero retries, so the backoff multiplier never comes into
		// play.
		setRetryPolicy(new DefaultRetryPolicy(1000 * 30, 0, 1.0f));
	}

	public BaseRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
		this(Method.GET, url, listener, errorListener, context);
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		// The head is saved before the listener runs, so the listener and later requests, such as
		// the redemption request, see this response's head.
		ShareData.head = NetUtil.getHead(response);
		mListener.onResponse(response);
		if (Constant.kai_dlg != null) {
			try {
				Constant.kai_dlg.dismiss();
				Constant.kai_dlg = null;
			} catch (InflateException e) {
			}
		}
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		String jsonString;
		try {
			jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			jsonString = new String(response.data);
		}
		Log.e("Net", "reponse:" + jsonString);
		try {
			Constant.ACCOUNTMOBILE = NetUtil.getPhone(new JSONObject(jsonString));
			// A userId of -1 in head.user marks the session as logged out. A head without a user
			// object makes getJSONObject throw, and the response becomes a ParseError.
			if ("-1".equals(NetUtil.getHead(new JSONObject(jsonString)).getJSONObject("user").optString("userId"))) {
				System.out.println("我是未登录状态");
				Constant.ISLOGIN = false;
			} else {
				System.out.println("我是登录状态");
				Constant.ISLOGIN = true;
			}

			return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));// 数据返回

		} catch (JSONException je) {
			if (Constant.kai_dlg != null) {
				Constant.kai_dlg.dismiss();
				Constant.kai_dlg = null;
			}

			return Response.error(new ParseError(je));
		}
	}

	@Override
	public void deliverError(VolleyError error) {
		super.deliverError(error);
		if (Constant.kai_dlg != null) {
			Constant.kai_dlg.dismiss();
			Constant.kai_dlg = null;
		}
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = new HashMap<String, String>();
		try {
			// For a body of {"start":0,"rows":20}, the whole JSON text is UTF-8 encoded and
			// becomes the single value of param; Base64.DEFAULT also inserts line breaks.
			String postStr = Base64.encodeToString(jsonObj.toString().getBytes("utf-8"), Base64.DEFAULT);
			params.put("param", postStr);
		} catch (Exception e) {
			params = null;
		}
		return params;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> map = new HashMap<String, String>();
		String httpAgent = System.getProperty("http.agent");
		try {
			// The version name is appended directly after the system agent string; if the lookup
			// throws, no User-agent header is sent at all.
			map.put("User-agent", httpAgent + "Android App Ver" + Tools.getVersionName(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

}
