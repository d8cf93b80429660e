/*
 * Resolves a drawable resource id through the application-wide resources held by MyApplication.
 */
package com.fenbeVia.activity.utils;

import android.graphics.drawable.Drawable;

import com.fenbeVia.activity.android.MyApplication;

public class UIUtils {

	public static Drawable getDrawable(int resId) {
		return MyApplication.getInstance().getResources().getDrawable(resId);
	}
}
