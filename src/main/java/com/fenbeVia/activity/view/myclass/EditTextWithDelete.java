/*
 * Extends EditText with a clear icon, drawn in code, placed as the right compound drawable. Focus
 * changes and every text change call updateDeleteIcon, which swaps the icon in or out.
 * onTouchEvent treats a finger lift over the icon's strip at the right edge as a request to empty
 * the field.
 */
package com.fenbeVia.activity.view.myclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带删除按钮的输入框：有焦点且有内容时右侧显示“×”，点它清空内容
 */
public class EditTextWithDelete extends EditText {
	private Drawable mDeleteDrawable;
	private boolean mHasFocus;

	public EditTextWithDelete(Context context) {
		super(context);
		init();
	}

	public EditTextWithDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextWithDelete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Sets an 18 dp square; bounds must be set because setCompoundDrawables uses them as
		// given.
		int size = (int) (18 * getResources().getDisplayMetrics().density);
		mDeleteDrawable = new DeleteDrawable();
		mDeleteDrawable.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateDeleteIcon();
			}
		});
		updateDeleteIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		mHasFocus = focused;
		updateDeleteIcon();
	}

	/**
	 * 显示或隐藏右侧的删除按钮，其他方向的图片保持不变
	 */
	private void updateDeleteIcon() {
		// Guards calls that arrive before init has created the drawable.
		if (mDeleteDrawable == null) {
			return;
		}
		boolean show = mHasFocus && getText() != null && getText().length() > 0;
		Drawable[] drawables = getCompoundDrawables();
		Drawable right = show ? mDeleteDrawable : null;
		// Only an empty slot or the delete icon itself is replaced, so a right drawable set by
		// other code is never overwritten; the identity check skips redundant updates.
		if (drawables[2] != right && (drawables[2] == null || drawables[2] == mDeleteDrawable)) {
			setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mDeleteDrawable) {
			int right = getWidth() - getPaddingRight();
			// Width 600, right padding 20, a 36 px icon and no drawable padding give a hit strip
			// from x = 544 to 580.
			int left = right - mDeleteDrawable.getBounds().width() - getCompoundDrawablePadding();
			if (event.getX() >= left && event.getX() <= right) {
				// Clearing fires afterTextChanged, which hides the icon again.
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 灰色圆底上的白色“×”
	 */
	private static class DeleteDrawable extends Drawable {
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			// Circle radius is half the shorter side; the cross arms reach r / 2.5 from the centre
			// with strokes r / 4 wide.
			float r = Math.min(b.width(), b.height()) / 2f;
			float cx = b.exactCenterX();
			float cy = b.exactCenterY();
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(Color.parseColor("#BBBBBB"));
			canvas.drawCircle(cx, cy, r, mPaint);
			mPaint.setColor(Color.WHITE);
			mPaint.setStrokeWidth(r / 4);
			float d = r / 2.5f;
			canvas.drawLine(cx - d, cy - d, cx + d, cy + d, mPaint);
			canvas.drawLine(cx - d, cy + d, cx + d, cy - d, mPaint);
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
			// Corners outside the circle stay transparent.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
