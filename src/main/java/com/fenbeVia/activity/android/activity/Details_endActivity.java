package com.fenbeVia.activity.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.utils.Constant;

import org.json.JSONObject;

/**
 * 已售罄/已结束的标的或定期宝详情，没有购买按钮。
 * Extras: bidId (the pid for a regular product) and Regular_code (100 = regular product, also
 * flagged by Constant.isGegaer_end). The login screen comes back here with index 23 and bidId.
 * The page is DetailsActivity's; its layout has no buy, recharge or balance views.
 */
public class Details_endActivity extends DetailsActivity {

	@Override
	protected int layoutId() {
		return R.layout.activity_details_end;
	}

	@Override
	protected void readExtras() {
		// no details_type: an ended bid never shows the countdown page
		isRegular = getIntent().getIntExtra("Regular_code", 0) == regularCode() || Constant.isGegaer_end;
	}

	@Override
	protected int regularCode() {
		return 100;
	}

	@Override
	public void info() {
		super.info();
		((TextView) findViewById(R.id.details_state)).setText("本项目已结束购买");
	}

	@Override
	protected void read(JSONObject body, JSONObject bid) {
		super.read(body, bid);
		dateRange = bid.optString("loanPeriodDateRange");
	}

	/**
	 * 登录后回到本页面
	 */
	@Override
	public void login() {
		toLogin(comeBack());
	}

	@Override
	protected Bundle comeBack() {
		Bundle b = new Bundle();
		b.putInt("index", 23);
		b.putString("bidId", bidId);
		return b;
	}

	/**
	 * The list that opened this page is still below it: back just closes the page.
	 */
	@Override
	protected boolean listFinished() {
		return false;
	}
}
