/*
 * Wraps a PopupWindow whose content tree, a title above a list, is built entirely in code. Dimming
 * happens in the constructor rather than on show, so it applies as soon as the object exists.
 * Callers are expected to pair showAtLocation with an OnDismissListener that restores the alpha.
 */
package com.fenbeVia.activity.view.myclass;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenbeVia.activity.android.adapter.CalendarPopListAdapter;
import com.fenbeVia.activity.android.fragment.CalendarFragment;

/**
 * 日历中某天的投资列表弹窗：标题为该天日期（bundle 的 rightNowWeek），
 * 列表行为 CalendarFragment.listInfo。点击某行交给传入的监听（位置即 listInfo 下标）后关闭。
 * 显示时背景变暗，关闭后由调用方恢复。
 * 内部持有一个 PopupWindow 而不是继承它：SDK 26 起 findViewById 返回泛型，
 * 调用方 showAtLocation(findViewById(..), ..) 在 PopupWindow 的 View/IBinder 两个重载间会有歧义。
 */
public class CalendarListPopupWindow {
	private final PopupWindow mPopupWindow;

	public CalendarListPopupWindow(final Activity context, final AdapterView.OnItemClickListener itemsOnClick,
			Bundle bundle) {
		mPopupWindow = new PopupWindow(context);
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (12 * density);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setPadding(padding, padding, padding, padding);
		title.setTextColor(Color.BLACK);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		if (bundle != null) {
			String week = bundle.getString("rightNowWeek");
			// Falls back to the plain rightNow value when no rightNowWeek string is present; with
			// no bundle the title stays empty.
			title.setText(week != null ? week : bundle.getString("rightNow"));
		}
		content.addView(title);

		ListView list = new ListView(context);
		// Row positions map directly to listInfo indexes, which the caller's listener relies on.
		list.setAdapter(new CalendarPopListAdapter(CalendarFragment.listInfo, context));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (itemsOnClick != null) {
					itemsOnClick.onItemClick(parent, view, position, id);
				}
				// Dismissing after the callback also fires any OnDismissListener set by the
				// caller.
				mPopupWindow.dismiss();
			}
		});
		content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mPopupWindow.setContentView(content);
		// Sets the width to 85 percent of the screen width, for example 918 px on a 1080 px wide
		// screen.
		mPopupWindow.setWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f));
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable lets the back key and taps outside close the
		// popup; the transparent background leaves only the white content visible.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// 背景变暗
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = 0.5f;
		context.getWindow().setAttributes(lp);
	}

	/**
	 * 在parent所在窗口的指定位置显示
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		mPopupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		mPopupWindow.setOnDismissListener(listener);
	}
}
