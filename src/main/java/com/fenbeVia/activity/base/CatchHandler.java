/*
 * Process-wide crash handler kept as an eagerly built singleton; init installs it as the default
 * handler for uncaught exceptions. A crash on the thread named main is logged and toasted, then
 * the handler waits one second and ends the process. Crashes on other threads are only logged and
 * toasted.
 */
package com.fenbeVia.activity.base;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.fenbeVia.activity.utils.ToastUtil;

public class CatchHandler implements Thread.UncaughtExceptionHandler {

	private static CatchHandler mCatchHandler = new CatchHandler();

	private CatchHandler() {
	}

	public static CatchHandler getInstance() {
		return mCatchHandler;
	}

	public void init(Context context) {
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CatchHandler", "Uncaught exception in thread " + thread.getName(), ex);

		if ((thread != null) && thread.getName().equals("main")) {
			toastException();
			try {
				Thread.sleep(1000L);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs in finally, so the process is killed even if the one-second wait is
				// interrupted.
				restartApp();
			}

			return;
		} else {
			toastException();
		}
	}

	private void toastException() {
		new Thread() {
			@Override
			public void run() {
				// The toast runs on a new thread with its own Looper so it does not depend on the
				// crashed thread; loop keeps that thread alive to display it.
				Looper.prepare();
				ToastUtil.toast("我错了%>_<%,亲再来一次吧!");
				Looper.loop();
			}

		}.start();
	}

	private void restartApp() {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}
}
