/*
 * Shows the result page for a successful purchase, using the extras that BuyloadingActivity
 * forwards. info() runs after setContentView: it binds the views, fills them from the intent and
 * shows the transfer badge only when transger_code is non-zero. It then formats the amount through
 * Tools.GetNumber and starts the success frame animation. onResume and onPause report page start
 * and end plus session time to Umeng's MobclickAgent. Both back buttons and the hardware back key
 * finish the page and open HomeActivity with index 2. The invest button uses index 3 and sets
 * Constant.FUCHENGHUA.
 */
package com.fenbeVia.activity.android.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description: 此类是产品购买结果页面
 */
public class BuyResultsActivity extends BaseActivity implements View.OnClickListener {
	private TextView buyresults_back;// 返回
	private TextView buyresults_invest;// 我要投资
	private TextView buyres_title_back;// 购买结果--返回按钮
	private ImageView buyresult_zhuan;// 转让图片
	private TextView buy_title_text;// 产品名称
	private TextView buy_number;// 年化收益
	private TextView buy_times_day;// 起息日
	private TextView buy_yujtime;// 预期收益
	private TextView buy_tz_mony;// 投资金额
	/**
	 * The investment-term text comes from the details_times_time extra and appears only on this
	 * result page, not on the fixed-term one.
	 */
	private TextView buy_touziqx;// 投资期限

	/**
	 * Read from the transger_code extra with a default of 0. Here it only toggles the transfer
	 * badge.
	 */
	private int transger_code = 0;// 区分是否转让
	private TextView tv_jiaduobao_buyresult_tips;// 文字提示

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyresults);
		info();
	}

	protected void onResume() {
		super.onResume();
		// The page name must match the string passed to onPageEnd in onPause, or Umeng cannot pair
		// the start with its end.
		MobclickAgent.onPageStart("BuyResultsActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

	}

	/**
	 * Mirrors onResume, so each visible period is reported as one start and one end.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BuyResultsActivity"); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);

	}

	public void info() {

		buyresults_back = (TextView) findViewById(R.id.buyresults_back);
		buyresults_invest = (TextView) findViewById(R.id.buyresults_invest);
		buyres_title_back = (TextView) findViewById(R.id.buyres_title_back);
		buyresult_zhuan = (ImageView) findViewById(R.id.buyresult_zhuan);

		buy_title_text = (TextView) findViewById(R.id.buy_title_text);
		buy_number = (TextView) findViewById(R.id.buy_number);
		buy_times_day = (TextView) findViewById(R.id.buy_times_day);
		buy_yujtime = (TextView) findViewById(R.id.buy_yujtime);
		buy_touziqx = (TextView) findViewById(R.id.buy_touziqx);
		buy_tz_mony = (TextView) findViewById(R.id.buy_tz_mony);

		buyresults_back.setOnClickListener(this);
		buyres_title_back.setOnClickListener(this);
		buyresults_invest.setOnClickListener(this);

		transger_code = getIntent().getIntExtra("transger_code", 0);

		buy_title_text.setText(getIntent().getStringExtra("details_title"));
		buy_number.setText(getIntent().getStringExtra("details_num_nhsy"));
		buy_times_day.setText(getIntent().getStringExtra("company_buy"));
		buy_yujtime.setText(getIntent().getStringExtra("profit_text") + "");
		buy_touziqx.setText(getIntent().getStringExtra("details_times_time"));
		// GONE also removes the badge from the layout. Any non-zero code, not just 1, makes it
		// visible.
		if (transger_code == 0) {
			buyresult_zhuan.setVisibility(View.GONE);

		} else {
			buyresult_zhuan.setVisibility(View.VISIBLE);
		}

		// The amount string is parsed to a Float before formatting, so a null or non-numeric
		// details_number extra throws here.
		Float number_float = Float.parseFloat(getIntent().getStringExtra("details_number"));
		buy_tz_mony.setText(Tools.GetNumber(number_float) + "元");

		tv_jiaduobao_buyresult_tips = (TextView) findViewById(R.id.tv_jiaduobao_buyresult_tips);
		tv_jiaduobao_buyresult_tips.setText(getIntent().getStringExtra("notification"));

		addFrameAnim();

	}

	public void onClick(View v) {
		// BaseActivity's handler runs first, then the page-specific routing.
		super.onClick(v);
		switch (v.getId()) {
		// Both back buttons route the same way, to HomeActivity with index 2.
		case R.id.buyres_title_back:// 返回
			finish();

			Bundle bundle = new Bundle();
			bundle.putInt("index", 2);
			goToOthersF(HomeActivity.class, bundle);

			break;
		case R.id.buyresults_back:// 返回
			finish();

			Bundle bundle2 = new Bundle();
			bundle2.putInt("index", 2);
			goToOthersF(HomeActivity.class, bundle2);

			break;
		case R.id.buyresults_invest:// 我要投资
			// The flag is set before leaving, so whatever reads it sees the change once
			// HomeActivity opens with index 3.
			Constant.FUCHENGHUA = true;
			finish();

			Bundle bundle3 = new Bundle();
			bundle3.putInt("index", 3);
			goToOthersF(HomeActivity.class, bundle3);

			break;
		default:
			break;
		}
	}

	/**
	 * @Description: 重写返回事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A held key acts only on its first event, so only one HomeActivity is started.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();

			Bundle bundle = new Bundle();
			bundle.putInt("index", 2);
			goToOthersF(HomeActivity.class, bundle);
		}
		// The event is still passed to the superclass after the custom navigation.
		return super.onKeyDown(keyCode, event);
	}

	// 帧动画
	protected void addFrameAnim() {

		ImageView iv_frame = (ImageView) findViewById(R.id.iv_success);
		// The resource must be an animation list, or the cast throws.
		AnimationDrawable frameAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.success_animation_list);

		iv_frame.setBackgroundDrawable(frameAnim);

		// 动画是否再跑
		if (frameAnim != null && !frameAnim.isRunning()) {
			// 使动画跑起来
			frameAnim.start();

		}

	}

}
