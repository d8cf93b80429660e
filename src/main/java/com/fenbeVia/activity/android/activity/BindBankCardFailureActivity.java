/*
 * Shows the result screen after a bank-card bind or change fails, and routes the user onward from
 * its two buttons. info() reads details_type, isfirst, notopen_index, UserUpate_index and tips
 * from the caller's intentData bundle. onClick reads those fields to choose between retrying on
 * the bind or change screen and leaving. Leaving goes through goToByIndex when a non-zero
 * notopen_index was passed. details_type 100 selects the change-card wording and targets; any
 * other value selects the bind wording.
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

/**
 * 绑定银行卡失败页面
 */
public class BindBankCardFailureActivity extends BaseActivity implements
		View.OnClickListener {

	// 控件申明
	private TextView bindbank_faliureinfo;// 绑定失败后信息
	private TextView open_retry_bindbank;// 重试
	private TextView bindbank_retry_open_ide;// 开户
	private String tips;// 请求失败的错误信息
	private int details_type;
	private TextView failed_bindbank_string;
	private boolean isfirst;
	private int notopen_index;
	private int UserUpate_index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bindbankcard_failure_layout);
		info();
	}

	/**
	 * 视图赋值
	 */
	public void info() {
		// The launching intent must carry an intentData bundle, because b is used below without a
		// null check.
		Bundle b = getIntent().getBundleExtra("intentData");
		tips = b.getString("tips", ""); // 获取错误信息
		// 获取传过来的值
		UserUpate_index = b.getInt("UserUpate_index", 100);
		notopen_index = b.getInt("notopen_index", 10);
		isfirst = b.getBoolean("isfirst", false);
		details_type = b.getInt("details_type", 100);
		failed_bindbank_string = (TextView) findViewById(R.id.failed_bindbank_string);
		failed_bindbank_string.setText(tips);
		// 控件初始化
		open_retry_bindbank = (TextView) findViewById(R.id.open_retry_bindbank);
		bindbank_retry_open_ide = (TextView) findViewById(R.id.bindbank_retry_open_ide);
		bindbank_faliureinfo = (TextView) findViewById(R.id.bindbank_faliureinfo);
		if (details_type == 100) {
			bindbank_faliureinfo.setText("修改银行卡");
		} else {
			bindbank_faliureinfo.setText("绑定银行卡");
		}
		open_retry_bindbank.setOnClickListener(this);
		bindbank_retry_open_ide.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.open_retry_bindbank:// 重试
			// On retry, details_type 100 reopens the change screen with the stored mobile and bank
			// name. Otherwise the bind screen opens with index 0 for a first bind, or with the
			// carried notopen_index.
			if (details_type == 100) {
				Bundle b = new Bundle();
				b.putString("mobile", Constant.ACCOUNTMOBILE);
				b.putString("bankname", Constant.TVUserBankName);
				goToOthersF(AccountUserUpdateBankCardActivity.class, b);
			} else {
				if (isfirst) {
					Bundle b1 = new Bundle();
					b1.putInt("index", 0);
					b1.putString("mobile", Constant.ACCOUNTMOBILE);
					goToOthersF(AccountUserBindBankCardActivity.class, b1);
				} else {
					Bundle b2 = new Bundle();
					b2.putInt("index", notopen_index);
					b2.putString("mobile", Constant.ACCOUNTMOBILE);
					goToOthersF(AccountUserBindBankCardActivity.class, b2);
				}
			}
			break;
		case R.id.bindbank_retry_open_ide:// 稍后开户
			if (details_type == 100) {
				// UserUpate_index 2 only closes this page; any other value, including the default
				// 100, opens account management.
				if (UserUpate_index == 2) {
					finish();
				} else {
					goToOthersF(AccountUserManagerActivity.class);
				}
			} else {
				if (isfirst) {
					// 跳转至账户管理
					Bundle b1 = new Bundle();
					b1.putInt("index", 3);
					goToOthersF(HomeActivity.class, b1);
				} else {
					// A non-zero origin code is dispatched by goToByIndex. Code 0 instead opens
					// HomeActivity with index 1 and does not call finish().
					if (notopen_index != 0) {
						goToByIndex(notopen_index);
					} else {
						Bundle b2 = new Bundle();
						b2.putInt("index", 1);
						goToOthersF(HomeActivity.class, b2);
					}
				}
			}
			break;
		}
	}

	/**
	 * 返回键
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first, non-repeat back press returns false without calling super, so the Activity's
		// default back handling is never started from here. Other keys and repeated presses still
		// reach super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 根据index判断页面跳转
	 * 
	 * @param index
	 */
	public void goToByIndex(int index) {
		Bundle b = new Bundle();
		// Maps an origin code to a destination. Codes not listed, such as 3 or the default
		// notopen_index 10, fall to default, which opens HomeActivity with index 1 and finishes.
		// Only cases 0, 2, 5, 22, 25 and default call finish() themselves.
		switch (index) {
		case 0:
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class, b);
			finish();
			break;
		case 1:// 首页有活动界面
			b.putInt("index", 3);
			goToOthersF(HomeActivity.class, b);
			break;
		case 2://详情-购买
			// Both detail screens take the bid id from the shared Constant.ConstId rather than
			// from this page's extras. Case 2 also forwards this page's details_type.
			Intent details_intent = new Intent(this, DetailsActivity.class);
			details_intent.putExtra("bidId", Constant.ConstId);
			details_intent.putExtra("details_type", details_type);
			startActivity(details_intent);
			finish();
			break;
		case 4:// 首页活动
			b.putInt("index", 4);
			goToOthersF(HomeActivity.class, b);
			break;
		case 5:// 投资列表
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class, b);
			finish();
			break;
		case 7:// 精彩世界
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class, b);
			break;
		case 100://开户成功
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class, b);
			break;
		case 12://投资列表
			b.putInt("index", 2);
			goToOthersF(HomeActivity.class, b);
			break;
		case 20:// 我也要投资
			goToOthersF(AccountUserTakeMoneyActivity.class);
			break;
		case 15:// 购买成功
			goToOthersF(AccountUserTakeMoneyActivity.class);
			break;
		case 21:// 购买成功
			goToOthersF(Details_MakeActivity.class);
			break;
		case 22:// 购买转让标
			Intent details_intent_01 = new Intent(this, Details_TransferActivity.class);
			details_intent_01.putExtra("bidId", Constant.ConstId);
			startActivity(details_intent_01);
			finish();
			break;
		case 24://我的账户
			goToOthersF(AccountUserManagerActivity.class);
			break;
		case 25://取消
			finish();
			break;
		default:
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class, b);
			finish();
			break;
		}
	}
}
