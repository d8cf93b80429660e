/*
 * A vertical picker built on TosAdapterView: the single value mScrollY decides which adapter row
 * sits in the vertical centre, and layoutRows rebuilds the visible children from that value after
 * every change. Touch drags move mScrollY directly. A fling or a release is animated by a Scroller
 * that is stepped by posted animation callbacks, not by draws. When the motion ends, settle()
 * snaps to a whole row, stores it as the selection and notifies. Row height is read from row 0
 * once and cached. In cycle mode, positions are taken modulo the count, so the list wraps around.
 */
package com.fenbeVia.activity.view.myclass;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的选择列表：选中项停在正中，上下拖动或快速滑动，停下时对齐到最近的一行并选中它。
 * 点击某一行则滚到该行。setScrollCycle(true) 时首尾相接循环滚动。
 */
public class TosGallery extends TosAdapterView<SpinnerAdapter> {
	// 默认行高（dp），子View的LayoutParams有高度时以它为准
	private static final int DEFAULT_ROW_HEIGHT_DP = 40;
	// 对齐动画时长
	private static final int SNAP_DURATION = 200;

	private SpinnerAdapter mAdapter;
	/**
	 * Both a change and an invalidation go through onDataChanged, which re-validates the selection
	 * and rebuilds all rows.
	 */
	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			onDataChanged();
		}

		@Override
		public void onInvalidated() {
			onDataChanged();
		}
	};

	private boolean mScrollCycle = false;
	// 未指定高度时显示的行数
	private int mVisibleRows = 5;
	/**
	 * 0 means "not computed yet"; getRowHeight fills it lazily and resetViews clears it.
	 */
	private int mRowHeight = 0;
	// 滚动距离：第0行居中时为0，第n行居中时为 n*行高
	private float mScrollY = 0;

	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private final int mMaxFlingVelocity;
	private float mDownY, mLastY;
	private boolean mDragging = false;
	// 正在滚动（拖动、惯性或对齐）
	private boolean mScrolling = false;

	// 复用的子View
	private final List<View> mRecycler = new ArrayList<View>();
	// 当前子View对应的适配器位置
	private final List<Integer> mChildPositions = new ArrayList<Integer>();

	public TosGallery(Context context) {
		this(context, null);
	}

	public TosGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TosGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
		mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
	}

	/**
	 * 是否首尾相接循环滚动
	 */
	public void setScrollCycle(boolean scrollCycle) {
		mScrollCycle = scrollCycle;
	}

	@Override
	public SpinnerAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		// 新的适配器从第0项开始
		mSelectedPosition = getCount() > 0 ? 0 : INVALID_POSITION;
		resetViews();
	}

	@Override
	public void setSelection(int position) {
		// Cancelling the Scroller and clearing mScrolling makes any pending scrollStep return
		// early instead of moving away from the new selection.
		mScroller.forceFinished(true);
		mScrolling = false;
		mSelectedPosition = position;
		if (getCount() > 0) {
			// An out-of-range request falls back to 0, for example position 10 with 5 items. With
			// no data the raw position is kept but nothing is reported.
			if (position < 0 || position >= getCount()) {
				mSelectedPosition = 0;
			}
			checkSelectionChanged();
		}
		// max(..., 0) turns INVALID_POSITION into the top of the list.
		mScrollY = Math.max(mSelectedPosition, 0) * getRowHeight();
		layoutRows();
		invalidate();
	}

	private int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private void onDataChanged() {
		int count = getCount();
		if (count == 0) {
			mSelectedPosition = INVALID_POSITION;
		} else if (mSelectedPosition < 0 || mSelectedPosition >= count) {
			mSelectedPosition = 0;
		}
		checkSelectionChanged();
		resetViews();
	}

	private void resetViews() {
		mScroller.forceFinished(true);
		mScrolling = false;
		mDragging = false;
		// The views from the old data are dropped rather than recycled, and the cached row height
		// is cleared, so row 0 of the current data is measured again.
		removeAllViewsInLayout();
		mChildPositions.clear();
		mRecycler.clear();
		mRowHeight = 0;
		mScrollY = Math.max(mSelectedPosition, 0) * getRowHeight();
		requestLayout();
		invalidate();
	}

	/**
	 * 行高：取第0行的LayoutParams高度，没有时按内容测量，再没有用默认值
	 */
	int getRowHeight() {
		if (mRowHeight > 0) {
			return mRowHeight;
		}
		if (getCount() > 0) {
			// A throwaway view is created for row 0 only to read its height; it is never added to
			// the layout.
			View child = mAdapter.getView(0, null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp != null && lp.height > 0) {
				mRowHeight = lp.height;
			} else {
				child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				mRowHeight = child.getMeasuredHeight();
			}
		}
		if (mRowHeight <= 0) {
			// The dp default is returned but not cached, so a later call tries the adapter again.
			return (int) (DEFAULT_ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);
		}
		return mRowHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? getSuggestedMinimumWidth()
				: MeasureSpec.getSize(widthMeasureSpec);
		// 高度未指定时显示 mVisibleRows 行
		int height = resolveSize(mVisibleRows * getRowHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// While a drag or animation is running, the current offset is kept, so a layout pass does
		// not jump back to the selected row.
		if (!mScrolling) {
			mScrollY = Math.max(mSelectedPosition, 0) * getRowHeight();
		}
		layoutRows();
	}

	/**
	 * 按当前滚动距离摆放可见的行
	 */
	private void layoutRows() {
		int width = getWidth();
		int height = getHeight();
		// The current children go back to the recycler first; each row below takes one from the
		// end, so views are reused across rebuilds.
		for (int i = 0; i < getChildCount(); i++) {
			mRecycler.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		mChildPositions.clear();
		int count = getCount();
		if (count == 0 || height == 0) {
			return;
		}
		int rowHeight = getRowHeight();
		// One extra row is added on each side. With height 200, rowHeight 40 and mScrollY 80, this
		// gives first = floor(-0.5) - 1 = -2 and last = ceil(4.5) + 1 = 6.
		int first = (int) Math.floor((mScrollY - height / 2f) / rowHeight) - 1;
		int last = (int) Math.ceil((mScrollY + height / 2f) / rowHeight) + 1;
		for (int p = first; p <= last; p++) {
			int position = p;
			if (mScrollCycle) {
				// A double modulo keeps negative indices in range: p = -2 with 5 items maps to
				// position 3.
				position = ((p % count) + count) % count;
			} else if (p < 0 || p >= count) {
				continue;
			}
			View convert = mRecycler.isEmpty() ? null : mRecycler.remove(mRecycler.size() - 1);
			View child = mAdapter.getView(position, convert, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = generateDefaultLayoutParams();
			}
			addViewInLayout(child, -1, lp, true);
			mChildPositions.add(position);
			// Row p is centred when p*rowHeight equals mScrollY: with height 200, rowHeight 40, p
			// = 2 and mScrollY 80, top = 100 - 20 + 80 - 80 = 80.
			int top = Math.round(height / 2f - rowHeight / 2f + p * rowHeight - mScrollY);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
			child.layout(0, top, width, top + rowHeight);
		}
	}

	@Override
	View getViewForPosition(int position) {
		// In cycle mode one position can appear as more than one child; indexOf returns the first.
		int index = mChildPositions.indexOf(position);
		return index >= 0 ? getChildAt(index) : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 拖动交给自己处理，点击也由自己决定滚到哪一行
		return getCount() > 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCount() == 0 || !isEnabled()) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops a running fling or snap and drops its queued step.
			mScroller.forceFinished(true);
			removeCallbacks(mScrollStep);
			mDownY = mLastY = y;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
				mDragging = true;
				mScrolling = true;
				if (getParent() != null) {
					// Once the drag passes the touch slop, the parent is stopped from stealing the
					// gesture.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (mDragging) {
				// Moving the finger down by d lowers mScrollY by d, which brings earlier rows into
				// view.
				scrollToY(mScrollY - (y - mLastY));
			}
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
				float velocity = mVelocityTracker.getYVelocity();
				if (Math.abs(velocity) > mMinFlingVelocity) {
					// In cycle mode the fling range is effectively unbounded; otherwise it runs
					// from the first row to the last.
					int min = mScrollCycle ? Integer.MIN_VALUE / 2 : 0;
					int max = mScrollCycle ? Integer.MAX_VALUE / 2 : (getCount() - 1) * getRowHeight();
					// The velocity is negated because a downward finger speed must decrease
					// mScrollY.
					mScroller.fling(0, Math.round(mScrollY), 0, (int) -velocity, 0, 0, min, max);
					nextFrame();
				} else {
					snap();
				}
			} else {
				// 点击：滚到被点的那一行
				int row = Math.round((mScrollY + y - getHeight() / 2f) / getRowHeight());
				mScrolling = true;
				startScrollTo(row * getRowHeight());
			}
			mDragging = false;
			recycleVelocityTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			recycleVelocityTracker();
			snap();
			break;
		}
		return true;
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * 滚到指定距离；不循环时限制在第一行和最后一行之间
	 */
	private void scrollToY(float y) {
		// Without cycling, the offset is held between 0 (row 0 centred) and (count - 1) *
		// rowHeight.
		if (!mScrollCycle) {
			y = Math.max(0, Math.min(y, (getCount() - 1) * getRowHeight()));
		}
		mScrollY = y;
		layoutRows();
		invalidate();
	}

	private void startScrollTo(int y) {
		if (!mScrollCycle) {
			y = Math.max(0, Math.min(y, (getCount() - 1) * getRowHeight()));
		}
		int start = Math.round(mScrollY);
		// Already on target: it settles at once instead of starting a zero-length animation.
		if (start == y) {
			mScrollY = y;
			settle();
			return;
		}
		mScroller.startScroll(0, start, 0, y - start, SNAP_DURATION);
		nextFrame();
	}

	/**
	 * 对齐到最近的一行
	 */
	private void snap() {
		mScrolling = true;
		// Rounds to the nearest whole row: mScrollY 95 with rowHeight 40 gives round(2.375) = 2,
		// so 80.
		startScrollTo(Math.round(mScrollY / getRowHeight()) * getRowHeight());
	}

	/**
	 * 惯性与对齐动画按帧推进（帧回调，不依赖绘制）
	 */
	private void nextFrame() {
		// Removing first guarantees at most one queued step, whether a fling or a snap started it.
		removeCallbacks(mScrollStep);
		postOnAnimation(mScrollStep);
	}

	private final Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			scrollStep();
		}
	};

	private void scrollStep() {
		// The step stops when the scroll was cancelled or a new drag began.
		if (!mScrolling || mDragging) {
			return;
		}
		if (mScroller.computeScrollOffset()) {
			scrollToY(mScroller.getCurrY());
			nextFrame();
		} else {
			int rowHeight = getRowHeight();
			// A fling can stop between rows; in that case a snap is started, and the step settles
			// once the offset is a whole multiple of the row height.
			if (Math.round(mScrollY) % rowHeight != 0) {
				snap();
			} else {
				settle();
			}
		}
	}

	/**
	 * 停稳后选中正中那一行
	 */
	private void settle() {
		mScrolling = false;
		int count = getCount();
		if (count == 0) {
			return;
		}
		int row = Math.round(mScrollY / getRowHeight());
		// The modulo only matters in cycle mode; otherwise the clamp already keeps the row inside
		// 0..count-1.
		int position = ((row % count) + count) % count;
		if (mScrollCycle) {
			// 回到第一圈，避免距离越来越大
			mScrollY = position * getRowHeight();
			layoutRows();
		}
		mSelectedPosition = position;
		checkSelectionChanged();
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Rows without their own params fill the width and take the shared row height.
		return new LayoutParams(LayoutParams.MATCH_PARENT, getRowHeight());
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	/**
	 * 行的布局参数
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
