/*
 * Shows the purchase-failed screen and reports page start and end to the Umeng analytics agent in
 * onResume and onPause. Each of its three buttons finishes this page and opens HomeActivity. Both
 * back buttons and the hardware back key pass index 2. The re-buy button sets Constant.FUCHENGHUA
 * to true and passes index 3.
 */
package com.fenbeVia.activity.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.utils.Constant;
import com.umeng.analytics.MobclickAgent;

/**
 * 购买失败页面
 */
public class BuyFailureActivity extends BaseActivity implements View.OnClickListener {
	// 控件申明
	private TextView failut_title_back;// 返回
	private TextView buyresults_back_no;// 返回
	private TextView buyresults_invest_no;// 重新购买
	private TextView tv_tips_for_failure_result;// 失败原因

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_failure);
		info();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart pairs with onPageEnd in onPause under the same page name, so Umeng can time
		// visits to this page.
		MobclickAgent.onPageStart("BuyFailureActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BuyFailureActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 视图赋值
	 */
	public void info() {
		// 控件初始化
		failut_title_back = (TextView) findViewById(R.id.failut_title_back);
		buyresults_back_no = (TextView) findViewById(R.id.buyresults_back_no);
		buyresults_invest_no = (TextView) findViewById(R.id.buyresults_invest_no);
		failut_title_back.setOnClickListener(this);
		buyresults_back_no.setOnClickListener(this);
		buyresults_invest_no.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.failut_title_back:
			finish();
			Bundle bundle1 = new Bundle();
			bundle1.putInt("index", 2);
			goToOthersF(HomeActivity.class, bundle1);
			break;
		case R.id.buyresults_back_no:
			finish();
			Bundle b = new Bundle();
			b.putInt("index", 2);
			goToOthersF(HomeActivity.class, b);
			break;
		case R.id.buyresults_invest_no:
			// The static flag is set before finish() and navigation, so it is already true when
			// the next screen starts.
			Constant.FUCHENGHUA=true;
			finish();
			Bundle bundle12=new Bundle();
			bundle12.putInt("index", 3);
			goToOthersF(HomeActivity.class,bundle12);
			break;
		default:

			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Unlike the bind result pages, a first back press here finishes and opens HomeActivity
		// with index 2. It then still calls super.onKeyDown, so the default back handling runs as
		// well.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			Bundle bundle1 = new Bundle();
			bundle1.putInt("index", 2);
			goToOthersF(HomeActivity.class, bundle1);
		}

		return super.onKeyDown(keyCode, event);
	}

}
