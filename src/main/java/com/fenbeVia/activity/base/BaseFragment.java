/*
 * Fragment counterpart of BaseActivity: it shares the static Volley queue, starts screens with a
 * nested "intentData" Bundle, shows dialogs through BaseActivity.createDialog and runs its own
 * SwipeGesture. Most helpers go through getActivity(), so they work only while the fragment is
 * attached.
 */
package com.fenbeVia.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fenbeVia.activity.itf.MyDialogListener;
import com.fenbeVia.activity.itf.MyOnTouchListener;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Fragment 基类，与 BaseActivity 对应：共用请求队列、页面跳转、提示框、右滑手势。
 */
public class BaseFragment extends Fragment implements View.OnClickListener,
		View.OnTouchListener, MyOnTouchListener {

	protected RequestQueue queue;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Each fragment keeps gesture state separate from its activity's.
	 */
	private BaseActivity.SwipeGesture swipeGesture = new BaseActivity.SwipeGesture();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Creating the queue here as well covers a host activity that has not created it yet. The
		// field then refers to that same shared queue.
		if (BaseActivity.queue == null) {
			BaseActivity.queue = Volley.newRequestQueue(activity.getApplicationContext());
		}
		// queue stays null until onAttach, so no request may be added before then.
		queue = BaseActivity.queue;
	}

	public void goToOthers(Class<?> cls) {
		goToOthers(cls, null);
	}

	public void goToOthers(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		if (bundle != null) {
			intent.putExtra("intentData", bundle);
		}
		startActivity(intent);
	}

	public void goToOthersF(Class<?> cls) {
		goToOthersF(cls, null);
	}

	public void goToOthersF(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		if (bundle != null) {
			intent.putExtra("intentData", bundle);
		}
		startActivity(intent);
	}

	public Dialog showDialog(String message, String btn, MyDialogListener dl) {
		// -1 leaves the message gravity as the layout defines it.
		return BaseActivity.createDialog(getActivity(), message, btn, dl, -1);
	}

	public Dialog showDialog_one(String message, String btn, MyDialogListener dl, int gravity) {
		return BaseActivity.createDialog(getActivity(), message, btn, dl, gravity);
	}

	/** 拨打电话 */
	public void goToCall(String phone) {
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	public SharedPreferences initSP(SharedPreferences sp) {
		// The host must be a BaseActivity; any other host makes this cast throw.
		return ((BaseActivity) getActivity()).initSP(sp);
	}

	public void setMyOnTouchListener(MyOnTouchListener listener) {
		swipeGesture.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return swipeGesture.onTouch(v, event);
	}

	@Override
	public void doOnTouch() {
	}

	@Override
	public void onClick(View v) {
	}
}
