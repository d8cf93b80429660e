/*
 * Declares an activity registered for clicks, popup dismissal and custom touches; dismissing the
 * popup does nothing.
 */
package com.fenbeVia.activity.android.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyOnTouchListener;

public class Details_RegularActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, MyOnTouchListener {
	
@Override
public void onDismiss() {
	
}
}
