// 替身（stand-in）：代替友盟自动更新 SDK 的 com.umeng.update.UmengUpdateAgent。
// 没有友盟的更新服务器：替身自己记着“已发布的新版本”（release，默认没有），update() 通过注册的监听回答。
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	/** 与友盟 UpdateStatus.Yes、UpdateStatus.No 相同的值：有更新、没有更新 */
	private static final int STATUS_UPDATE = 0, STATUS_NO_UPDATE = 1;

	/** 更新服务器上发布的新版本（下载地址、更新日志）；null 表示没有更新 */
	public static volatile UpdateResponse release;

	private static UmengUpdateListener listener;

	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/**
	 * This is ignored here, so no dialog ever appears; the Umeng SDK shows its own update popup
	 * when this is left true.
	 */
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	/** 像真的 SDK 一样稍后在主线程回调：有发布的新版本时回答有更新并带上它 */
	public static void update(Context context) {
		final UmengUpdateListener l = listener;
		final UpdateResponse r = release;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onUpdateReturned(r == null ? STATUS_NO_UPDATE : STATUS_UPDATE, r);
			}
		});
	}
}
