/*
 * Binds BaseAdapterViewActivity to the pull-to-refresh list in lib_list_content_simple. That
 * layout becomes the content view and R.id.list supplies the list. An optional header from
 * initHeaderChildView is added, and the animated wrapper becomes the list adapter.
 */
package com.fenbeVia.activity.base;

import android.view.View;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.view.refresh.PullToRefreshListView;
import com.fenbeVia.activity.view.widget.BounceListView;

/**
 * 列表逻辑流Activity
 * 
 * @param <D>
 *            数据池
 * @param <L>
 *            加载数据返回值
 */
public abstract class BaseListActivity<D, L> extends
		BaseAdapterViewActivity<D, L, BounceListView> {

	/**
	 * 初始化显示视图
	 */
	@Override
	protected void initAdapterView() {
		mAdapterViewBase = (PullToRefreshListView) findViewById(R.id.list);
		mAdapterView = mAdapterViewBase.getRefreshableView();
		View childView = initHeaderChildView();
		if (childView != null) {
			((PullToRefreshListView) mAdapterViewBase)
					.addHeaderChildView(childView);
		}
		mAdapterView.setOnItemClickListener(this);
		mAdapterView.setOnItemLongClickListener(this);
	}

	/**
	 * 初始化适配
	 */
	@Override
	protected void setAdapter() {
		// The wrapper, not mAdapter, is attached so rows fade in.
		mAdapterView.setAdapter(scaleInAnimationAdapter);
	}

	/**
	 * 获取内容视图
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.lib_list_content_simple);
	}

}
