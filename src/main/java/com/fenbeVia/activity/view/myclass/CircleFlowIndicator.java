/*
 * Draws one dot per page in a horizontally centred row. The current page's dot is opaque white and
 * the others are translucent white. The count drives both the measured size and the drawing.
 * Whenever the count is positive, the current index is folded into 0..count-1.
 */
package com.fenbeVia.activity.view.myclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点指示器：每张图一个点，当前图的点为白色实心
 */
public class CircleFlowIndicator extends View {
	private static final int RADIUS_DP = 4;
	private static final int SPACING_DP = 8;
	private static final int COLOR_ACTIVE = Color.WHITE;
	private static final int COLOR_INACTIVE = Color.parseColor("#80FFFFFF");

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private final float mSpacing;
	private int mCount = 0;
	private int mCurrent = 0;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRadius = RADIUS_DP * density;
		mSpacing = SPACING_DP * density;
		mPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * 设置点的个数（实际图片张数）
	 */
	public void Setcount(int count) {
		mCount = Math.max(0, count);
		if (mCount > 0) {
			// Floor modulo keeps the index in range even for negative input: count 3 maps -1 to 2
			// and 4 to 1.
			mCurrent = ((mCurrent % mCount) + mCount) % mCount;
		}
		invalidate();
	}

	/**
	 * ViewFlow 切换图片后告诉指示器当前位置
	 */
	void setCurrent(int position) {
		if (mCount > 0) {
			mCurrent = ((position % mCount) + mCount) % mCount;
		} else {
			// With no count yet, the raw position is kept and folded in by the next Setcount.
			mCurrent = position;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At density 2 (radius 8, spacing 16), three dots need 48 + 32 = 80 px plus padding.
		int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + mCount * 2 * mRadius
				+ Math.max(0, mCount - 1) * mSpacing);
		int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCount <= 0) {
			return;
		}
		float total = mCount * 2 * mRadius + (mCount - 1) * mSpacing;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < mCount; i++) {
			mPaint.setColor(i == mCurrent ? COLOR_ACTIVE : COLOR_INACTIVE);
			// Each dot centre sits one radius in from left, stepped by diameter plus spacing.
			canvas.drawCircle(left + mRadius + i * (2 * mRadius + mSpacing), cy, mRadius, mPaint);
		}
	}
}
