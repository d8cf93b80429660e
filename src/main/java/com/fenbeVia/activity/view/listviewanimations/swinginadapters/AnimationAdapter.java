/*
 * Decorates another BaseAdapter. Counts, items, ids, view types and observer registration all
 * forward to it, so the list sees the wrapped adapter's data and change notifications unchanged.
 * getView adds an entrance animation the first time each position is bound. The subclass's
 * getAnimators builds that animation, and its start delay staggers the first screenful. Animation
 * happens only after setAbsListView, because the delay is measured from the list's first visible
 * position. Running animators are tracked per row view, so a recycled view is finished before it
 * is reused.
 */
package com.fenbeVia.activity.view.listviewanimations.swinginadapters;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 包装另一个BaseAdapter：数据和观察者都交给被包装的适配器，
 * 每一行第一次出现时播放子类给出的动画（首屏各行依次错开）。
 */
public abstract class AnimationAdapter extends BaseAdapter {
	// 默认动画时长
	protected static final long DEFAULT_ANIMATION_DURATION = 300;
	// 相邻两行动画的间隔
	private static final long ANIMATION_DELAY = 100;

	private final BaseAdapter mDecoratedBaseAdapter;
	private AbsListView mAbsListView;
	private long mInitialDelayMillis = 0;
	/**
	 * Time of the first animated bind, or -1 until then; every later delay is measured from it.
	 */
	private long mAnimationStartMillis = -1;
	/**
	 * Highest position animated so far; positions at or below it are bound without animation, so
	 * scrolling back shows rows as they are.
	 */
	private int mLastAnimatedPosition = -1;
	private final Map<View, Animator> mAnimators = new HashMap<View, Animator>();

	public AnimationAdapter(BaseAdapter baseAdapter) {
		mDecoratedBaseAdapter = baseAdapter;
	}

	/**
	 * 设置显示本适配器的列表（列表重建后再次设置）
	 */
	public void setAbsListView(AbsListView listView) {
		mAbsListView = listView;
	}

	/**
	 * 第一行动画开始前的延时
	 */
	public void setInitialDelayMillis(long delayMillis) {
		mInitialDelayMillis = delayMillis;
	}

	@Override
	public int getCount() {
		return mDecoratedBaseAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mDecoratedBaseAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mDecoratedBaseAdapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return mDecoratedBaseAdapter.hasStableIds();
	}

	@Override
	public int getViewTypeCount() {
		return mDecoratedBaseAdapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return mDecoratedBaseAdapter.getItemViewType(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mDecoratedBaseAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return mDecoratedBaseAdapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mDecoratedBaseAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDecoratedBaseAdapter.unregisterDataSetObserver(observer);
	}

	@Override
	public void notifyDataSetChanged() {
		mDecoratedBaseAdapter.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		mDecoratedBaseAdapter.notifyDataSetInvalidated();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			// 复用的行先停掉它上一次的动画
			Animator running = mAnimators.remove(convertView);
			if (running != null) {
				// end() jumps the old animation to its final values so the reused row is not left
				// half-animated; its end listener then finds nothing left to remove.
				running.end();
			}
		}
		View view = mDecoratedBaseAdapter.getView(position, convertView, parent);
		if (mAbsListView != null && position > mLastAnimatedPosition) {
			animateView(position, view, parent);
			mLastAnimatedPosition = position;
		}
		return view;
	}

	private void animateView(int position, final View view, ViewGroup parent) {
		long now = System.currentTimeMillis();
		if (mAnimationStartMillis == -1) {
			mAnimationStartMillis = now;
		}
		// 首屏各行依次错开，之后滚动出现的行立即开始
		int relativePosition = position - mAbsListView.getFirstVisiblePosition();
		// With no initial delay, rows 0, 1 and 2 bound together get delays of 0, 100 and 200 ms; a
		// row scrolled into view long after the start computes a negative value and starts at
		// once.
		long delay = Math.max(0, mAnimationStartMillis + mInitialDelayMillis + relativePosition * ANIMATION_DELAY - now);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(getAnimators(parent, view));
		set.setStartDelay(delay);
		set.setDuration(getAnimationDurationMillis());
		set.addListener(new android.animation.AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mAnimators.remove(view);
			}
		});
		mAnimators.put(view, set);
		set.start();
	}

	/**
	 * 每行的动画时长
	 */
	protected long getAnimationDurationMillis() {
		return DEFAULT_ANIMATION_DURATION;
	}

	/**
	 * 一行出现时要播放的动画
	 */
	public abstract Animator[] getAnimators(ViewGroup parent, View view);
}
