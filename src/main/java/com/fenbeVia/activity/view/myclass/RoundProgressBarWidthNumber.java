/*
 * A determinate ProgressBar that paints its own look: a grey ring, a blue arc for the progress and
 * the whole-number percentage centred inside the ring. It measures itself as a 50dp square unless
 * the layout demands another size, and onDraw works from the padded content box. It calls neither
 * super.onDraw nor the ProgressBar drawables, so the style given to the constructor only affects
 * the ProgressBar state, not how the view looks.
 */
package com.fenbeVia.activity.view.myclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 圆环进度条，中间显示百分比数字（最大值100）
 */
public class RoundProgressBarWidthNumber extends ProgressBar {
	private static final int DEFAULT_SIZE_DP = 50;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private final float mRingWidth;

	public RoundProgressBarWidthNumber(Context context) {
		this(context, null);
	}

	public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
		// The horizontal style is used as the default because it is a determinate progress style,
		// which this view needs.
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public RoundProgressBarWidthNumber(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setIndeterminate(false);
		setMax(100);
		// The ring is 3dp, for example 6px at density 2.
		mRingWidth = 3 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// The ring width is subtracted so the stroke fits inside the box: 100px wide with a 6px
		// ring gives a radius of 47px.
		float radius = (size - mRingWidth) / 2;
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// 底环
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mRingWidth);
		mPaint.setColor(Color.parseColor("#E4E4E4"));
		canvas.drawArc(mOval, 0, 360, false, mPaint);
		// 进度，从12点方向顺时针
		int max = getMax() > 0 ? getMax() : 100;
		mPaint.setColor(Color.parseColor("#4BA9DB"));
		// The sweep is proportional, so progress 25 of 100 gives 90 degrees, drawn clockwise from
		// 12 o'clock.
		canvas.drawArc(mOval, -90, 360f * getProgress() / max, false, mPaint);
		// 百分比
		String text = getProgress() * 100 / max + "%";
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(radius * 0.6f);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// ascent is negative, so taking half of descent plus ascent from cy moves the baseline
		// down until the glyphs sit centred on cy.
		canvas.drawText(text, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
	}
}
