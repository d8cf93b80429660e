/*
 * Shows the result page after a fixed-term product purchase. It fills the text views from string
 * extras of the launching intent and plays a success frame animation. onCreate sets the layout
 * before info(), because info() looks up views, attaches click listeners, writes the extras and
 * then starts the animation. The title back button and the hardware back key finish this page and
 * reopen DetailsActivity for the bid in Constant.ConstId with details_type 2. The other back
 * button goes to HomeActivity with index 2, and the invest button opens RegularTreasureActivity
 * with position 1.
 */
package com.fenbeVia.activity.android.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.utils.Constant;

import java.text.DecimalFormat;

/**
 * 定期产品购买结果页面
 */
public class BuyResult_RegarActivity extends BaseActivity implements View.OnClickListener {
	private TextView buyresults_back;// 返回
	private TextView buyresults_invest;// 我要投资
	private TextView buyres_title_back;// 购买结果--返回按钮
	private TextView buy_title_text;// 产品名称
	private TextView buy_number;// 年化收益
	private TextView buy_times_day;// 起息日
	private TextView buy_yujtime;// 预期收益
	private TextView buy_tz_mony;// 投资金额

	/**
	 * Holds the transger_code extra. It is 0 when the extra is absent and non-zero for a transfer,
	 * and it decides how the amount is formatted.
	 */
	private int transger_code = 0;// 区分是否转让
	private TextView tv_tips_for_regular_buyresult;// 文字提示

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regar_buyresults);
		info();

	}

	public void info() {

		buyresults_back = (TextView) findViewById(R.id.buyresults_back);
		buyresults_invest = (TextView) findViewById(R.id.buyresults_invest);
		buyres_title_back = (TextView) findViewById(R.id.buyres_title_back);

		buy_title_text = (TextView) findViewById(R.id.buy_title_text);
		buy_number = (TextView) findViewById(R.id.buy_number);
		buy_times_day = (TextView) findViewById(R.id.buy_times_day);
		buy_yujtime = (TextView) findViewById(R.id.buy_yujtime);
		buy_tz_mony = (TextView) findViewById(R.id.buy_tz_mony);

		buyresults_back.setOnClickListener(this);
		buyres_title_back.setOnClickListener(this);
		buyresults_invest.setOnClickListener(this);

		transger_code = getIntent().getIntExtra("transger_code", 0);

		buy_title_text.setText(getIntent().getStringExtra("details_title"));
		buy_number.setText(getIntent().getStringExtra("details_num_nhsy"));
		buy_times_day.setText(getIntent().getStringExtra("company_buy"));
		buy_yujtime.setText(getIntent().getStringExtra("profit_text") + "");
		// Non-transfer amounts are shown as the raw string with ".00元" appended, so "5000" becomes
		// "5000.00元".
		if (transger_code == 0) {
			buy_tz_mony.setText((getIntent().getStringExtra("details_number")) + ".00元");
		} else {
			// Transfer amounts are parsed and rounded to two decimals, so "1234.5" becomes
			// "1234.50元". A missing or non-numeric extra makes parseDouble throw.
			double number = Double.parseDouble(getIntent().getStringExtra("details_number"));
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			buy_tz_mony.setText(decimalFormat.format(number) + "元");
		}

		tv_tips_for_regular_buyresult = (TextView) findViewById(R.id.tv_tips_for_regular_buyresult);
		tv_tips_for_regular_buyresult.setText(getIntent().getStringExtra("notification"));


		// The animation starts only after every view has been bound and filled.
		addFrameAnim();
	}

	// 帧动画
	protected void addFrameAnim() {

		ImageView iv_frame = (ImageView) findViewById(R.id.iv_success);
		// The cast needs the drawable to be an animation list, or a ClassCastException is thrown.
		AnimationDrawable frameAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.success_animation_list);

		iv_frame.setBackgroundDrawable(frameAnim);

		// 动画是否再跑
		if (frameAnim != null && !frameAnim.isRunning()) {
			// 使动画跑起来
			frameAnim.start();

		}

	}

	public void onClick(View v) {
		// BaseActivity's handler runs before the switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.buyres_title_back:// 返回1
			// Finishing first removes this page from the back stack, so backing out of the details
			// page will not return here.
			finish();
			Intent intent = new Intent(this, DetailsActivity.class);
			intent.putExtra("bidId", Constant.ConstId);
			intent.putExtra("details_type", 2);
			startActivity(intent);
			break;
		case R.id.buyresults_back:// 返回2
			finish();
			Bundle bundle = new Bundle();
			bundle.putInt("index", 2);
			goToOthersF(HomeActivity.class, bundle);
			break;
		case R.id.buyresults_invest:// 我要投资
			// Sets the shared FUCHENGHUA flag for later reads. Unlike the back branches, this
			// branch does not call finish() itself.
			Constant.FUCHENGHUA = true;
			Bundle bundle2 = new Bundle();
			bundle2.putInt("position", 1);
			goToOthersF(RegularTreasureActivity.class, bundle2);
			break;
		default:
			break;
		}
	}
	/**
	 * @Description: 重写返回事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking the repeat count makes a held back key act only on its first event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			Intent intent = new Intent(this, DetailsActivity.class);
			intent.putExtra("bidId", Constant.ConstId);
			intent.putExtra("details_type", 2);
			// Only the hardware back path adds Regular_code 200 and sets Constant.isGegaer_start,
			// which sets it apart from the title back button.
			intent.putExtra("Regular_code", 200);
			Constant.isGegaer_start = true;

			startActivity(intent);
		}
		// The event still reaches the superclass after the custom navigation.
		return super.onKeyDown(keyCode, event);
	}

}
