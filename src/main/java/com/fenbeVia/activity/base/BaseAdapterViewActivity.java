/*
 * Base screen for a paged pull-to-refresh list. onCreate sets the content view. onPostCreate then
 * finds the loading and empty containers, lets the subclass bind the list, wraps the subclass
 * adapter in a fade-in animation adapter and calls getDatas for page 0. Subclasses fetch a page in
 * getDatas and pass the rows to setDatas, which appends them, or replaces them after a refresh,
 * and then calls dataLoadFinish to hide the spinner and decide whether the load-more footer stays.
 * Pulling down or onRefresh restarts at page 0. Reaching the last item or pulling up advances
 * mPageIndex.
 */
package com.fenbeVia.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.activity.view.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.fenbeVia.activity.view.refresh.base.PullToRefreshAdapterViewBase;
import com.fenbeVia.activity.view.refresh.base.PullToRefreshBase;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 通用结果返回Activity实现示例
 * 
 * @param <D>
 *            数据池
 * @param <L>
 *            加载数据返回值
 * @param <T>
 *            列表展示组件
 */
public abstract class BaseAdapterViewActivity<D, L, T extends AbsListView> extends
		BaseLoadActivity<L> implements
		PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener2<T>, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	// 可刷新的列表
	protected PullToRefreshAdapterViewBase<T> mAdapterViewBase;
	// 列表
	protected T mAdapterView;
	// 数据适配器
	protected BaseListAdapter<D> mAdapter;
	/**
	 * Wraps mAdapter; subclasses attach this wrapper, not mAdapter, to the list in setAdapter.
	 */
	protected AlphaInAnimationAdapter scaleInAnimationAdapter;
	// 数据项
	protected List<D> mItems;
	// 总页数
	protected int mTotalPages = 0;
	// 页码
	protected int mPageIndex = 0;

	// 是否刷新
	protected boolean isRefresh = false;
	// 是否正在加载下一页
	private boolean isLoadingMore = false;

	/**
	 * Filled by onLoad with the time of the last finished load and shown as the pull header label.
	 */
	private String lastRefreshDate;
	protected LinearLayout progressBar;
	protected LinearLayout ll_no_data;
	protected View defultNoDataView;
	protected View noNetView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run here, because onPostCreate looks up R.id.ll_no_data, R.id.ll_loading and the
		// list in the layout set by this call.
		setContentView();// 设置内容视图
	}

	/**
	 * 初始化数据适配器
	 */
	protected void initAdapter() {
		// Needs mAdapterView to be set already, so onPostCreate calls initAdapterView before this.
		mAdapter = getAdapter();
		scaleInAnimationAdapter = new AlphaInAnimationAdapter(mAdapter);
		scaleInAnimationAdapter.setAbsListView(mAdapterView);
		scaleInAnimationAdapter.setInitialDelayMillis(10);

		setAdapter();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		progressBar = (LinearLayout) findViewById(R.id.ll_loading);
		noNetView = initNoNetView();
		defultNoDataView = initNoDataView();

		// A subclass may return null from initNoDataView; then whatever the layout put in
		// ll_no_data is kept.
		if (defultNoDataView != null) {
			ll_no_data.removeAllViews();
			ll_no_data.addView(defultNoDataView);
		}
		/**
		 * 初始化列表显示视图
		 */
		initAdapterView();
		mAdapterViewBase.setOnRefreshListener(this);
		mAdapterViewBase.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Image loading is paused while the list is scrolled or flung, so rows fill in once it
		// settles.
		mAdapterViewBase.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
		mAdapterViewBase.setOnLastItemVisibleListener(this);
		// 初始化数据适配器
		initAdapter();

		// Created before setListShown(false), so getItems() is an empty list and the full-screen
		// spinner shows on the first load.
		mItems = new ArrayList<D>();
		/**
		 * 设置加载动画是否显示
		 */
		setListShown(false);
		getDatas();// 获取列表数据
	}

	protected T getListView() {
		return mAdapterView;
	}

	protected View initHeaderChildView() {
		return null;
	}

	/**
	 * 无结果数据视图
	 * 
	 * @return
	 */
	protected View initNoDataView() {
		View view = LayoutInflater.from(this).inflate(R.layout.lib_no_data, null);
		return view;
	}

	/**
	 * 无网络视图
	 * 
	 * @return
	 */
	protected View initNoNetView() {
		View view = LayoutInflater.from(this).inflate(R.layout.lib_view_no_net, null);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				noNetClick();
			}
		});
		return view;
	}

	/**
	 * 初始化空内容
	 */
	protected void initNoDataContainer() {
		ll_no_data.removeAllViews();
		// Picks the empty-state view: the plain no-data view when Tools.isConnectNet reports a
		// connection, otherwise the no-network view, whose click runs noNetClick.
		if (Tools.isConnectNet(this)) {// 有网络连接
			ll_no_data.addView(defultNoDataView);
		} else {
			ll_no_data.addView(noNetView);
		}
	}

	/**
	 * 无网络点击事件
	 */
	protected void noNetClick() {
		onRefresh();
	}

	/**
	 * 初始化列表显示
	 */
	protected abstract void initAdapterView();

	/**
	 * 获取数据
	 */
	protected abstract void getDatas();

	protected abstract BaseListAdapter<D> getAdapter();

	/**
	 * 设置initAdapter
	 */
	protected abstract void setAdapter();

	/**
	 * 设置内容视图
	 */
	protected abstract void setContentView();

	/**
	 * 设置数据项，加载动画
	 * 
	 * @param shown
	 */
	protected void setListShown(boolean shown) {
		// With shown false the spinner appears only while there are no rows yet; once rows exist,
		// a refresh shows only the pull header and the list stays visible.
		if (shown) {
			mAdapterView.setVisibility(android.view.View.VISIBLE);
			progressBar.setVisibility(android.view.View.GONE);
		} else {
			if (getItems() == null || getItems().isEmpty()) {// 第一次加载
				progressBar.setVisibility(android.view.View.VISIBLE);
			}
		}
	}

	/**
	 * 数据加载完成
	 */
	protected void dataLoadFinish() {
		setListShown(true);
		onLoad();
	}

	/**
	 * 设置总页数
	 * 
	 * @param totalPage
	 */
	protected void setTotalPages(int totalPage) {
		this.mTotalPages = totalPage;
	}

	/**
	 * 获取总页数
	 * 
	 * @param totalNum
	 *            总条数
	 */
	protected int getTotalPages(int totalNum) {
		// Rounds up at 20 rows per page: 45 rows give 45 / 20 + 1 = 3 pages, 40 rows give 2, and 0
		// rows give 0.
		int totalPage = totalNum % 20 == 0 ? totalNum / 20 : totalNum / 20 + 1;
		return totalPage;
	}

	protected int getPageIndex() {
		return mPageIndex;
	}

	/**
	 * 刷新数据
	 */
	public void onRefresh() {
		// Resets to page 0 and sets isRefresh, so the next setDatas clears mItems before adding;
		// the old rows stay on screen until then.
		ll_no_data.setVisibility(android.view.View.GONE);
		setListShown(false);
		mPageIndex = 0;
		isRefresh = true;
		isLoadingMore = false;
		mAdapterView.setSelection(0);
		mAdapterViewBase.setRefreshing();
		// 获取数据
		getDatas();
	}

	/**
	 * 加载更多
	 */
	public void onLoadMore() {
		// The index is advanced before the check. With mTotalPages 3, index 1 becomes 2 and
		// getDatas is called; at index 2 it becomes 3 and nothing is called.
		mPageIndex++;
		if (mPageIndex < mTotalPages) {
			isLoadingMore = true;
			// 获取数据
			getDatas();
		}
	}

	/**
	 * 设置列表数据
	 * 
	 * @param items
	 */
	protected void setDatas(List<D> items) {
		// After mAdapter.setDatas(mItems) the adapter holds this same list, so clearing it here
		// also empties mAdapter.getDatas() for the empty check below.
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		if (items != null) {
			// The empty view appears only when this page is empty and no rows are shown yet; an
			// empty later page leaves the existing rows in place.
			if (items.size() == 0
					&& mAdapter.getDatas().size() == 0) {
				initNoDataContainer();
				ll_no_data.setVisibility(android.view.View.VISIBLE);
			} else {
				ll_no_data.setVisibility(android.view.View.GONE);
			}
			for (D result : items) {
				mItems.add(result);
			}
			mAdapter.setDatas(mItems);
			dataLoadFinish();// 数据加载完成
		} else {
			// A null page adds nothing but still ends the load, so the spinner and the pull header
			// are cleared.
			dataLoadFinish();// 数据加载完成
		}
	}

	/**
	 * 获取列表数据项
	 * 
	 * @return
	 */
	protected List<D> getItems() {
		return mItems;
	}

	/**
	 * 
	 * 报告刷新已完成,并重置头文件。
	 */
	protected void onLoad() {
		SimpleDateFormat sformat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		lastRefreshDate = sformat.format(new Date());
		isLoadingMore = false;
		mAdapterViewBase.onRefreshComplete();
		mAdapterViewBase.getLoadingLayoutProxy().setLastUpdatedLabel(
				Tools.isEmpty(lastRefreshDate) ? "" : getString(R.string.xlistview_header_last_time)
						+ Tools.trim(lastRefreshDate));

		// Page indexes start at 0, so with mTotalPages 3 the footer stays after pages 0 and 1 and
		// is hidden after page 2; one page or none hides it at once.
		if (mPageIndex == (mTotalPages - 1) || mTotalPages <= 1) {// 无更多列表数据
			setLoadingMore(false);
		} else {
			setLoadingMore(true);
		}
	}

	/**
	 * 设置加载更多视图设置
	 * 
	 * @param isHasMore
	 */
	protected void setLoadingMore(boolean isHasMore) {
		if (isHasMore) {
			mAdapterViewBase.setAutoLoadingVisable(true);
		} else {
			mAdapterViewBase.setAutoLoadingVisable(false);
		}
	}

	/**
	 * 获取更多
	 */
	@Override
	public void onLastItemVisible() {
		// Same last-page rule as onLoad. On the last page, or while a page is loading, nothing happens.
		if (mPageIndex == (mTotalPages - 1) || mTotalPages <= 1) {// 无更多列表数据
		} else if (!isLoadingMore) {
			onLoadMore();
		}
	}

	/**
	 * 下拉刷新
	 * 
	 * @param refreshView
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<T> refreshView) {
		onRefresh();
	}

	/**
	 * 上拉加载更多
	 * 
	 * @param refreshView
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<T> refreshView) {
		onLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is never passed on and the rest shift down by one, so a tap at position 3
		// reaches onRealItemClick as 2.
		if (position < 1) {
			return;
		} else {
			onRealItemClick(parent, view, position - 1, id);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning false for position 0 leaves that long press unconsumed; every other position
		// is consumed.
		if (position < 1) {
			return false;
		} else {
			onRealItemLongClick(parent, view, position - 1, id);

		}
		return true;
	}

	/**
	 * Hook for subclasses; the position is already shifted as in onItemClick.
	 */
	public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
	public void onRealItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

}
