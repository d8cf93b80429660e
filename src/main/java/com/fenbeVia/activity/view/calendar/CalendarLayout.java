/*
 * Hosts a single CalendarView and turns raw touches into two gestures. A single tap records the
 * touched day in the calendar and then notifies OnDayClickListener. A mostly horizontal fling
 * moves the calendar one month forward or back. The layout does all touch handling by feeding
 * every event to one GestureDetector.
 */
package com.fenbeVia.activity.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 日历容器：内含一个 CalendarView，处理手势。
 * 点击某天时先让 CalendarView 记下点中的日期再回调 onDayClick；左右滑动切换到下个月/上个月。
 */
public class CalendarLayout extends FrameLayout {
	private final CalendarView mMainView;
	private final GestureDetector mGestureDetector;
	private OnDayClickListener mDayClickListener;

	public CalendarLayout(Context context) {
		this(context, null);
	}

	public CalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMainView = new CalendarView(context);
		addView(mMainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Minimum horizontal travel for a fling, in pixels; at density 2 this is 80 px.
		final int minFlingDistance = (int) (40 * getResources().getDisplayMetrics().density);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Tap coordinates are relative to this layout, so the child's offset is removed
				// before the calendar maps them to a row and column.
				mMainView.touchAt((int) e.getX() - mMainView.getLeft(), (int) e.getY() - mMainView.getTop());
				// The listener runs even when the tap hit no day, so it must handle a null touched
				// cell.
				if (mDayClickListener != null) {
					mDayClickListener.onDayClick();
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				if (Math.abs(dx) > minFlingDistance && Math.abs(velocityX) > Math.abs(velocityY)) {
					// 向左滑看下个月，向右滑看上个月
					if (dx < 0) {
						mMainView.nextMonth();
					} else {
						mMainView.previousMonth();
					}
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 显示月历的 CalendarView
	 */
	public CalendarView getMainView() {
		return mMainView;
	}

	public void setDayClickListener(OnDayClickListener listener) {
		mDayClickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// CalendarView 本身不处理触摸，事件都到这里识别手势
		mGestureDetector.onTouchEvent(event);
		// Returning true for every event keeps the whole gesture coming here after ACTION_DOWN.
		return true;
	}

	/**
	 * 点击某天（通过 CalendarView.getmTouchedCell 取得日期）
	 */
	public interface OnDayClickListener {
		void onDayClick();
	}
}
