/*
 * A horizontal pager built on AdapterView that keeps just the current page and its two neighbours
 * as children, keyed by adapter position, and lays them out one width apart. A drag changes the
 * scroll offset, and on release snapToPosition animates with a Scroller. When that animation
 * finishes, computeScroll makes the target the current page, resets the scroll to 0 and rebuilds
 * the three-page window. An optional posted Runnable advances one page per interval and pauses
 * while a drag is in progress. The indicator is given the current position modulo mSideBuffer.
 */
package com.fenbeVia.activity.view.myclass;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 横向翻页的轮播图：左右滑动翻页并对齐到整页，startAutoFlowTimer 后每隔 timeSpan 自动翻到下一页。
 * 只创建当前页和左右两页，适配器可以是“无限循环”的（数量很大，按实际张数取模）。
 */
public class ViewFlow extends AdapterView<Adapter> {
	private static final int SNAP_DURATION = 400;

	private Adapter mAdapter;
	/**
	 * Any data change rebuilds every page from the adapter and cancels a running page animation.
	 */
	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetViews();
		}

		@Override
		public void onInvalidated() {
			resetViews();
		}
	};
	// 实际图片张数，指示器位置按它取模
	private int mSideBuffer = 1;
	private int mCurrentPosition = 0;
	private CircleFlowIndicator mIndicator;

	// 当前显示的各页（适配器位置 -> View）
	private final Map<Integer, View> mPageViews = new HashMap<Integer, View>();
	private final List<View> mRecycler = new ArrayList<View>();

	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private float mDownX, mDownY, mLastX;
	private boolean mDragging = false;
	// 翻页动画的目标位置
	private int mTargetPosition = -1;

	private long mTimeSpan = 3000;
	private boolean mAutoFlow = false;
	private final Runnable mAutoFlowRunnable = new Runnable() {
		@Override
		public void run() {
			// While a drag is in progress, the tick skips advancing but still reposts. On the last
			// page snapToPosition clamps, so the advance has no effect.
			if (!mDragging) {
				snapToPosition(mCurrentPosition + 1);
			}
			postDelayed(this, mTimeSpan);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		// Four times the system minimum, so only a clear swipe flips a page on velocity alone.
		mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
	}

	/**
	 * 实际图片张数
	 */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		updateIndicator();
	}

	/**
	 * 自动翻页的间隔（毫秒）
	 */
	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	/**
	 * 开始自动翻页，重复调用只保留一个计时
	 */
	public void startAutoFlowTimer() {
		mAutoFlow = true;
		removeCallbacks(mAutoFlowRunnable);
		// Removing first means repeated calls keep one countdown and restart it from zero.
		postDelayed(mAutoFlowRunnable, mTimeSpan);
	}

	/**
	 * 停止自动翻页
	 */
	public void stopAutoFlowTimer() {
		mAutoFlow = false;
		removeCallbacks(mAutoFlowRunnable);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		mCurrentPosition = 0;
		mRecycler.clear();
		resetViews();
	}

	@Override
	public View getSelectedView() {
		return mPageViews.get(mCurrentPosition);
	}

	@Override
	public void setSelection(int position) {
		mScroller.forceFinished(true);
		mTargetPosition = -1;
		// With no data the bound is -1, and the outer max brings the position back to 0.
		mCurrentPosition = Math.max(0, Math.min(position, getCount() - 1));
		// The current page is always laid out at x = 0, so the offset returns to 0 whenever the
		// current page changes.
		scrollTo(0, 0);
		fillPages(false);
		updateIndicator();
	}

	@Override
	public int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private void resetViews() {
		mScroller.forceFinished(true);
		mTargetPosition = -1;
		removeAllViewsInLayout();
		mPageViews.clear();
		// If the data shrank, the current page is pulled back to the new last position.
		if (mCurrentPosition >= getCount()) {
			mCurrentPosition = Math.max(0, getCount() - 1);
		}
		scrollTo(0, 0);
		fillPages(true);
		updateIndicator();
	}

	/**
	 * 保证当前页和左右两页在布局中，多余的页回收
	 */
	private void fillPages(boolean rebuild) {
		int count = getCount();
		// A copy is taken so that pages still inside the new window keep their views; the rest are
		// recycled afterwards.
		Map<Integer, View> old = new HashMap<Integer, View>(mPageViews);
		mPageViews.clear();
		removeAllViewsInLayout();
		for (int p = mCurrentPosition - 1; p <= mCurrentPosition + 1; p++) {
			if (p < 0 || p >= count) {
				continue;
			}
			// On a rebuild every page is fetched again from the adapter, ignoring the old views.
			View view = rebuild ? null : old.remove(p);
			if (view == null) {
				View convert = mRecycler.isEmpty() ? null : mRecycler.remove(mRecycler.size() - 1);
				view = mAdapter.getView(p, convert, this);
			}
			LayoutParams lp = view.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(view, -1, lp, true);
			mPageViews.put(p, view);
		}
		if (!rebuild) {
			// Pages that left the window go to the recycler, where fillPages takes them back as
			// convert views.
			mRecycler.addAll(old.values());
		}
		layoutPages();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// Without an exact height, children get the parent's size limit with the same mode, and
		// the view takes the height of the tallest one.
		int childHeightSpec = heightMode == MeasureSpec.EXACTLY ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), heightMode);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutPages();
	}

	/**
	 * 当前页在0处，左右页各偏移一个宽度
	 */
	private void layoutPages() {
		int width = getWidth();
		int height = getHeight();
		if (width == 0) {
			return;
		}
		for (Map.Entry<Integer, View> entry : mPageViews.entrySet()) {
			View child = entry.getValue();
			// Only a page whose measured size differs from this view's size is measured again
			// before layout.
			if (child.getMeasuredWidth() != width || child.getMeasuredHeight() != height) {
				child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
			// Pages sit one width apart relative to the current page: position 4 with current 5
			// and width 720 is placed at -720.
			int left = (entry.getKey() - mCurrentPosition) * width;
			child.layout(left, 0, left + width, height);
		}
	}

	private void updateIndicator() {
		if (mIndicator != null) {
			mIndicator.setCurrent(mSideBuffer > 0 ? mCurrentPosition % mSideBuffer : mCurrentPosition);
		}
	}

	/**
	 * 翻到指定页（带动画）
	 */
	private void snapToPosition(int position) {
		position = Math.max(0, Math.min(position, getCount() - 1));
		if (getWidth() == 0 || getCount() == 0) {
			return;
		}
		mTargetPosition = position;
		// Scrolls from the present offset to the target page's slot: current 2, target 3, width
		// 720 and scrollX 200 give dx = 520.
		int dx = (position - mCurrentPosition) * getWidth() - getScrollX();
		mScroller.forceFinished(true);
		mScroller.startScroll(getScrollX(), 0, dx, 0, SNAP_DURATION);
		postInvalidateOnAnimation();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidateOnAnimation();
		} else if (mTargetPosition >= 0 && !mDragging) {
			int target = mTargetPosition;
			mTargetPosition = -1;
			if (target != mCurrentPosition) {
				mCurrentPosition = target;
				scrollTo(0, 0);
				fillPages(false);
				updateIndicator();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			// Touching during a page animation stops it and counts as a drag, so the gesture is
			// taken at once.
			mDragging = !mScroller.isFinished();
			if (mDragging) {
				mScroller.abortAnimation();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			// Horizontal movement must pass the slop and exceed the vertical movement; otherwise
			// the child or parent keeps the gesture.
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				startDrag(ev.getX());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A tap or a vertical gesture restarts the auto-flow countdown from zero.
			if (!mDragging && mAutoFlow) {
				startAutoFlowTimer();
			}
			break;
		}
		// Once dragging, interception returns true and the rest of the gesture goes to
		// onTouchEvent.
		return mDragging;
	}

	private void startDrag(float x) {
		mDragging = true;
		mLastX = x;
		// 横向拖动时不让外层（下拉刷新）拦截
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Auto-flow pauses during a drag; the release restarts it if it is enabled.
		removeCallbacks(mAutoFlowRunnable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				float dx = Math.abs(ev.getX() - mDownX);
				if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
					startDrag(ev.getX());
				}
			}
			if (mDragging) {
				int width = getWidth();
				float scroll = getScrollX() + (mLastX - ev.getX());
				// 第一页不能再往前，最后一页不能再往后
				float min = mCurrentPosition > 0 ? -width : 0;
				float max = mCurrentPosition < getCount() - 1 ? width : 0;
				// The drag is limited to one page width each way, since only the neighbours exist,
				// and to 0 at the first and last pages.
				scrollTo((int) Math.max(min, Math.min(max, scroll)), 0);
				mLastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getXVelocity();
				int target = mCurrentPosition;
				// Positive velocity means the finger moved right, which goes to the previous page;
				// a drag past half a width also flips the page without velocity.
				if (velocity > mMinFlingVelocity || getScrollX() < -getWidth() / 2) {
					target = mCurrentPosition - 1;
				} else if (velocity < -mMinFlingVelocity || getScrollX() > getWidth() / 2) {
					target = mCurrentPosition + 1;
				}
				mDragging = false;
				// snapToPosition clamps the target, so flinging past either end animates back to
				// the current page.
				snapToPosition(target);
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (mAutoFlow) {
				startAutoFlowTimer();
			}
			return true;
		}
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes auto-flow after the view is attached again; detaching cancels the tick but keeps
		// mAutoFlow set.
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mAutoFlowRunnable);
		super.onDetachedFromWindow();
	}
}
