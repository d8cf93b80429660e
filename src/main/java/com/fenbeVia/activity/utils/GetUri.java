/*
 * Builds an app-market intent for this package and checks beforehand whether any activity can
 * handle it.
 */
package com.fenbeVia.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/** 打开应用市场中本应用的页面 */
public class GetUri {

	public Intent getIntent(Context context) {
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// NEW_TASK lets the intent be started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/** 没有能处理该 Intent 的应用时返回 true */
	public boolean judge(Context context, Intent intent) {
		// Checking first avoids the ActivityNotFoundException that startActivity throws on a
		// device without an app market.
		return context.getPackageManager().queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}
