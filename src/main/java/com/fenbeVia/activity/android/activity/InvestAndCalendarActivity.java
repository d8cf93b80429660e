/*
 * Hosts either an invest fragment or a calendar fragment in the fragment_invest_calendar
 * container, picked at start by the isInvestFragment flag in the "intentData" bundle. The title
 * text doubles as state: "家多宝" means the invest view is showing, and both goBack and onKeyDown
 * read it to decide between leaving for HomeActivity and swapping back from the calendar view. The
 * right title button is clickable only in the invest view, and it opens CalendarActivity instead
 * of swapping fragments.
 */
package com.fenbeVia.activity.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.fragment.FragmentFactory;
import com.fenbeVia.activity.android.fragment.InvestFragment;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.utils.Constant;
import com.umeng.analytics.MobclickAgent;

public class InvestAndCalendarActivity extends BaseActivity{

	private TextView tv_title_back;
	private TextView tv_title_name;
	private TextView tv_title_right;

	private TextView tv_left_touzi;
	private TextView tv_right_calendar;
	
	private LinearLayout layout_title_qiehuan;
	/**
	 * 判断是否是Calendar
	 */
	private boolean isCalendar;
	private boolean isInvestFragment;
	private int position;
	private int calenderview;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_invest_calendar);
		init();
		// The launching intent must carry the "intentData" bundle, because getBundleExtra returns
		// null without it and the getInt call then throws.
		position = getIntent().getBundleExtra("intentData").getInt("position", 1);
		isInvestFragment = getIntent().getBundleExtra("intentData").getBoolean("isInvestFragment");
		
		// A missing "isInvestFragment" key reads as false, so the calendar branch is the default.
		if(isInvestFragment){
			isCalendar = false;
			tv_title_name.setText("家多宝");
			tv_title_right.setText("日历视图");
			tv_title_right.setClickable(true);
			// This cast holds only while createFragment(INVESTFRAGMENT) yields an InvestFragment.
			InvestFragment investFragment = (InvestFragment) FragmentFactory.createFragment(FragmentFactory.INVESTFRAGMENT);
			replaceFragment(R.id.fragment_invest_calendar, investFragment, false);
		}else{
			isCalendar = true;
			tv_title_name.setText("日历视图");
			tv_title_right.setText("");
			// Making the right title button unclickable here means the CalendarActivity jump in
			// onClick can only be reached from the invest view.
			tv_title_right.setClickable(false);
			isInvestFragment = !isInvestFragment;
			replaceFragment(R.id.fragment_invest_calendar, FragmentFactory.createFragment(FragmentFactory.CALENDARFRAGMENT), false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void init() {
		tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		
		tv_left_touzi = (TextView) findViewById(R.id.tv_left_touzi);
		tv_right_calendar = (TextView) findViewById(R.id.tv_right_calendar);
		layout_title_qiehuan = (LinearLayout) findViewById(R.id.layout_title_qiehuan);
		// The activity itself is the listener, and its onClick passes each click to the base class
		// before handling its own ids.
		tv_title_back.setOnClickListener(this);

		// init runs right after setContentView in onCreate, and the title views are written
		// straight after it, so they must be found here first.
		tv_title_name = (TextView)super.findViewById(R.id.tv_title_name);
		tv_title_right = (TextView)super.findViewById(R.id.tv_title_right);
		tv_title_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.tv_title_back:
			goBack();
			break;
			
		case R.id.tv_title_right:
			//无fragment跳转方法
			goToOthers(CalendarActivity.class);
			break;
			
		case R.id.tv_left_touzi:
			layout_title_qiehuan.setBackgroundResource(R.drawable.title_tooglebtn_left);
			//备注为当前activity添加fragment，InvestFragment
			InvestFragment investFragment = (InvestFragment) FragmentFactory.createFragment(FragmentFactory.INVESTFRAGMENT);
			replaceFragment(R.id.fragment_invest_calendar, investFragment, false);
			break;
			
		case R.id.tv_right_calendar:
			isInvestFragment = true;
			// Only the toggle background and the fragment change; the title keeps its text, so
			// back handling still follows whatever title was showing.
			layout_title_qiehuan.setBackgroundResource(R.drawable.title_tooglebtn_right);
			replaceFragment(R.id.fragment_invest_calendar, FragmentFactory.createFragment(FragmentFactory.CALENDARFRAGMENT), false);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// goBack runs; the key is passed to super only when this screen is leaving, so the base
		// back handling applies only then.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// This is read before goBack because goBack rewrites a calendar title to "家多宝";
			// checked afterwards, the calendar case would also look like leaving.
			boolean leaving = tv_title_name.getText().equals("家多宝");
			goBack();
			if (!leaving) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void goBack() {
		if ( tv_title_name.getText().equals("家多宝")) {
			
			Bundle b = new Bundle();
			// HomeActivity receives index 3 in the bundle passed through goToOthersF.
			b.putInt("index", 3);
			// The shared static flag in Constant is cleared before the jump to HomeActivity.
			Constant.FUCHENGHUA = false;
			goToOthersF(HomeActivity.class, b);
			
		} else {
			// This restores the same state as the invest branch of onCreate: the invest fragment,
			// the "家多宝" title and a clickable "日历视图" button.
			InvestFragment investFragment = (InvestFragment) FragmentFactory.createFragment(FragmentFactory.INVESTFRAGMENT);
			replaceFragment(R.id.fragment_invest_calendar, investFragment, false);
			tv_title_name.setText("家多宝");
			tv_title_right.setText("日历视图");
			tv_title_right.setClickable(true);
		}
	}

}
