package com.fenbeVia.activity.view.myclass.util;

import android.content.Context;

/**
 * 选择轮用的尺寸工具
 */
public class Utils {

	private Utils() {
	}

	/**
	 * 把dp值换成像素（行高40即40dp）
	 */
	public static float dpToPixel(Context context, float value) {
		return value * context.getResources().getDisplayMetrics().density;
	}
}
