/*
 * Looks up a string resource through the application instance, so it works without an Activity at
 * hand.
 */
package com.fenbeVia.activity.utils;

import com.fenbeVia.activity.android.MyApplication;

public class ResUtils {

	public static String getString(int resId) {
		return MyApplication.getInstance().getResources().getString(resId);
	}
}
