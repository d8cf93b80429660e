/*
 * Shows the withdrawal success screen. It binds its views in info(), registers the activity as
 * click listener for three views and fills the bank label, amount and message from the
 * "intentData" launch bundle, then plays a frame animation. Every exit opens HomeActivity with
 * index 3: the account button, the return bar and the back key. The licai link is the exception
 * and opens it with index 2.
 */
package com.fenbeVia.activity.android.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 提现成功
 */
public class AccountUserTakeMoneyResultActivity extends BaseActivity {
	
	private LinearLayout account_user_take_result_ll_return;
	private Button btn_see_myaccount;
	private TextView tv_to_licai;
	private TextView tv_take_money_bink_name;
	private TextView tv_take_money_result_jine;
	private TextView tv_take_money_result_tips;
	private TextView tv_prompt_message;
	
	
	
	private String notification;
	private String bankNameNum;
	private String money;
	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_user_take_money_result);
		
		info();
		
		// These registrations must come after info(), which assigns the views; the clicks are
		// handled in onClick below.
		btn_see_myaccount.setOnClickListener(this);
		tv_to_licai.setOnClickListener(this);
		account_user_take_result_ll_return.setOnClickListener(this);
		
		Bundle b = new Bundle();
		// The launching Intent must supply an "intentData" bundle with a non-null "money" string,
		// since contains is called on it.
		b = this.getIntent().getBundleExtra("intentData");
		bankNameNum  = b.getString("bankNameNum");
		money = b.getString("money");
		message = b.getString("message");
		
		tv_take_money_bink_name.setText(bankNameNum);
		// An amount with no decimal point gets ".00" added, so "50" displays as "50.00".
		if(money.contains(".")){
			tv_take_money_result_jine.setText(money);
		}else{
			tv_take_money_result_jine.setText(money+".00");
		}
		tv_prompt_message.setText(message);
		
		addFrameAnim();
	}
	
	public void info() {
		btn_see_myaccount = (Button)findViewById(R.id.btn_see_myaccount);
		tv_to_licai = (TextView)findViewById(R.id.tv_to_licai);
		account_user_take_result_ll_return = (LinearLayout) findViewById(R.id.account_user_take_result_ll_return);
		
		tv_take_money_bink_name = (TextView)findViewById(R.id.tv_take_money_bink_name);
		tv_take_money_result_jine = (TextView)findViewById(R.id.tv_take_money_result_jine);
		tv_take_money_result_tips = (TextView)findViewById(R.id.tv_take_money_result_tips);
		tv_prompt_message = (TextView)findViewById(R.id.tv_prompt_message);
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_see_myaccount:
			Bundle b = new Bundle();
			b.putInt("index", 3);
			goToOthersF(HomeActivity.class, b);
			break;
		case R.id.tv_to_licai:
			Bundle bundle = new Bundle();
			bundle.putInt("index", 2);
			goToOthersF(HomeActivity.class, bundle);
			break;
		// The return bar leads to the same home index as the account button.
		case R.id.account_user_take_result_ll_return:
			Bundle bundle2 = new Bundle();
			bundle2.putInt("index", 3);
			goToOthersF(HomeActivity.class, bundle2);
			break;
		}

	}
	
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AccountUserTakeMoneyResultActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AccountUserTakeMoneyResultActivity");
        MobclickAgent.onPause(this);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event navigates. The method returns false for every key without
		// calling super, so other keys get no default handling here.
		if ((keyCode == KeyEvent.KEYCODE_BACK )&& event.getRepeatCount() == 0) {
			Bundle b = new Bundle();
			b.putInt("index", 3);
			goToOthersF(HomeActivity.class, b);
		} 
		return false;
	}
	
	/**
	 * 成功帧动画
	 * 
	 */
	protected void addFrameAnim() {
		ImageView iv_frame = (ImageView) findViewById(R.id.iv_success);
		AnimationDrawable frameAnim = (AnimationDrawable) getResources()
				.getDrawable(R.drawable.success_animation_list);
		iv_frame.setBackgroundDrawable(frameAnim);
		// 开始播放动画
		if (frameAnim != null && !frameAnim.isRunning()) {
			frameAnim.start();
		}
	}
}
