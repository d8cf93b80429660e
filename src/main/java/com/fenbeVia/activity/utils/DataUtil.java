/*
 * Wraps the HttpUtil singleton's GET and POST calls and fastjson parsing, so each call returns
 * either the response text or a parsed bean. Every exception is printed and turned into a null
 * result. The typed variants fetch first, check the text with Tools.isEmpty, then pass it to
 * getData. Callers must treat null as a failed request, an empty reply or unparsable JSON, with no
 * way to tell which.
 */
package com.fenbeVia.activity.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class DataUtil {
	public DataUtil() {

	}

	/**
	 * 单次http的jsonResult
	 */
	public String getJsonResult(String mUrl, Map<String, String> map) {
		// Stays null when httpGet throws, which the typed overload relies on to skip parsing.
		String requestResultroomserver = null;
		try {
			requestResultroomserver = HttpUtil.getInstance().httpGet(mUrl, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestResultroomserver;
	}

	/**
	 * 单次http的jsonResult
	 */
	public <T> T getJsonResult(String mUrl, Map<String, String> map, Class<T> clazz) {
		T mObjectBean = null;
		// Reuses the untyped GET, so any failure reaches this point as null or empty text and
		// returns null.
		String requestResultroomserver = getJsonResult(mUrl, map);
		if (!Tools.isEmpty(requestResultroomserver))
			mObjectBean = getData(requestResultroomserver, clazz);
		return mObjectBean;
	}

	/**
	 * 单次POST
	 */
	public String postJsonResult(String mUrl, Map<String, String> headerMap, Object ob) {
		String requestResultroomserver = null;
		try {
			requestResultroomserver = HttpUtil.getInstance().httpPost(mUrl, headerMap, ob);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestResultroomserver;
	}

	/**
	 * more---json
	 */
	public String postJsonResult(String mUrl, Map<String, String> headerMap,
			Map<String, String> paramsMap, String filename) {
		// The headers, params map and filename are passed unchanged to HttpUtil.httpPost; any
		// exception gives null.
		String requestResultroomserver = null;
		try {
			requestResultroomserver = HttpUtil.getInstance().httpPost(mUrl, headerMap,
					paramsMap, filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestResultroomserver;
	}

	/**
	 * 单次post
	 */
	public <T> T postJsonResult(String mUrl, Map<String, String> headerMap, Object ob, Class<T> clazz) {
		T mObjectBean = null;
		try {
			// Calls HttpUtil directly instead of the untyped overload, with the same emptiness
			// check before parsing.
			String jsonObject = HttpUtil.getInstance().httpPost(mUrl, headerMap, ob);
			if (!Tools.isEmpty(jsonObject))
				mObjectBean = getData(jsonObject.toString(), clazz);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mObjectBean;
	}
	/**
	 * A byte[] argument binds to this overload rather than the Object one, because Java picks the
	 * most specific match.
	 */
	public <T> T postJsonResult(String mUrl, Map<String, String> headerMap, byte[] btData, Class<T> clazz) {
		T mObjectBean = null;
		try {
			String jsonObject = HttpUtil.getInstance().httpPost(mUrl, headerMap, btData);
			if (!Tools.isEmpty(jsonObject))
				mObjectBean = getData(jsonObject.toString(), clazz);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mObjectBean;
	}

	public <T> T getData(String jsonData, Class<T> type) {
		T result = null;
		try {
			// Maps the JSON object text onto type. Malformed text or a mismatch prints the error
			// and returns null.
			result = JSON.parseObject(jsonData, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public <T> List<T> getListData(String jsonData, Class<T> type) {
		List<T> result = null;
		try {
			// Expects JSON array text and parses each element as type; any failure gives null
			// rather than an empty list.
			result = JSON.parseArray(jsonData, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
