/*
 * Shows the outcome of a bid purchase from three string extras: the rate followed by "%", the
 * period followed by "天", and the amount formatted to two decimals followed by "元". Each of the
 * three clickable views finishes this screen and then opens the next one, so this screen is not
 * kept on the back stack.
 */
package com.fenbeVia.activity.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class MakeBuyActivity extends BaseActivity implements View.OnClickListener{

	private TextView  buyresults_back_make;
	private TextView buyresults_invest_make;

	private TextView buyres_title_back_make;
	private TextView buy_number_make;
	private TextView buy_times_day_make;
	private TextView buy_yujtime_make;
	private DecimalFormat df;
	private double new_df;
	
	private String bidAmount;
	private String bidPeriod;
	private String bidInterest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.make_buyresult);
		// These are plain string extras on the intent, not values inside an "intentData" bundle.
		bidAmount=getIntent().getStringExtra("bidAmount");
		bidPeriod=getIntent().getStringExtra("bidPeriod");
		bidInterest=getIntent().getStringExtra("bidInterest");
		info();
	}

public void info(){
	buy_number_make= (TextView) findViewById(R.id.buy_number_make);
	buy_times_day_make= (TextView) findViewById(R.id.buy_times_day_make);
	buy_yujtime_make= (TextView) findViewById(R.id.buy_yujtime_make);
	
	buyresults_back_make = (TextView) findViewById(R.id.buyresults_back_make);
	buyresults_invest_make = (TextView) findViewById(R.id.buyresults_invest_make);
	buyres_title_back_make = (TextView) findViewById(R.id.buyres_title_back_make);
	
	// A missing extra is joined in as the text "null", which shows as "null%".
	buy_number_make.setText(bidInterest + "%");
	buy_times_day_make.setText(bidPeriod + "天");
	// The pattern "0.00" always prints two decimals and at least one integer digit: "1000" shows
	// as "1000.00元" and "0.5" as "0.50元".
	df = new DecimalFormat("0.00");
	// bidAmount must be present and numeric, since parseDouble throws on null or on text such as
	// "abc".
	new_df= Double.parseDouble(bidAmount);
	buy_yujtime_make.setText(df.format(new_df) + "元"); 
	buyresults_back_make.setOnClickListener(this);
	buyresults_invest_make.setOnClickListener(this);
	buyres_title_back_make.setOnClickListener(this);
	
}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause, or the analytics page
		// is not closed.
		MobclickAgent.onPageStart("MakeBuyActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MakeBuyActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.buyresults_invest_make:
			// finish only marks the activity to close, so the next screen is still started by the
			// following call.
			finish();
			goToOthers(Details_MakeActivity.class);
			break;
		case R.id.buyresults_back_make:
			finish();
			goToOthers(AccountUserOrderActivity.class);
			break;
		case R.id.buyres_title_back_make:
			finish();
			goToOthers(Details_MakeActivity.class);
			break;
		default:
			break;
		}
	}
	

}
