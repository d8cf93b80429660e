/*
 * Binds BaseAdapterViewFragment to the pull-to-refresh list in lib_list_content_simple.
 * onCreateView inflates that layout, and onViewCreated passes its root to initViews.
 * initAdapterView takes R.id.list and adds an optional header row and the item listeners. The
 * animated wrapper becomes the list adapter, and row dividers can be turned off by overriding
 * isNeedDriverLine.
 */
package com.fenbeVia.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.activity.view.refresh.PullToRefreshListView;
import com.fenbeVia.activity.view.widget.BounceListView;

/**
 * 列表逻辑流Fragment
 * 
 * @param <D>
 *            数据池
 * @param <L>
 *            加载数据返回值
 */
public abstract class BaseListFragment<D, L> extends
		BaseAdapterViewFragment<D, L, BounceListView> {

	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lib_list_content_simple,
				container, false);
		return view;
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs each time the view is created, so a rebuilt view reuses the adapter and rows kept
		// by initViews.
		initViews(view);
	}

	/**
	 * 是否需要设置分割线
	 * 
	 * @return
	 */
	protected boolean isNeedDriverLine() {
		return true;
	}

	/**
	 * 初始化显示视图
	 */
	@Override
	protected void initAdapterView(View parent) {
		mAdapterViewBase = (PullToRefreshListView) parent
				.findViewById(R.id.list);
		mAdapterView = mAdapterViewBase.getRefreshableView();
		View childView = initHeaderChildView();
		if (childView != null) {
			((PullToRefreshListView) mAdapterViewBase)
					.addHeaderChildView(childView);
		}
		mAdapterView.setOnItemClickListener(this);
		mAdapterView.setOnItemLongClickListener(this);

		// The label is the last-time string followed by lastRefreshDate, or blank when
		// Tools.isEmpty reports lastRefreshDate empty.
		mAdapterViewBase.getLoadingLayoutProxy().setLastUpdatedLabel(
				Tools.isEmpty(lastRefreshDate) ? "" : getString(R.string.xlistview_header_last_time)
						+ Tools.trim(lastRefreshDate));

		if (!isNeedDriverLine()) {
			// Passing null removes the divider drawable between rows.
			mAdapterView.setDivider(null);// 去掉分割线
		}
	}

	/**
	 * 初始化适配
	 */
	@Override
	protected void setAdapter() {
		mAdapterView.setAdapter(animationAdapter);
	}

}
