package com.fenbeVia.activity.view.myclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * 滚轮选择器：正中一行为选中项，上下两条线标出选中区域，越靠上下边缘的行越淡
 */
public class WheelView extends TosGallery {
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mShadePaint = new Paint();
	private int mShadeHeight = -1;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mLinePaint.setColor(Color.parseColor("#4BA9DB"));
		mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int rowHeight = getRowHeight();
		// 上下渐隐
		int shade = Math.max(0, (height - rowHeight) / 2);
		if (shade > 0) {
			if (shade != mShadeHeight) {
				mShadeHeight = shade;
				mShadePaint.setShader(new LinearGradient(0, 0, 0, shade, Color.argb(0xDD, 0xFF, 0xFF, 0xFF),
						Color.argb(0x00, 0xFF, 0xFF, 0xFF), Shader.TileMode.CLAMP));
			}
			canvas.drawRect(0, 0, width, shade, mShadePaint);
			canvas.save();
			canvas.translate(0, height);
			canvas.scale(1, -1);
			canvas.drawRect(0, 0, width, shade, mShadePaint);
			canvas.restore();
		}
		// 选中区域的两条线
		float top = height / 2f - rowHeight / 2f;
		float bottom = height / 2f + rowHeight / 2f;
		canvas.drawLine(0, top, width, top, mLinePaint);
		canvas.drawLine(0, bottom, width, bottom, mLinePaint);
	}
}
