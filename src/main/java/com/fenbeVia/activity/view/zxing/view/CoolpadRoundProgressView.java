package com.fenbeVia.activity.view.zxing.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 540宽屏幕（酷派）上的首页进度圆，与 RoundProgressView 相同，按自身大小缩放
 */
public class CoolpadRoundProgressView extends RoundProgressView {

	public CoolpadRoundProgressView(Context context) {
		super(context);
	}

	public CoolpadRoundProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CoolpadRoundProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
