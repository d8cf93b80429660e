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

/**
 * 转让标购买
 * @param mobile
 * @param id 转让标的id
 * @param bidid 标的id
 * @param investmentAmount 购买数量
 * @param payKey
 * @param listener
 * @param errorListener
 * @param context
 *
 */
public class BuyTrenRequest extends BaseRequest {


	private static final String relativeUrl_tren = "/v2/AssetTrans/tenderFreeze";
	/**
	 * @param id
	 *            转让标的id
	 * @param bidid
	 *            标的编号
	 * @param payKey
	 *            支付密码
	 */
	
	public BuyTrenRequest(String mobile,String id,String bidid,
			double investmentAmount, String payKey,Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Request.Method.POST, HOST + relativeUrl_tren, listener, errorListener,
				context);
		try {
			// The pay password is encrypted as in BuyBidRequest; a failure there skips every put
			// below.
			if(Constant.isEncrypt){
				byte[] remarkByte = Base64.decode(ShareData.head.getString("remark"), Base64.DEFAULT);
				String remark = new String(remarkByte, "US-ASCII");
				payKey = EncryptHelper.encrypt(payKey, remark);
			}
			jsonObj.put("bidId",bidid);
			jsonObj.put("transId", id);
			// The amount is sent as a string, e.g. 100.0 becomes "100.0" and 10000000.0 becomes
			// "1.0E7". BuyBidRequest sends it as a number instead.
			jsonObj.put("investment", investmentAmount+"");
			jsonObj.put("payKey", payKey);
			jsonObj.put("mobile", mobile);
		} catch (Exception e) {
			Log.e("net", e.toString());
		}
	}

}
