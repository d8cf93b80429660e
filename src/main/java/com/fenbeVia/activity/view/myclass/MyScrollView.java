/*
 * A ScrollView subclass that adds no behavior; its three constructors only forward to the matching
 * ScrollView constructors, so it can be created in code or inflated from a layout exactly like a
 * plain ScrollView.
 */
package com.fenbeVia.activity.view.myclass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 详情页的ScrollView
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
