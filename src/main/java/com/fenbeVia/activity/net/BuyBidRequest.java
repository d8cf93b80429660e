/*
 * Builds POST requests that buy into a bid. The first constructor targets the BuyBid endpoint with
 * bidId and investmentAmount. The second is chosen by its trailing int and targets the Regular
 * tender endpoint, sending the same values under pid and investment. When encryption is on, both
 * first replace the payment password through EncryptHelper. They then put the fields into the
 * inherited jsonObj and log any exception under the tag net.
 */
package com.fenbeVia.activity.net;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.EncryptHelper;
import com.fenbeVia.activity.utils.ShareData;

import org.json.JSONObject;

public class BuyBidRequest extends BaseRequest {
	private static final String relativeUrl = "/v2/BuyBid/BuyBid";
	private static final String relativeUrl_Regart = "/v2/Regular/tenderFreeze";
	
	/**
	 * @param bidId
	 *            标的编号
	 * @param investmentAmount
	 *            投资金额
	 * @param payKey
	 *            支付密码
	 */
	public BuyBidRequest(String bidId, double investmentAmount,
			String payKey, String mobile, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Request.Method.POST, HOST + relativeUrl, listener, errorListener,
				context);
		try {
			// When Constant.isEncrypt is set, the Base64 remark from ShareData.head is decoded as
			// ASCII text and passed with payKey to EncryptHelper.encrypt. This runs before any
			// put, so a missing or malformed remark reaches the catch with no fields in the body.
			if(Constant.isEncrypt){
				byte[] remarkByte = Base64.decode(ShareData.head.getString("remark"), Base64.DEFAULT);
				String remark = new String(remarkByte, "US-ASCII");
				payKey = EncryptHelper.encrypt(payKey, remark);
			}
			jsonObj.put("bidId", bidId);
			// The amount goes in as a JSON number rather than text.
			jsonObj.put("investmentAmount", investmentAmount);
			jsonObj.put("payKey", payKey);
			jsonObj.put("mobile", mobile);
		} catch (Exception e) {
			Log.e("net", e.toString());
		}
	}
	
	
	/** 购买定期宝标 **/
	public BuyBidRequest(String bidId, double investmentAmount,
			String payKey, String mobile, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context,int code) {
		// The int argument only selects this overload; its value is never sent.
		super(Request.Method.POST, HOST + relativeUrl_Regart, listener, errorListener,
				context);
		try {
			if(Constant.isEncrypt){
				byte[] remarkByte = Base64.decode(ShareData.head.getString("remark"), Base64.DEFAULT);
				String remark = new String(remarkByte, "US-ASCII");
				payKey = EncryptHelper.encrypt(payKey, remark);
			}
			// The Regular endpoint takes the bid id under pid and the amount under investment, not
			// bidId and investmentAmount.
			jsonObj.put("pid", bidId);
			jsonObj.put("investment", investmentAmount);
			jsonObj.put("payKey", payKey);
			jsonObj.put("mobile", mobile);
		} catch (Exception e) {
			Log.e("net", e.toString());
		}
	}

}
