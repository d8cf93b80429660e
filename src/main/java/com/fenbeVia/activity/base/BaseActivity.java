/*
 * Creates the process-wide Volley queue on first use, starts other screens with their arguments
 * wrapped in one nested Bundle, and builds one-button dialogs, toasts and fragment swaps.
 * createDialog is static so that BaseFragment can reuse it with its host activity. Touches passed
 * to onTouch go through a SwipeGesture, which calls the registered MyOnTouchListener once per
 * qualifying right swipe. downLoadFile and updateApkFile together fetch an update package into
 * app-specific external storage.
 */
package com.fenbeVia.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.MyApplication;
import com.fenbeVia.activity.itf.MyDialogListener;
import com.fenbeVia.activity.itf.MyOnTouchListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 所有页面的基类：Volley 队列、页面跳转（参数放在 "intentData"）、提示框、右滑返回手势。
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener,
		View.OnTouchListener, MyOnTouchListener {

	/** 全应用共用一个请求队列 */
	public static RequestQueue queue;
	protected ImageLoader imageLoader;
	/** 是否包在基础容器里（SplashActivity 置为 false） */
	protected boolean isHasContainer = true;

	private SwipeGesture swipeGesture = new SwipeGesture();
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue is static, so only the first activity created builds it. It is built from the
		// application context so that it does not hold on to this activity.
		if (queue == null) {
			queue = Volley.newRequestQueue(getApplicationContext());
		}
		imageLoader = ImageLoader.getInstance();
	}

	public void goToOthers(Class<?> cls) {
		goToOthers(cls, null);
	}

	public void goToOthers(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			// Arguments travel as a single Bundle under "intentData", so the target reads all of
			// them from that one extra.
			intent.putExtra("intentData", bundle);
		}
		startActivity(intent);
	}

	public void goToOthersF(Class<?> cls) {
		goToOthersF(cls, null);
	}

	/** 已有的页面移到前台（触发 onNewIntent），当前页面不关闭 */
	public void goToOthersF(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		if (bundle != null) {
			intent.putExtra("intentData", bundle);
		}
		startActivity(intent);
	}

	// 这里定义一个提示dialog
	public Dialog showDialog(String message, String btn, MyDialogListener dl) {
		// -1 means the message keeps the gravity its layout defines.
		return showDialog(message, btn, dl, -1);
	}

	public Dialog showDialog(String message, String btn, MyDialogListener dl, int gravity) {
		return createDialog(this, message, btn, dl, gravity);
	}

	static Dialog createDialog(Context context, String message, String btn,
			final MyDialogListener dl, int gravity) {
		View v = LayoutInflater.from(context).inflate(R.layout.account_user_dialog_bg_no_title, null);
		TextView content = (TextView) v.findViewById(R.id.account_user_dialog_no_content);
		TextView sure = (TextView) v.findViewById(R.id.account_user_dialog_no_sure);
		content.setText(message);
		if (gravity != -1) {
			content.setGravity(gravity);
		}
		sure.setText(btn);
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		// Back and outside touches cannot close the dialog; only the button does.
		b.setCancelable(false);
		final Dialog dialog = b.create();
		// AlertDialog installs its own layout when it is first shown, so the custom view is set
		// into the window after show(). Set earlier, it would be replaced.
		dialog.show();
		// 确定
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener, the dialog is dismissed after onSure runs; without one, it is
				// cancelled.
				if (dl != null) {
					dl.onSure();
					dialog.dismiss();
				} else {
					dialog.cancel();
				}
			}
		});
		dialog.getWindow().setContentView(v);
		return dialog;
	}

	/**
	 * 居中显示提示
	 */
	public void showToast(Context context, String content) {
		// One Toast is reused per activity, so quick successive calls replace the text on screen
		// instead of queueing toasts. The context argument matters only on the first call.
		if (toast == null) {
			toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 10);
		} else {
			toast.setText(content);
		}
		toast.show();
	}

	/** 全应用共用 "config" 配置文件 */
	public SharedPreferences initSP(SharedPreferences sp) {
		// A cached SharedPreferences passed in is returned unchanged; only null triggers the
		// lookup.
		if (sp != null) {
			return sp;
		}
		return MyApplication.getInstance().sharedPreferencesFactory.getSharedPreferences();
	}

	/** 设置窗口透明度：0.3f 变暗，1.0f 恢复 */
	public void getWindowSetAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}

	/** 拨打电话 */
	public void goToCall(String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		startActivity(intent);
	}

	public void replaceFragment(int containerId, Fragment fragment, boolean addToBackStack) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(containerId, fragment);
		if (addToBackStack) {
			ft.addToBackStack(null);
		}
		// commitAllowingStateLoss does not throw when called after the activity has saved its
		// state, but such a change can be lost if the activity is later restored.
		ft.commitAllowingStateLoss();
	}

	public void initBackButton() {
		finish();
	}

	/** 登录成功后的后台工作（推送别名等），这里没有要做的 */
	public void newThread(Context context) {
	}

	/* 子线程 下载apk */
	protected File downLoadFile(String httpUrl) {
		// This blocks on network I/O, so it must not run on the main thread. The body is copied in
		// 256-byte chunks until read reports the end of the stream.
		File file = updateApkFile();
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) new URL(httpUrl).openConnection();
			is = conn.getInputStream();
			fos = new FileOutputStream(file);
			byte[] buf = new byte[256];
			int numRead;
			while ((numRead = is.read(buf)) > 0) {
				fos.write(buf, 0, numRead);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the partial file is removed, but the same File is still returned, now
			// pointing at nothing; callers can tell the difference with exists().
			file.delete();
		} finally {
			// Closing and disconnecting run whether or not the copy succeeded, and closeQuietly
			// accepts null for a stream that never opened.
			closeQuietly(fos);
			closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return file;
	}

	/** 下载的安装包：放在本应用自己的外部存储目录，不放在别的应用也能写的公共 /sdcard 上 */
	protected File updateApkFile() {
		// mkdir creates only this one folder inside the app's external files directory. The
		// package always goes to update/updata.apk there, and FileOutputStream overwrites any
		// earlier download.
		File tmpFile = new File(getExternalFilesDir(null), "update");
		if (!tmpFile.exists()) {
			tmpFile.mkdir();
		}
		return new File(tmpFile, "updata.apk");
	}

	protected static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setMyOnTouchListener(MyOnTouchListener listener) {
		// Only one listener is kept. A later call replaces the earlier one, and null turns the
		// callback off.
		swipeGesture.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return swipeGesture.onTouch(v, event);
	}

	/** 快速右滑（dx > 200px，速度 > 200px/s，|dy| <= 50px）时回调一次 doOnTouch */
	static class SwipeGesture {
		MyOnTouchListener listener;
		private VelocityTracker velocityTracker;
		private float downX, downY;
		private boolean done;

		boolean onTouch(View v, MotionEvent event) {
			if (velocityTracker == null) {
				// A tracker is obtained lazily for each gesture and recycled on UP or CANCEL, so
				// each swipe measures velocity from its own events only.
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates are used so the distance stays correct even if the
				// touched view moves.
				downX = event.getRawX();
				downY = event.getRawY();
				done = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// A unit of 1000 gives velocity in pixels per second. Example: down at x=100,
				// y=300, then a move to x=350, y=320 at 800px/s gives dx=250 and dy=20, so
				// doOnTouch fires. Later moves in the same gesture are ignored because done is
				// set.
				velocityTracker.computeCurrentVelocity(1000);
				float dx = event.getRawX() - downX;
				float dy = Math.abs(event.getRawY() - downY);
				if (!done && dx > 200 && velocityTracker.getXVelocity() > 200 && dy <= 50) {
					done = true;
					if (listener != null) {
						listener.doOnTouch();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				velocityTracker.recycle();
				velocityTracker = null;
				break;
			}
			// 可点击的控件仍要收到点击，容器要继续收到 MOVE
			return !v.isClickable();
		}
	}

	@Override
	public void doOnTouch() {
	}

	@Override
	public void onClick(View v) {
	}
}
