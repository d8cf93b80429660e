/*
 * Builds POST requests to the Message/setSwitch endpoint that turn push-notification switches on
 * or off for a mobile number. Each constructor puts a different set of switch fields into the
 * inherited jsonObj. The sets are the master switch alone, the master with the bid and back
 * switches, the master with all seven sub-switches, or an arbitrary set of switches merged from a
 * list of maps. JSON put failures are printed to the stack trace and otherwise ignored.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**开关消息推送
 *
 *
 */
public class SetSwitchRequest extends BaseRequest {
	private static final String setPushUrl = "/v2/Message/setSwitch";
	/**
	 * Merge buffer for the list constructor. Field initializers run after super returns, so the
	 * map exists before that constructor's body uses it.
	 */
	Map<String, Integer> tempMap = new HashMap<String, Integer>();

	/**
	 * 消息推送 点击左侧总开关时 全部开或全部关闭
	 *
	 * @param masterSwitch
	 * @param mobile
	 */
	public SetSwitchRequest(int masterSwitch,String mobile, Response.Listener<JSONObject> listener,
			Response.ErrorListener listener2, Context c) {
		super(Method.POST, HOST + setPushUrl, listener, listener2, c);
		try {
			jsonObj.put("mobile", mobile);
			jsonObj.put("masterSwitch", masterSwitch);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 消息开启页面设置关闭全部消息时
	 * @param mobile
	 * @param masterSwitch
	 * @param isOpenBid
	 * @param isOpenBack
	 * @param listener
	 * @param listener2
	 * @param c
	 */
	public SetSwitchRequest(String mobile, int masterSwitch, int isOpenBid,
			int isOpenBack, int isOpenThirty,int isOpenSixty,int isOpenNinety,
			int isOpenHundredTwenty, int isOpenHundredFifty,Response.Listener<JSONObject> listener, Response.ErrorListener listener2,
			Context c) {
		super(Method.POST, HOST + setPushUrl, listener, listener2, c);
		try {
			jsonObj.put("mobile", mobile);
			// The switch values are sent as given; nothing here limits them to 0 or 1.
			jsonObj.put("masterSwitch", masterSwitch);
			jsonObj.put("isOpenBid", isOpenBid);
			jsonObj.put("isOpenBack", isOpenBack);
			jsonObj.put("isOpenThirty",  isOpenThirty);
			jsonObj.put("isOpenSixty",  isOpenSixty);
			jsonObj.put("isOpenNinety",  isOpenNinety);
			jsonObj.put("isOpenHundredTwenty",  isOpenHundredTwenty);
			jsonObj.put("isOpenHundredFifty",  isOpenHundredFifty);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 消息开启页面 打开总开关 启动子开关时
	 * @param mobile
	 * @param masterSwitch
	 * @param isOpenBid
	 * @param isOpenBack
	 * @param listener
	 * @param listener2
	 * @param c
	 */
	public SetSwitchRequest(String mobile, int masterSwitch, int isOpenBid,
			int isOpenBack, Response.Listener<JSONObject> listener, Response.ErrorListener listener2,
			Context c) {
		super(Method.POST, HOST + setPushUrl, listener, listener2, c);
		try {
			jsonObj.put("mobile", mobile);
			jsonObj.put("masterSwitch", masterSwitch);
			jsonObj.put("isOpenBid", isOpenBid);
			jsonObj.put("isOpenBack", isOpenBack);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 消息开启页面设置打开消息时
	 * @param mobile
	 * @param list
	 * @param listener
	 * @param listener2
	 * @param c
	 */
	public SetSwitchRequest(String mobile, List<Map<String, Integer>> list,
			Response.Listener<JSONObject> listener, Response.ErrorListener listener2,
			Context c) {
		super(Method.POST, HOST + setPushUrl, listener, listener2, c);
		try {
			jsonObj.put("mobile", mobile);
			for (int i = 0; i < list.size(); i++) {
				// putAll runs in list order, so a key repeated in a later map wins. For example,
				// [{isOpenBid:1},{isOpenBid:0,isOpenBack:1}] yields isOpenBid 0 and isOpenBack 1.
				// An empty list sends only mobile.
				tempMap.putAll(list.get(i));
			}
			Iterator<String> iter = tempMap.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				// Unboxing a null map value throws NullPointerException, which the JSONException
				// catch below does not handle, so it propagates out of the constructor.
				int value = (int) tempMap.get(key);
				jsonObj.put(key, value); //设置各开关的状态
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
