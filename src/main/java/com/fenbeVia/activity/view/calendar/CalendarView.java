/*
 * Draws one month as a seven-column grid starting on Sunday, with one cell per day. Each cell
 * carries the marker list stored under its zero-padded yyyy-MM-dd key. Any change of year or month
 * rebuilds the cell list, which onDraw then paints. Cell geometry depends on the view width, so
 * cells are rebuilt on size change. touchAt maps a point back to a cell using the same column
 * width and row height. Text size and row height derive from the screen size kept in static fields
 * on CalendarActivity.
 */
package com.fenbeVia.activity.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.fenbeVia.activity.android.activity.CalendarActivity;
import com.fenbeVia.activity.bean.CalendarCellBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 月历：7列（周日到周六），每天一个 Cell，按 setCalendarData 的数据画到期/回款标记。
 * 月份从1开始计。切换月份由 CalendarLayout 的滑动手势触发。
 */
public class CalendarView extends View {
	// 显示的年、月（1-12）
	private int mYear;
	private int mMonth;
	private final List<Cell> mCells = new ArrayList<Cell>();
	// 日期(yyyy-MM-dd) -> 当天的标记
	private Map<String, List<CalendarCellBean>> mCalendarData;
	/**
	 * Cleared on every tap and month change; null means the last tap missed every day.
	 */
	private Cell mTouchedCell;
	private OnMonthChangeListener mMonthChangeListener;

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Calendar today = Calendar.getInstance();
		mYear = today.get(Calendar.YEAR);
		// Calendar months are 0-based, hence the +1; every later set() subtracts it again.
		mMonth = today.get(Calendar.MONTH) + 1;
		// Cell 的标记文字按 CalendarActivity 记录的屏幕大小计算，从其他页面进入时这里补上
		if (CalendarActivity.screenWidth == 0 || CalendarActivity.screenHeight == 0) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			CalendarActivity.screenWidth = dm.widthPixels;
			CalendarActivity.screenHeight = dm.heightPixels;
		}
	}

	public void setMonthChangeListener(OnMonthChangeListener listener) {
		mMonthChangeListener = listener;
	}

	public int getYear() {
		return mYear;
	}

	/**
	 * 月份，1-12
	 */
	public int getMonth() {
		return mMonth;
	}

	/**
	 * 设置各天的标记数据，调用 reset() 后显示
	 */
	public void setCalendarData(Map<String, List<CalendarCellBean>> calendarData) {
		mCalendarData = calendarData;
	}

	/**
	 * 按当前月份和数据重建各天并重画
	 */
	public void reset() {
		buildCells();
		invalidate();
	}

	/**
	 * 最近一次点中的日期，没点中时为null
	 */
	public Cell getmTouchedCell() {
		return mTouchedCell;
	}

	/**
	 * 记录点中的日期：按列宽和行高找到格子（Cell 的范围上下颠倒，不能用它的 hitTest）
	 */
	void touchAt(int x, int y) {
		mTouchedCell = null;
		int cellWidth = getWidth() / 7;
		// Taps left of the grid, above it, or in the leftover pixels right of seven whole columns
		// select nothing; the zero check also covers a view not yet laid out.
		if (x < 0 || y < 0 || cellWidth == 0 || x >= cellWidth * 7) {
			return;
		}
		// Row times seven plus column gives the grid index, and removing the blank leading cells
		// gives the day: with offset 3, row 0 column 3 is day 1 and row 1 column 0 is day 5.
		int day = y / getRowHeight() * 7 + x / cellWidth - getFirstDayOffset() + 1;
		if (day >= 1 && day <= mCells.size()) {
			mTouchedCell = mCells.get(day - 1);
		}
	}

	/** 下个月 */
	void nextMonth() {
		changeMonth(1);
	}

	/** 上个月 */
	void previousMonth() {
		changeMonth(-1);
	}

	private void changeMonth(int offset) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Clearing first and pinning the day to 1 means adding a month never clamps, and December
		// plus one rolls to January of the next year.
		c.set(mYear, mMonth - 1, 1);
		c.add(Calendar.MONTH, offset);
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH) + 1;
		mTouchedCell = null;
		buildCells();
		// A month can span four to six rows, which changes the measured height.
		requestLayout();
		invalidate();
		if (mMonthChangeListener != null) {
			mMonthChangeListener.onMonthChanged();
		}
	}

	/**
	 * 本月第一天之前空出的格数（周日为第一列）
	 */
	private int getFirstDayOffset() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(mYear, mMonth - 1, 1);
		// DAY_OF_WEEK counts from SUNDAY = 1, so a month starting on Wednesday (4) gets 3 blank
		// cells.
		return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	private int getDaysInMonth() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(mYear, mMonth - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private int getRowCount() {
		// Ceiling division: 3 blank cells plus 31 days gives (3 + 31 + 6) / 7 = 5 rows.
		return (getFirstDayOffset() + getDaysInMonth() + 6) / 7;
	}

	private void buildCells() {
		mCells.clear();
		// Before the first layout getWidth() is 0, so cells built then have zero width until
		// onSizeChanged rebuilds them.
		int cellWidth = getWidth() / 7;
		int rowHeight = getRowHeight();
		int offset = getFirstDayOffset();
		int days = getDaysInMonth();
		for (int day = 1; day <= days; day++) {
			int index = offset + day - 1;
			int left = (index % 7) * cellWidth;
			int top = (index / 7) * rowHeight;
			// Cell 从中心往外量，按上下颠倒（高度为负）的范围排版：日期在上，标记在下，都在本行内
			Cell cell = new Cell(mYear, mMonth, day, new Rect(left, top + rowHeight, left + cellWidth, top), getDayTextSize());
			if (mCalendarData != null) {
				cell.setTypeList(mCalendarData.get(String.format("%04d-%02d-%02d", mYear, mMonth, day)));
			}
			mCells.add(cell);
		}
	}

	/** 日期数字的字号，与 Cell 的排版同一基准 */
	private float getDayTextSize() {
		return CalendarActivity.resizeTextSize(CalendarActivity.screenWidth, CalendarActivity.screenHeight, 30);
	}

	/**
	 * 行高：Cell 的日期基线在中心之上 2|dy|，第一个标记从行顶往下 |dy|+15 开始（dy 为字的
	 * ascent+descent），半行取 3|dy|+15，日期正好落在标记之上，三个标记也都在行内
	 */
	private int getRowHeight() {
		Paint paint = new Paint();
		paint.setTextSize(getDayTextSize());
		int dy = (int) (paint.ascent() + paint.descent());
		// ascent + descent is negative when the ascent outweighs the descent, so -3 * dy is
		// positive; dy = -20 gives 2 * (60 + 15) = 150 px.
		return 2 * (-3 * dy + 15);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = getResources().getDisplayMetrics().widthPixels;
		}
		// 整月各行的高度；父布局放不下的部分由它裁掉
		setMeasuredDimension(width, getRowHeight() * getRowCount());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		buildCells();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Cell cell : mCells) {
			cell.draw(canvas);
		}
	}

	/**
	 * 月份改变（getYear/getMonth 已是新月份）
	 */
	public interface OnMonthChangeListener {
		void onMonthChanged();
	}
}
