package com.fenbeVia.activity.view.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * 首页进度圆，画法与 NewRoundProgressView 相同（那里按720宽屏幕画成430×430），
 * 这里只把整张图缩放到本控件的大小；wrap_content 时按屏幕宽度/720 放大或缩小。
 */
public class RoundProgressView extends NewRoundProgressView {
	// NewRoundProgressView 画图所用的边长和对应的屏幕宽度
	private static final float DRAW_SIZE = 430f;
	private static final float BASE_SCREEN_WIDTH = 720f;

	public RoundProgressView(Context context) {
		super(context);
	}

	public RoundProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = Math.round(DRAW_SIZE * getResources().getDisplayMetrics().widthPixels / BASE_SCREEN_WIDTH);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float scale = Math.min(getWidth(), getHeight()) / DRAW_SIZE;
		canvas.save();
		// 居中
		canvas.translate((getWidth() - DRAW_SIZE * scale) / 2, (getHeight() - DRAW_SIZE * scale) / 2);
		canvas.scale(scale, scale);
		super.onDraw(canvas);
		canvas.restore();
	}
}
