/*
 * Fragment counterpart of the paged list base. initViews, called with the fragment's root view,
 * binds the loading and empty containers, lets the subclass bind the list and attaches the
 * animated adapter. The adapter, rows and page counters live on the fragment instance. When only
 * the view is rebuilt they are reused, and the empty view or load-more footer is restored without
 * fetching again. Subclasses fetch in getDatas and pass rows to setDatas, which appends them, or
 * replaces them after onRefresh, and ends the pull and footer state in onLoad. Loading on the last
 * visible row can be switched off through isOnLastItemVisibleLoadMore.
 */
package com.fenbeVia.activity.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.activity.view.listviewanimations.swinginadapters.AnimationAdapter;
import com.fenbeVia.activity.view.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.fenbeVia.activity.view.refresh.base.PullToRefreshAdapterViewBase;
import com.fenbeVia.activity.view.refresh.base.PullToRefreshBase;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用结果返回Fragment实现示例
 * 
 * @param <D>
 *            数据池
 * @param <L>
 *            加载数据返回值
 * @param <T>
 *            列表展示组件
 */
public abstract class BaseAdapterViewFragment<D, L, T extends AbsListView> extends
		BaseLoadFragment<L> implements PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener2<T>, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	// 可刷新的列表
	protected PullToRefreshAdapterViewBase<T> mAdapterViewBase;
	// 列表
	protected T mAdapterView;
	// 数据适配器
	protected BaseListAdapter<D> mAdapter;
	/**
	 * Built by initAdapterAnimation on first setup; subclasses attach this wrapper to the list in
	 * setAdapter.
	 */
	protected AnimationAdapter animationAdapter;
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
	 * Not assigned in this class; BaseListFragment reads it for the pull header label.
	 */
	protected String lastRefreshDate;
	protected LinearLayout progressBar;
	protected LinearLayout ll_no_data;
	protected View defultNoDataView;
	protected View noNetView;

	/**
	 * 初始化视图
	 */
	protected void initViews(View view) {
		ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
		progressBar = (LinearLayout) view.findViewById(R.id.ll_loading);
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
		initAdapterView(view);
		mAdapterViewBase.setOnRefreshListener(this);
		mAdapterViewBase.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Image loading is paused while the list is scrolled or flung.
		mAdapterViewBase.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
		mAdapterViewBase.setOnLastItemVisibleListener(this);
		// 初始化数据适配器和数据集合
		boolean isFirst = false;
		// mAdapter outlives the fragment's view, so only the first initViews creates the rows
		// list, adapter and wrapper; later calls rebind the same wrapper to the new list view.
		if (mAdapter == null) {
			isFirst = true;
			mItems = new ArrayList<D>();
			mAdapter = getAdapter();
			animationAdapter = initAdapterAnimation(mAdapter);
		}
		// 设置适配器
		animationAdapter.setAbsListView(mAdapterView);
		animationAdapter.setInitialDelayMillis(10);
		setAdapter();

		if (isFirst) {// 首次加载列表
			if (!isNoFirstLoad()) {
				// 是否显示列表加载进度条
				setListShown(false);
				mPageIndex = 0;
				getDatas();// 获取列表数据
			} else {// 该列表暂无显示
				mAdapterView.setVisibility(android.view.View.GONE);
				progressBar.setVisibility(android.view.View.GONE);
			}
		} else {// 再次进入列表界面
			// On a rebuilt view the saved rows decide the state. If rows are present, the empty
			// view stays hidden and the last-page rule is applied again. If there are none, the
			// empty or no-network view is shown.
			if (mItems != null && mItems.size() != 0) {
				ll_no_data.setVisibility(android.view.View.GONE);
				if (mPageIndex == (mTotalPages - 1) || mTotalPages <= 1) {// 无更多列表数据
					setLoadingMore(false);
				} else {
					setLoadingMore(true);
				}
			} else {// 列表数据为空
				initNoDataContainer();
				ll_no_data.setVisibility(android.view.View.VISIBLE);
			}
		}
	}

	/**
	 * Overriding this to return false stops onLastItemVisible from loading further pages;
	 * onPullUpToRefresh still calls onLoadMore directly.
	 */
	public boolean isOnLastItemVisibleLoadMore() {
		return true;
	}

	/**
	 * 初始化动画适配器
	 * 
	 * @return
	 */
	protected AnimationAdapter initAdapterAnimation(BaseAdapter mAdapter) {
		// Override to use another AnimationAdapter; it is called only on first setup, with the
		// newly created adapter.
		return new AlphaInAnimationAdapter(mAdapter);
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
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.lib_no_data, null);
		return view;
	}

	/**
	 * 无网络视图
	 * 
	 * @return
	 */
	protected View initNoNetView() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.lib_view_no_net, null);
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
		// Picks the plain no-data view when Tools.isConnectNet reports a connection, otherwise the
		// no-network view, whose click runs noNetClick.
		if (Tools.isConnectNet(getActivity())) {// 有网络连接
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
	protected abstract void initAdapterView(View parent);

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
	 * 设置数据项，加载动画
	 * 
	 * @param shown
	 */
	protected void setListShown(boolean shown) {
		if (shown) {
			mAdapterView.setVisibility(android.view.View.VISIBLE);
			progressBar.setVisibility(android.view.View.GONE);
		} else {
			// The spinner appears only while there are no rows; with rows present a refresh shows
			// only the pull header.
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
		// Rounds up at 20 rows per page: 45 rows give 3 pages, 40 rows give 2, and 0 rows give 0.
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
		// Resets to page 0 and sets isRefresh, so the next setDatas replaces the rows rather than
		// appending to them.
		ll_no_data.setVisibility(android.view.View.GONE);
		setListShown(false);
		mPageIndex = 0;
		isRefresh = true;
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
		// The adapter holds this same list after the first setDatas, so clearing it also empties
		// mAdapter.getDatas() for the check below.
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		if (items != null) {
			// The empty view appears only when this page is empty and no rows are shown yet.
			if (items.size() == 0 && mAdapter.getDatas().size() == 0) {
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
		// Clears the flag that onLastItemVisible sets, so the next last-row event can load again.
		isLoadingMore = false;
		mAdapterViewBase.onRefreshComplete();
		// With mTotalPages 3 the footer stays after pages 0 and 1 and is hidden after page 2; one
		// page or none hides it.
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
		if (isOnLastItemVisibleLoadMore()) {
			// Nothing loads on the last page (index mTotalPages - 1) or when there are 0 or 1
			// pages. Otherwise the flag is set before onLoadMore, so repeated last-row events
			// during the fetch are ignored until onLoad clears it.
			if (mPageIndex == (mTotalPages - 1) || mTotalPages <= 1) {// 无更多列表数据
			} else if (!isLoadingMore) {
				isLoadingMore = true;
				onLoadMore();
			}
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
		// Position 0 is never passed on and the rest shift down by one, so position 3 reaches
		// onRealItemClick as 2.
		if (position < 1) {
			return;
		} else {
			onRealItemClick(parent, view, position - 1, id);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 1) {
			return false;
		} else {
			onRealItemLongClick(parent, view, position - 1, id);

		}
		return true;
	}

	protected void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	protected void onRealItemLongClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * 标示是否首次不加载数据
	 * 
	 * @return 是
	 */
	protected boolean isNoFirstLoad() {
		// Returning true makes the first initViews hide both the list and the spinner and skip
		// getDatas.
		return false;
	}

}
