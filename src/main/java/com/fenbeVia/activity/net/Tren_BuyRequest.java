/*
 * Builds a POST request that freezes funds to buy a transfer, sending bidId, bidRecordId, amount,
 * pay key and mobile. The pay key is encrypted first when Constant.isEncrypt is set. Any failure
 * is logged under the net tag and leaves the fields after it unset.
 */
package com.fenbeVia.activity.net;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.android.volley.Response;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.EncryptHelper;
import com.fenbeVia.activity.utils.ShareData;

import org.json.JSONObject;

/**
 *买家购买转让对象
 */
public class Tren_BuyRequest extends BaseRequest {
	private static final String relativeUrl_tren="/v2/AssetTrans/tenderFreeze";
	
	/**
	 * 
	 * @param id  bidId
	 * @param investmentAmount  amount
	 * @param payKey  payKey
	 * @param mobile  mobile
	 * @param fundingId  bidRecordId
	 * @param listener
	 * @param errorListener
	 * @param c
	 */
	public Tren_BuyRequest(String id,double investmentAmount,String payKey,String mobile,String fundingId,Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Context c) {
		super(Method.POST, HOST+relativeUrl_tren, listener, errorListener, c);
        //需要加密
        String tmpKey = payKey;
		try {
            if (Constant.isEncrypt) {

                // Decoding happens before any put, so a missing or malformed remark leaves jsonObj
                // with none of the five fields.
                byte[] bytesremark = Base64.decode(ShareData.head.getString("remark"), Base64.DEFAULT);
                String remark = new String(bytesremark, "US-ASCII");
                tmpKey = EncryptHelper.encrypt(payKey, remark);
            }

			jsonObj.put("bidId",id);
			jsonObj.put("bidRecordId",fundingId);

			// The amount is sent as a string built with Double.toString: 500 becomes "500.0" and
			// 12000000 becomes "1.2E7".
			jsonObj.put("amount", investmentAmount+"");
            jsonObj.put("payKey",tmpKey);
            jsonObj.put("mobile",mobile);

		} catch (Exception e) {
			Log.e("net", e.toString());
		}
	}
	
}
