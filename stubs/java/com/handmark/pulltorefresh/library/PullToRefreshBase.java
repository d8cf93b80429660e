/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase of Chris Banes'
 * Android-PullToRefresh library (not served as a jar). Only the members this app uses.
 * The pulling, header/footer and refresh states live in the app's own
 * com.fenbeVia.activity.view.refresh.base.PullToRefreshBase, which this class extends; it adds
 * the library's listener types. Mode is inherited from that class.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class PullToRefreshBase<T extends View> extends
		com.fenbeVia.activity.view.refresh.base.PullToRefreshBase<T> {

	/** Called for a pull in either allowed direction. */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Called separately for pull-down and pull-up. */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context) {
		super(context);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	@Override
	protected void callRefreshListener(boolean pullFromStart) {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (pullFromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		} else {
			super.callRefreshListener(pullFromStart);
		}
	}
}
