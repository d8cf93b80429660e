package com.fenbeVia.activity.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字从0滚动到目标值的TextView，显示整数部分（如 12f 显示 "12"）
 */
public class CountView extends TextView {
	// 动画时长
	private static final long DURATION = 1000;
	private ValueAnimator mAnimator;
	// 动画自己设置文字时不取消动画
	private boolean mCounting = false;

	public CountView(Context context) {
		super(context);
	}

	public CountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 从0开始计数到number
	 */
	public void showNumberWithAnimation(float number) {
		cancelCount();
		mAnimator = ValueAnimator.ofFloat(0, number);
		mAnimator.setDuration(DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mCounting = true;
				setText(String.valueOf((int) (float) (Float) animation.getAnimatedValue()));
				mCounting = false;
			}
		});
		mAnimator.start();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// 外部直接设置文字（如隐藏金额）时停止正在进行的计数
		if (!mCounting) {
			cancelCount();
		}
		super.setText(text, type);
	}

	private void cancelCount() {
		if (mAnimator != null) {
			ValueAnimator animator = mAnimator;
			mAnimator = null;
			animator.cancel();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// 不再显示时直接停在最终值
		if (mAnimator != null) {
			mAnimator.end();
		}
		super.onDetachedFromWindow();
	}
}
