/*
 * Pull-to-refresh for a page: it supplies a vertical LinearLayout as the pullable content and
 * reports a pull from the top to a single listener. The pull may only start once every child of
 * that layout is scrolled to its top. The time of each finished refresh is saved in
 * SharedPreferences under a key built from the page id and is shown as the header's last-updated
 * label. setOnRefreshListener should be called first, because it sets the id that both saving and
 * showing use.
 */
package com.fenbeVia.activity.view.myclass;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenbeVia.activity.view.refresh.base.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 首页下拉刷新：布局里写在本控件中的子View（通常是一个ScrollView）竖直排列，
 * 内容滚到顶部后继续下拉并松手即回调onRefresh，头部保持“正在刷新”直到finishRefreshing。
 * 拉动的逻辑与列表的下拉刷新共用 PullToRefreshBase。
 */
public class RefreshableView extends PullToRefreshBase<LinearLayout> {
	private static final String PREFERENCES_NAME = "refreshable_view";
	private static final String UPDATED_AT = "updated_at";

	private PullToRefreshListener mListener;
	// 区分不同页面的上次更新时间
	private int mId = -1;

	public RefreshableView(Context context) {
		super(context);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected LinearLayout createRefreshableView(Context context, AttributeSet attrs) {
		// The vertical layout returned here is what getRefreshableView() hands back in
		// isReadyForPullStart.
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		return content;
	}

	/**
	 * 所有子View都已滚到顶部时才能下拉
	 */
	@Override
	protected boolean isReadyForPullStart() {
		LinearLayout content = getRefreshableView();
		for (int i = 0; i < content.getChildCount(); i++) {
			View child = content.getChildAt(i);
			// canScrollVertically(-1) is true while a child can still scroll up, meaning it is not
			// at its top; a layout with no children counts as ready.
			if (child.canScrollVertically(-1)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @param listener 下拉刷新的回调
	 * @param id       页面标识，用来保存各自的上次更新时间
	 */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		mListener = listener;
		mId = id;
		// Refreshes the label right away, so it shows the stored time for this page id rather than
		// the id used before.
		showLastUpdated();
	}

	@Override
	protected void callRefreshListener(boolean pullFromStart) {
		// Pulls from the other end are ignored, and so is a pull made before any listener is set.
		if (pullFromStart && mListener != null) {
			mListener.onRefresh();
		}
	}

	/**
	 * 刷新结束，收起头部并记下更新时间；没有在刷新时调用也没关系
	 */
	public void finishRefreshing() {
		// The time is stored only for a refresh that is actually running, so a stray call leaves
		// the saved time unchanged and just collapses the header.
		if (isRefreshing()) {
			getPreferences().edit().putLong(UPDATED_AT + mId, System.currentTimeMillis()).apply();
			showLastUpdated();
		}
		onRefreshComplete();
	}

	private SharedPreferences getPreferences() {
		return getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	private void showLastUpdated() {
		// A stored value of 0 means this id has never finished a refresh, and the label is set to
		// an empty string.
		long time = getPreferences().getLong(UPDATED_AT + mId, 0);
		getLoadingLayoutProxy().setLastUpdatedLabel(time == 0 ? ""
				: "上次更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time)));
	}

	/**
	 * 下拉刷新的回调
	 */
	public interface PullToRefreshListener {
		void onRefresh();
	}
}
