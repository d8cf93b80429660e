/*
 * Shows the success screen after a money operation: it reads a bank label, an amount, a message
 * and an origin index from the "intentData" bundle, puts them into text views and plays a frame
 * animation. info() binds the views first, then onCreate fills them. The two links open
 * HomeActivity with a fixed index. The return button and the first back press both go through
 * goToPage, which picks the next screen from the stored origin index.
 */
package com.fenbeVia.activity.android.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.utils.Constant;
import com.umeng.analytics.MobclickAgent;

/**
 * 充值成功
 */
public class AccountUserSaveMoneyResultActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout account_user_save_result_ll_return;
	private TextView save_mone_preot ;
	private TextView save_mylesr ;
	private TextView tv_save_money_result_bink_name;
	private TextView tv_save_money_result_bink_jine;
	private TextView tv_save_money_result_tips;
	private TextView tv_prompt_message;
	
	
	private String notification;
	private String bankNameNum;
	private String money;
	private String message;
	
	/**
	 * The origin index read from the launch bundle; only goToPage uses it, to choose where return
	 * and back lead.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_user_save_money_result);
		
		
		Bundle b = new Bundle();
		// The launching Intent must carry an "intentData" bundle, and its "money" entry must be
		// non-null, because onCreate calls contains on it.
		b = this.getIntent().getBundleExtra("intentData");
		
		// Bundle.getInt gives 0 when "index" is absent, and 0 matches no case in goToPage.
		index = b.getInt("index");
		bankNameNum  = b.getString("bankNameNum");
		money = b.getString("money");
		message = b.getString("message");
		// Has to run before the setText calls below, since it is what assigns the TextView fields.
		info();
		
		tv_save_money_result_bink_name.setText(bankNameNum);
		// Whole amounts get two decimals appended, so "100" shows as "100.00", while "100.5" is
		// shown unchanged.
		if(money.contains(".")){
			tv_save_money_result_bink_jine.setText(money);
		}else{
			tv_save_money_result_bink_jine.setText(money + ".00");
		}
		tv_prompt_message.setText(message);
		
		addFrameAnim();
	}

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AccountUserSaveMoneyResultActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AccountUserSaveMoneyResultActivity");
        MobclickAgent.onPause(this);
    }
	
	public void info() {
		save_mylesr = (TextView)findViewById(R.id.save_mylesr);
		save_mone_preot = (TextView)findViewById(R.id.save_mone_preot);
		account_user_save_result_ll_return = (LinearLayout) findViewById(R.id.account_user_save_result_ll_return);
		
		save_mylesr.setOnClickListener(this);
		save_mone_preot.setOnClickListener(this);
		account_user_save_result_ll_return.setOnClickListener(this);
		
		tv_save_money_result_bink_name = (TextView)findViewById(R.id.tv_save_money_result_bink_name);
		tv_save_money_result_bink_jine = (TextView)findViewById(R.id.tv_save_money_result_bink_jine);
		tv_save_money_result_tips = (TextView)findViewById(R.id.tv_save_money_result_tips);
		tv_prompt_message = (TextView)findViewById(R.id.tv_prompt_message);
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Bundle b = new Bundle();
		switch (v.getId()) {
		case R.id.account_user_save_result_ll_return:
			goToPage();
			break;
		// The two links send fixed indexes, 3 here and 2 below, whatever the origin index is.
		case R.id.save_mylesr:
			
			b.putInt("index", 3);
			goToOthersF(HomeActivity.class, b);
			break;
		case R.id.save_mone_preot:
			b.putInt("index", 2);
			goToOthersF(HomeActivity.class, b);
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key navigates; repeats and all other keys go to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK )&& event.getRepeatCount() == 0) {
			goToPage();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	public void goToPage(){
		Bundle b = new Bundle();
		
		// Origin 1 maps to home index 1, and origins 2 and 3 both map to home index 3. Origin 4
		// opens DetailsActivity with Constant.ConstId as "bidId" and finishes this screen. Any
		// other value does nothing.
		switch (index) {
		case 1:
			
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class, b);
			break;
		case 2:
			b.putInt("index", 3);
			goToOthersF(HomeActivity.class, b);
			break;
		case 3:
			
			b.putInt("index", 3);
			goToOthersF(HomeActivity.class, b);
			break;
		case 4:
			
			b.putString("bidId", Constant.ConstId);
			Intent in=new Intent(this, DetailsActivity.class);
			in.putExtras(b);
			startActivity(in);
			finish();
			break;
		default:
			break;
		}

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
