/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshScrollView of the
 * Android-PullToRefresh library: a PullToRefreshBase around a ScrollView. Children declared in
 * the layout are moved into that ScrollView (see PullToRefreshBase.addView).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context);
	}
}
