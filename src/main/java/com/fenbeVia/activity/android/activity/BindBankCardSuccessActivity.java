/*
 * Shows the result screen after a bank-card bind or change succeeds, with a single button whose
 * label and destination depend on extras from intentData. details_type 100 is the change-card
 * case: the verification text is hidden, the button reads "返回", and a click returns to account
 * management or resumes a flow held in Constant's c-prefixed fields. Any other details_type is the
 * bind case, where the click opens HomeActivity or goes through goToByIndex with notopen_index,
 * using the same table as the failure page.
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
 * 绑卡成功页面
 */
public class BindBankCardSuccessActivity extends BaseActivity implements
		View.OnClickListener {

	// 控件申明
	private TextView card_bindbank_start;// 开始理财
	private TextView bind_bank_trueinfo;// 验证信息
	private TextView bindbank_titletext;
	private int notopen_index;
	private boolean isfirst;
	private int details_type;
	private int UserUpate_index;// 修改银行卡判断检测账户还是推荐信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_bank_card_success);
		info();
	}

	/**
	 * 视图赋值
	 */
	public void info() {
		// 获取传过来的值
		Bundle b = getIntent().getBundleExtra("intentData");
		// The defaults are notopen_index 10 and details_type 100. A launch with no details_type,
		// such as the loading page sends after a card change, therefore takes the change-card
		// path.
		notopen_index = b.getInt("notopen_index", 10);
		isfirst = b.getBoolean("isfirst", false);
		details_type = b.getInt("details_type", 100);
		UserUpate_index = b.getInt("UserUpate_index", 100);
		// 控件初始化
		bind_bank_trueinfo = (TextView) findViewById(R.id.bind_bank_trueinfo);
		card_bindbank_start = (TextView) findViewById(R.id.card_bindbank_start);
		bindbank_titletext = (TextView) findViewById(R.id.bindbank_titletext);
		if (details_type == 100) {
			bind_bank_trueinfo.setVisibility(View.GONE);
			bindbank_titletext.setText("修改银行卡");
			card_bindbank_start.setText("返回");
		} else {
			card_bindbank_start.setText("开始理财");
			bindbank_titletext.setText("绑定银行卡");
		}
		card_bindbank_start.setOnClickListener(this);
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.card_bindbank_start:// 开始理财
			if (details_type == 100) {
				// Constant.iscard is a static flag read and cleared here. When it is non-zero it
				// is reset to 0 before navigating, so a later click takes the plain branch. The
				// saved Constant values rebuild the bundle for NotOpenQuiteSaveActivity.
				if (Constant.iscard == 0) {
					// UserUpate_index 2 only closes this page; other values, including the default
					// 100, open account management.
					if (UserUpate_index == 2) {
						finish();
					} else {
						goToOthersF(AccountUserManagerActivity.class);
					}
				} else {
					Constant.iscard = 0;
					Bundle b1 = new Bundle();
					b1.putInt("notopen_index", Constant.cnotopen_index);
					b1.putInt("isFastPayment", Constant.cisFastPayment);
					b1.putString("total", Constant.ctotal);
					b1.putInt("details_type", Constant.cdetails_type);
					b1.putString("bank_realName", Constant.cbank_realName);
					b1.putString("name_user", Constant.cname_user);
					b1.putString("imgUrl", Constant.cimgUrl);
					goToOthersF(NotOpenQuiteSaveActivity.class, b1);
				}
			} else {
				// A first bind opens HomeActivity with index 3. Otherwise a non-zero notopen_index
				// is dispatched by goToByIndex, and 0 opens HomeActivity with index 1.
				if (isfirst) {
					// 跳转至账户管理
					Bundle b1 = new Bundle();
					b1.putInt("index", 3);
					goToOthersF(HomeActivity.class, b1);
				} else {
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
		// A first, non-repeat back press returns false without calling super, so the default back
		// handling is not started. Other keys and repeated presses go to super.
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
		// Uses the same code-to-destination table as the failure page. For example, notopen_index
		// 12 opens HomeActivity with index 2 without calling finish(). Code 22 opens the transfer
		// detail with Constant.ConstId and then finishes.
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
			Intent details_intent = new Intent(this, DetailsActivity.class);
			details_intent.putExtra("bidId", Constant.ConstId);
			// details_type is this page's own value, which is 100 unless the caller sent one.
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
		case 7://精彩世界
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
