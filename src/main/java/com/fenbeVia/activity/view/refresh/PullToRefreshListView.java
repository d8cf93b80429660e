package com.fenbeVia.activity.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbeVia.activity.view.refresh.base.PullToRefreshAdapterViewBase;
import com.fenbeVia.activity.view.widget.BounceListView;

/**
 * 可下拉刷新的 BounceListView。
 * 列表始终带且只带一个头部（addHeaderChildView 的容器），所以数据行从 position 1 开始。
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<BounceListView> {

	private FrameLayout mHeaderChildContainer;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		BounceListView list = getRefreshableView();
		mHeaderChildContainer = new FrameLayout(context);
		list.addHeaderView(mHeaderChildContainer, null, false);

		FrameLayout footer = new FrameLayout(context);
		TextView loading = new TextView(context);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		loading.setPadding(0, padding, 0, padding);
		loading.setGravity(Gravity.CENTER);
		loading.setTextColor(Color.GRAY);
		loading.setText("正在加载...");
		loading.setVisibility(View.GONE);
		footer.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		list.addFooterView(footer, null, false);
		mAutoLoadingView = loading;
	}

	@Override
	protected BounceListView createRefreshableView(Context context, AttributeSet attrs) {
		BounceListView list = new BounceListView(context, null);
		list.setId(android.R.id.list);
		return list;
	}

	/**
	 * 把调用方的视图放进列表头部
	 */
	public void addHeaderChildView(View child) {
		mHeaderChildContainer.addView(child);
	}
}
