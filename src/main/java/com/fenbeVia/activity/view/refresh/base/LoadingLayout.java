package com.fenbeVia.activity.view.refresh.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的头部（或上拉加载的底部）：转圈 + 状态文字 + 最后更新时间，全部代码生成
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private final ProgressBar mProgress;
	private final TextView mLabel;
	private final TextView mSubLabel;
	private final String mPullLabel;
	private final String mReleaseLabel;
	private final String mRefreshingLabel;

	public LoadingLayout(Context context, boolean header) {
		super(context);
		mPullLabel = header ? "下拉刷新" : "上拉加载更多";
		mReleaseLabel = header ? "松开立即刷新" : "松开加载更多";
		mRefreshingLabel = header ? "正在刷新..." : "正在加载...";
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);

		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
		mProgress = new ProgressBar(context);
		mProgress.setIndeterminate(true);
		mProgress.setVisibility(View.INVISIBLE);
		LayoutParams lp = new LayoutParams(size, size);
		lp.rightMargin = size / 2;
		addView(mProgress, lp);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		mLabel = new TextView(context);
		mLabel.setTextColor(Color.GRAY);
		mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mLabel.setText(mPullLabel);
		texts.addView(mLabel);
		mSubLabel = new TextView(context);
		mSubLabel.setTextColor(Color.GRAY);
		mSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		mSubLabel.setVisibility(View.GONE);
		texts.addView(mSubLabel);
		addView(texts);
	}

	/** 拉动中 */
	void pullToRefresh() {
		mLabel.setText(mPullLabel);
		mProgress.setVisibility(View.INVISIBLE);
	}

	/** 超过阈值，松手即刷新 */
	void releaseToRefresh() {
		mLabel.setText(mReleaseLabel);
	}

	/** 正在刷新 */
	void refreshing() {
		mLabel.setText(mRefreshingLabel);
		mProgress.setVisibility(View.VISIBLE);
	}

	/** 回到初始状态 */
	void reset() {
		pullToRefresh();
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubLabel.setText(label);
		mSubLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}
}
