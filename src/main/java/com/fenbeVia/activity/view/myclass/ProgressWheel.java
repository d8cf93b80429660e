/*
 * Draws an indeterminate spinner: a grey full circle with a 60-degree blue arc that turns by a
 * fixed step on every frame. spin() sets the spinning flag and triggers a draw. While the flag is
 * set, each onDraw advances the angle and posts the next animation frame, so the drawing loop
 * drives itself. Detaching clears the flag, which stops the loop after the next draw.
 */
package com.fenbeVia.activity.view.myclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 不确定进度的转圈：灰色圆环上一段蓝色弧线不停旋转，调用spin()开始，离开窗口后停止
 */
public class ProgressWheel extends View {
	// 默认大小（dp）
	private static final int DEFAULT_SIZE_DP = 80;
	// 弧线长度（度）
	private static final int BAR_LENGTH = 60;
	// 每帧转动的角度
	private static final int SPIN_SPEED = 8;

	private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();
	/**
	 * Rotation offset in degrees, kept in 0..359 by the modulo in onDraw.
	 */
	private int mProgress = 0;
	private boolean mSpinning = false;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both strokes are 4dp converted to pixels, for example 8px at density 2.
		float density = getResources().getDisplayMetrics().density;
		mRimPaint.setStyle(Paint.Style.STROKE);
		mRimPaint.setStrokeWidth(4 * density);
		mRimPaint.setColor(Color.parseColor("#E4E4E4"));
		mBarPaint.setStyle(Paint.Style.STROKE);
		mBarPaint.setStrokeWidth(4 * density);
		mBarPaint.setStrokeCap(Paint.Cap.ROUND);
		mBarPaint.setColor(Color.parseColor("#4BA9DB"));
	}

	/**
	 * 开始转圈
	 */
	public void spin() {
		mSpinning = true;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Wants 80dp square; resolveSize keeps that size under a wrap_content spec but yields to
		// an exact size or a smaller at-most limit.
		int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = mRimPaint.getStrokeWidth();
		// The stroke width is subtracted because a stroke is centred on the arc's path, so half of
		// it would otherwise be clipped at the edges; a 100px content box with an 8px stroke gives
		// a 92px square.
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		mBounds.set(left, top, left + size, top + size);
		canvas.drawArc(mBounds, 360, 360, false, mRimPaint);
		if (mSpinning) {
			// The -90 offset puts the arc's start at 12 o'clock when mProgress is 0.
			canvas.drawArc(mBounds, mProgress - 90, BAR_LENGTH, false, mBarPaint);
			// 8 degrees per frame wraps at 360, so one full turn takes 45 frames; onDraw re-posts
			// itself only while mSpinning is true.
			mProgress = (mProgress + SPIN_SPEED) % 360;
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing the flag before super ends the frame loop, so a new spin() is needed after the
		// view is attached again.
		mSpinning = false;
		super.onDetachedFromWindow();
	}
}
