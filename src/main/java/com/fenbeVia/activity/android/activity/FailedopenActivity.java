/*
 * Shows why opening quick recharge (bank card binding) failed and offers the next steps. info()
 * reads every setting from the "intentData" bundle, which must be present, then binds the views
 * and fills the two-line reason through Gettips(). The title back button and the back key behave
 * the same way. When validate_number is 2 they reopen ValidatebankActivity with the card data;
 * otherwise Goto_index() routes by notopen_index. The other buttons open online-banking recharge,
 * retry the binding, or open other ways to enable recharge, the last chosen by rechargeFlag.
 */
package com.fenbeVia.activity.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.utils.Constant;

/** 绑卡失败的提示页 */
public class FailedopenActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView open_retry, retry_open_ide, failed_tips_string, tv_title_back,
			tv_title_right,failed_tips_string_two,tv_title_name;
	/**
	 * Card and user data received from the caller and handed back to whichever page is opened
	 * next.
	 */
	private String bank_realName, name_user ,imgUrl,tips;
	/**
	 * notopen_index picks the return destination (default 1), rechargeFlag picks the
	 * alternative-opening page, and validate_number 2 means returning to ValidatebankActivity.
	 */
	private int notopen_index,rechargeFlag,details_type,validate_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.failedopenlayout);
		info();
	}

	private void info() {
		// getBundleExtra returns null when the caller sent no "intentData" bundle, and every line
		// like this one would then throw.
		notopen_index = getIntent().getBundleExtra("intentData").getInt(
				"notopen_index", 1);
		bank_realName = getIntent().getBundleExtra("intentData").getString(
				"bank_realName", "");
		name_user = getIntent().getBundleExtra("intentData").getString(
				"name_user", "");
		imgUrl = getIntent().getBundleExtra("intentData").getString(
				"imgUrl", "");
		rechargeFlag = getIntent().getBundleExtra("intentData").getInt(
				"rechargeFlag", 0);
		details_type = getIntent().getBundleExtra("intentData")
				.getInt("details_type", 0);
		tips = getIntent().getBundleExtra("intentData")
				.getString("tips", "");

		System.out.println("FailedopenActivity银行名称为"+bank_realName);
		validate_number = getIntent().getBundleExtra("intentData").getInt("validate_number",1);
	
		open_retry = (TextView) findViewById(R.id.open_retry);
		retry_open_ide = (TextView) findViewById(R.id.retry_open_ide);
		failed_tips_string = (TextView) findViewById(R.id.failed_tips_string);
		failed_tips_string_two = (TextView) findViewById(R.id.failed_tips_string_two);
		notopen_index = getIntent().getBundleExtra("intentData").getInt("notopen_index",1);
		bank_realName = getIntent().getBundleExtra("intentData").getString("bank_realName","");
		name_user = getIntent().getBundleExtra("intentData").getString("name_user","");
		imgUrl = getIntent().getBundleExtra("intentData").getString("imgUrl","");
		rechargeFlag = getIntent().getBundleExtra("intentData").getInt("rechargeFlag",0);
		details_type = getIntent().getBundleExtra("intentData").getInt("details_type",0);
		tips = getIntent().getBundleExtra("intentData").getString("tips", "");
		validate_number = getIntent().getBundleExtra("intentData").getInt("validate_number",1);
		open_retry = (TextView) findViewById(R.id.open_retry);
		retry_open_ide = (TextView) findViewById(R.id.retry_open_ide);
		failed_tips_string = (TextView) findViewById(R.id.failed_tips_string);
		failed_tips_string_two = (TextView) findViewById(R.id.failed_tips_string_two);
		// Runs after both tip TextViews are found, because Gettips writes to them.
		Gettips(tips);
		open_retry.setOnClickListener(this);
		retry_open_ide.setOnClickListener(this);
		// 返回
		tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		tv_title_back.setOnClickListener(this);
		// 网银充值
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_title_right.setOnClickListener(this);
		tv_title_right.setText("网银充值");
		
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("开通快捷充值");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 返回
		case R.id.tv_title_back:
			// The user name is sent back under "user_name", not the "name_user" key this page
			// reads.
			if(validate_number == 2){
				Intent intent = new Intent(FailedopenActivity.this,
						ValidatebankActivity.class);
				intent.putExtra("bank_realName", bank_realName);
				intent.putExtra("user_name", name_user);
				intent.putExtra("imgUrl",imgUrl);
				intent.putExtra("notopen_index", notopen_index);
				intent.putExtra("details_type", details_type);
				intent.putExtra("rechargeFlag", rechargeFlag);
				startActivity(intent);
				finish();
			}else{
				Goto_index(notopen_index);
			}
			
			break;
		case R.id.tv_title_right:
			// 跳转到网银充值
			Bundle b7 = new Bundle();
			b7.putInt("index", 6);
			b7.putInt("index_internet_save_money", 11);
			b7.putInt("index_cool", 4);
			goToOthers(AccountUserInternetSaveActivity.class, b7);
			break;
		case R.id.open_retry:
			// 重新绑卡 跳转到ValidatebankActivity
			Intent intent1 = new Intent(FailedopenActivity.this,
					ValidatebankActivity.class);
			intent1.putExtra("bank_realName", bank_realName);
			intent1.putExtra("user_name", name_user);
			intent1.putExtra("imgUrl",imgUrl);
			intent1.putExtra("rechargeFlag", rechargeFlag);
			startActivity(intent1);
			break;
		case R.id.retry_open_ide:
			// 跳转银行卡开通页面
			if(rechargeFlag == 1){
				Bundle b = new Bundle();
				b.putInt("notopen_index", 1);
				b.putString("bank_realName", bank_realName);
				b.putString("name_user", name_user);
				b.putString("imgUrl", imgUrl);
				b.putInt("rechargeFlag", rechargeFlag);
				goToOthers(
						OtherWaysForOpenQuickRecharge2Activity.class,
						b);
			}else{
				Intent intent = new Intent(FailedopenActivity.this,
						OtherWaysForOpenQuickRecharge1Activity.class);
				intent.putExtra("notopen_index", 1);
				intent.putExtra("bank_realName", bank_realName);
				intent.putExtra("name_user", name_user);
				intent.putExtra("imgUrl", imgUrl);
				startActivity(intent);
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * Maps the caller's notopen_index to a destination: 1 just closes this page, 2 and 4 open
	 * HomeActivity with index 1 and 3, 3 and 6 open the detail or transfer page for
	 * Constant.ConstId, and any other value does nothing.
	 */
	public void Goto_index(int ints){
		switch (ints) {
		// 首页
		case 1:
			finish();
			break;
		// 投资
		case 2:
			Bundle b2 = new Bundle();
			b2.putInt("index", 1);
			goToOthersF(HomeActivity.class, b2);
			break;
		// 活期详情
		case 3:
			Bundle b = new Bundle();
			b.putString("bidId", Constant.ConstId);
			b.putInt("details_type", details_type);
			Intent in = new Intent(FailedopenActivity.this,
					DetailsActivity.class);
			in.putExtras(b);
			startActivity(in);
			finish();

			break;
		// 我的日鑫盈
		case 4:
			Bundle b4 = new Bundle();
			b4.putInt("index", 3);
			goToOthersF(HomeActivity.class, b4);
			break;
		case 6:
			Bundle b6 = new Bundle();
			b6.putString("bidId", Constant.ConstId);
			Intent new_in = new Intent(FailedopenActivity.this,
					Details_TransferActivity.class);

			new_in.putExtras(b6);
			startActivity(new_in);
			finish();
			break;

		default:
			break;
		}
	}
	/*
	 * 提示语 错误原因
	 */
	public void Gettips(String tips) {
		if (!tips.equals("")) {
			if (tips.length() > 18) {
				failed_tips_string.setText(tips.substring(0, 18));
				failed_tips_string_two.setText(tips.substring(18, tips.length()));
			} else {
				failed_tips_string.setText(tips);
				failed_tips_string_two.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按了`返回`键
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				// Same branching as the title back button, so both ways out lead to the same page.
				if(validate_number == 2){
					Intent intent = new Intent(FailedopenActivity.this,
							ValidatebankActivity.class);
					intent.putExtra("bank_realName", bank_realName);
					intent.putExtra("user_name", name_user);
					intent.putExtra("imgUrl",imgUrl);
					intent.putExtra("notopen_index", notopen_index);
					intent.putExtra("details_type", details_type);
					intent.putExtra("rechargeFlag", rechargeFlag);
					startActivity(intent);
					finish();
				}else{
					Goto_index(notopen_index);
				}
			}
			return super.onKeyDown(keyCode, event);
	}
}
