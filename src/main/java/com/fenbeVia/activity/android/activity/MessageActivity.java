/*
 * Hosts two tabs in one container. onCreate wires the back button and both tab labels, then shows
 * the message tab. Each tab click replaces the container's fragment with a new one that
 * FragmentFactory builds for the tab's code, and recolours both labels so that only the chosen one
 * uses the checked colour. The back button finishes the activity.
 */
package com.fenbeVia.activity.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.fragment.FragmentFactory;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.utils.Constant;
import com.umeng.analytics.MobclickAgent;

/**
 * 消息中心: two tabs, the message list (Fragmentaciton) and the activity list (MakerFragment),
 * shown one at a time in message_container. Opened from the home tiles, logged in only.
 */
public class MessageActivity extends BaseActivity {
	private TextView message_title_back, message_tab_action, message_tab_maker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		message_title_back = (TextView) findViewById(R.id.message_title_back);
		message_tab_action = (TextView) findViewById(R.id.message_tab_action);
		message_tab_maker = (TextView) findViewById(R.id.message_tab_maker);
		message_title_back.setOnClickListener(this);
		message_tab_action.setOnClickListener(this);
		message_tab_maker.setOnClickListener(this);
		// The message tab is shown first, and showTab uses the tab views found above, so this call
		// must come after them.
		showTab(Constant.ATION_MESSAGE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MobclickAgent calls come in pairs: onResume here and onPause in onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Shows the fragment for ATION_MESSAGE (消息) or MAKE_MESSAGE (活动) and marks its tab.
	 */
	public void showTab(int code) {
		// A new fragment is built on every switch, even when the tab that is already shown is
		// clicked again.
		replaceFragment(R.id.message_container, FragmentFactory.createFragment(code), false);
		// Any code other than ATION_MESSAGE, MAKE_MESSAGE included, marks the maker tab as checked
		// and the action tab as normal.
		boolean action = code == Constant.ATION_MESSAGE;
		message_tab_action.setTextColor(getResources().getColor(action ? R.color.invest_check_tv : R.color.invest_normal_tv));
		message_tab_maker.setTextColor(getResources().getColor(action ? R.color.invest_normal_tv : R.color.invest_check_tv));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.message_title_back:
			finish();
			break;
		case R.id.message_tab_action:
			showTab(Constant.ATION_MESSAGE);
			break;
		case R.id.message_tab_maker:
			showTab(Constant.MAKE_MESSAGE);
			break;
		default:
			break;
		}
	}
}
