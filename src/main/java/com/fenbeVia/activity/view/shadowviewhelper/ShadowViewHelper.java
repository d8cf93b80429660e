package com.fenbeVia.activity.view.shadowviewhelper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 给View加圆角矩形阴影背景：原来的背景色（非纯色时用白色）画成圆角矩形，四周带阴影
 */
public class ShadowViewHelper {

	private ShadowViewHelper() {
	}

	/**
	 * @param shadowProperty 阴影参数
	 * @param view           要加阴影的View
	 * @param rx             圆角x半径
	 * @param ry             圆角y半径
	 */
	public static void bindShadowHelper(ShadowProperty shadowProperty, View view, float rx, float ry) {
		int fillColor = Color.WHITE;
		Drawable old = view.getBackground();
		if (old instanceof ColorDrawable) {
			fillColor = ((ColorDrawable) old).getColor();
		}
		int offset = shadowProperty.getShadowOffset();
		// 阴影要软件绘制
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		view.setBackground(new ShadowDrawable(shadowProperty, fillColor, offset, rx, ry));
		// 留出阴影的位置，内容不压在阴影上
		view.setPadding(view.getPaddingLeft() + offset, view.getPaddingTop() + offset,
				view.getPaddingRight() + offset, view.getPaddingBottom() + offset);
	}

	private static class ShadowDrawable extends Drawable {
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final RectF mRect = new RectF();
		private final int mOffset;
		private final float mRx;
		private final float mRy;

		ShadowDrawable(ShadowProperty p, int fillColor, int offset, float rx, float ry) {
			mOffset = offset;
			mRx = rx;
			mRy = ry;
			mPaint.setColor(fillColor);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setShadowLayer(p.getShadowRadius(), p.getShadowDx(), p.getShadowDy(), p.getShadowColor());
		}

		@Override
		public void draw(Canvas canvas) {
			mRect.set(getBounds());
			mRect.inset(mOffset, mOffset);
			canvas.drawRoundRect(mRect, mRx, mRy, mPaint);
		}

		@Override
		public void setAlpha(int alpha) {
			mPaint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			mPaint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
