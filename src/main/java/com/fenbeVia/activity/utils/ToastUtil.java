/*
 * Shows short toasts. The one-argument form uses the application context, so no Activity reference
 * is kept.
 */
package com.fenbeVia.activity.utils;

import android.content.Context;
import android.widget.Toast;

import com.fenbeVia.activity.android.MyApplication;

public class ToastUtil {

	/** 用应用的 Context，子线程（已 Looper.prepare）里也可调用 */
	public static void toast(String msg) {
		toast(MyApplication.getInstance(), msg);
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
