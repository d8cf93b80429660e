package com.fenbeVia.activity.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.BuyTrenRequest;
import com.fenbeVia.activity.net.ChargeMethodRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.TransDetailRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 债权转让标详情及购买页面。
 * The only extra is bidId, the id of the transfer. The screens it sends the user to come back
 * here with index 22 (login, real name, bind card), 6 (quick recharge) or
 * index_internet_save_money 2 (online banking), all reading the id from Constant.ConstId.
 */
public class Details_TransferActivity extends BaseActivity {
	private TextView details_title_back, details_title_name, details_title, details_num_nhsy,
			details_num_xmxx, details_times_time, details_total, details_progress, details_buy_num,
			details_balance, details_profit, details_login;
	private EditText details_edit_number, details_edit_pwd;
	private LinearLayout details_buy_layout;
	private String bidId;
	/**
	 * Values of the last detail response; oriBidId is the bid the transferred share belongs to.
	 */
	private String title = "", rate = "", period = "", unit = "天", dateRange = "", oriBidId = "",
			benefitTime = "", description = "", explain = "", accountTime = "", notification = "";
	private int buyNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_transfer);
		bidId = getIntent().getStringExtra("bidId");
		info();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Details_TransferActivity");
		MobclickAgent.onResume(this);
		details_buy_layout.setVisibility(Constant.ISLOGIN ? View.VISIBLE : View.GONE);
		details_login.setVisibility(Constant.ISLOGIN ? View.GONE : View.VISIBLE);
		update();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Details_TransferActivity");
		MobclickAgent.onPause(this);
	}

	public void info() {
		setMyOnTouchListener(this);
		details_title_back = (TextView) findViewById(R.id.details_title_back);
		details_title_name = (TextView) findViewById(R.id.details_title_name);
		details_title = (TextView) findViewById(R.id.details_title);
		details_num_nhsy = (TextView) findViewById(R.id.details_num_nhsy);
		details_num_xmxx = (TextView) findViewById(R.id.details_num_xmxx);
		details_times_time = (TextView) findViewById(R.id.details_times_time);
		details_total = (TextView) findViewById(R.id.details_total);
		details_progress = (TextView) findViewById(R.id.details_progress);
		details_buy_num = (TextView) findViewById(R.id.details_buy_num);
		details_balance = (TextView) findViewById(R.id.details_balance);
		details_profit = (TextView) findViewById(R.id.details_profit);
		details_login = (TextView) findViewById(R.id.details_login);
		details_edit_number = (EditText) findViewById(R.id.details_edit_number);
		details_edit_pwd = (EditText) findViewById(R.id.details_edit_pwd);
		details_buy_layout = (LinearLayout) findViewById(R.id.details_buy_layout);
		findViewById(R.id.details_body).setOnTouchListener(this);
		details_title_name.setText("债权转让");
		for (int id : new int[] { R.id.details_title_back, R.id.details_buy_num, R.id.details_info,
				R.id.details_recharge, R.id.details_forget, R.id.details_login, R.id.details_buy,
				R.id.details_question }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * 转让标详情 (/v2/AssetTrans/assetTransBidDetail), read from body.bid or the body itself.
	 */
	public void update() {
		BaseRequest stringRequest = new TransDetailRequest(bidId, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (NetUtil.getRet(response) != 200) {
					return;
				}
				JSONObject body = NetUtil.getBody(response);
				JSONObject bid = body.has("bid") ? body.optJSONObject("bid") : body;
				title = bid.optString("title");
				rate = bid.optString("lenderyearRate");
				period = bid.optString("loanPeriod");
				unit = bid.optString("loanTermUnit", "天");
				dateRange = bid.optString("loanPeriodDateRange");
				oriBidId = bid.optString("oriBidId");
				benefitTime = bid.optString("predictBenefitTime");
				description = bid.optString("description");
				explain = bid.optString("explain");
				accountTime = bid.optString("accountTime");
				notification = body.optString("notification");
				buyNum = bid.optInt("buyNum");
				details_title.setText(title);
				details_num_nhsy.setText(rate + "%");
				details_num_xmxx.setText(period + unit);
				details_times_time.setText(benefitTime + "起息");
				details_total.setText("剩余可投 " + Tools.moneyAddDouHao(bid.optString("remainInvestAmount")) + "元");
				details_progress.setText("已售 " + bid.optInt("progress") + "%");
				details_buy_num.setText("购买记录（" + buyNum + "笔）");
				if (!body.optString("balance").equals("")) {
					details_balance.setText("可用余额 " + body.optString("balance") + "元");
				}
			}
		}, null, this);
		stringRequest.setTag(this);
		queue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.details_title_back:
			doOnTouch();
			break;
		case R.id.details_info:// 转让项目详情
			intent = new Intent(this, ProjectDetailsZhuanActivity.class);
			intent.putExtra("bidId", oriBidId);
			intent.putExtra("Tran_time", benefitTime);
			intent.putExtra("description", description);
			intent.putExtra("explain", explain);
			intent.putExtra("accountTime", accountTime);
			startActivity(intent);
			break;
		case R.id.details_buy_num:// 转让购买记录
			intent = new Intent(this, PurchaseActivity.class);
			intent.putExtra("bidId", bidId);
			intent.putExtra("buyNum_code", buyNum);
			intent.putExtra("Tren", 1);
			startActivity(intent);
			break;
		case R.id.details_question:
			intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", Constant.URL_WAP + "/v2/Page/buyQuestion");
			intent.putExtra("titleName", "常见问题");
			startActivity(intent);
			break;
		case R.id.details_forget:
			goToOthers(AccountUserManagerGetBackBuyPasswordActivity.class);
			break;
		case R.id.details_recharge:
			recharge();
			break;
		case R.id.details_login:
			gate(1001, "");
			break;
		case R.id.details_buy:
			buy();
			break;
		default:
			break;
		}
	}

	/**
	 * 购买转让标, then the polling page with transger_code 1 so the result shows the transfer badge.
	 */
	public void buy() {
		final String number = details_edit_number.getText().toString().trim();
		String payKey = details_edit_pwd.getText().toString();
		if (Tools.isEmpty(number) || Double.parseDouble(number) <= 0) {
			showToast(this, "请输入购买金额");
			return;
		}
		if (Tools.isEmpty(payKey)) {
			showToast(this, "请输入交易密码");
			return;
		}
		Constant.ConstId = bidId;
		final String profit = profit(Double.parseDouble(number));
		details_profit.setText("预计收益 " + profit + "元");
		BaseRequest stringRequest = new BuyTrenRequest(Constant.ACCOUNTMOBILE, bidId, oriBidId,
				Double.parseDouble(number), payKey, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (NetUtil.getRet(response) != 200) {
							return;
						}
						JSONObject body = NetUtil.getBody(response);
						if (!body.optBoolean("result")) {
							gate(body.optInt("typecode"), body.optString("tips"));
							return;
						}
						Intent intent = new Intent(Details_TransferActivity.this, BuyloadingActivity.class);
						intent.putExtra("seqNo", body.optString("seqNo"));
						intent.putExtra("details_title", title);
						intent.putExtra("details_num_nhsy", rate + "%");
						intent.putExtra("company_buy", period + unit);
						intent.putExtra("profit_text", profit);
						intent.putExtra("notification", body.optString("notification", notification));
						intent.putExtra("details_times_time", dateRange);
						intent.putExtra("details_number", number);
						intent.putExtra("transger_code", 1);
						startActivity(intent);
						finish();
					}
				}, null, this);
		stringRequest.setTag(this);
		queue.add(stringRequest);
	}

	/**
	 * 预计收益: amount × rate / 365 × days, a month counted as 30 days.
	 */
	public String profit(double number) {
		try {
			int days = Integer.parseInt(period) * (unit.contains("月") ? 30 : 1);
			return new DecimalFormat("0.00").format(number * Double.parseDouble(rate) / 100 / 365 * days);
		} catch (Exception e) {
			return "--";
		}
	}

	/**
	 * Routes a refused request by typecode with index 22; other codes show the server's tips.
	 */
	public void gate(int typecode, String tips) {
		Constant.ConstId = bidId;
		Bundle b = new Bundle();
		b.putInt("index", 22);
		b.putString("mobile", Constant.ACCOUNTMOBILE);
		switch (typecode) {
		case 1001:
			Constant.ISLOGIN = false;
			goToOthersF(Constant.ISSETGESTURE ? AccountUserGestureLoginActivity.class
					: AccountUserLoginActivity.class, b);
			break;
		case 1011:
			goToOthers(AccountUserTrueNameActivity.class, b);
			break;
		case 1021:
			goToOthers(AccountUserSafeQuestionAndPasswordActivity.class, b);
			break;
		case 1012:
			goToOthers(AccountUserVerificationEmpActivity.class, b);
			break;
		case 1031:
		case 1033:
			goToOthersF(AccountUserBindBankCardActivity.class, b);
			break;
		case 1032:
			showDialog("银行卡正在认证中，暂无法进行相关操作，请稍后再试", "知道了", null);
			break;
		default:
			showDialog(Tools.isEmpty(tips) ? "购买失败" : tips, "知道了", null);
			break;
		}
	}

	/**
	 * 充值, as in DetailsActivity, coming back with index 6 or index_internet_save_money 2.
	 */
	public void recharge() {
		Constant.ConstId = bidId;
		BaseRequest stringRequest = new ChargeMethodRequest(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (NetUtil.getRet(response) != 200) {
					return;
				}
				JSONObject body = NetUtil.getBody(response);
				if (!body.optBoolean("result") && body.optInt("typecode", 1) != 1) {
					gate(body.optInt("typecode"), body.optString("tips"));
				} else if (body.optInt("bankCardBand", 1) == 0) {
					showDialog("银行卡正在认证中，暂无法进行相关操作，请稍后再试", "知道了", null);
				} else if (body.optInt("bankCardBand", 1) == 2 || body.optInt("ifSynchronization", 1) != 1) {
					gate(1031, "");
				} else {
					Bundle b = new Bundle();
					b.putInt("index_internet_save_money", 2);
					if (body.optInt("redirect") == 1) {
						b.putInt("index", 6);
						Intent intent = new Intent(Details_TransferActivity.this, AccountUserQuiteSaveActivity.class);
						intent.putExtra("intentData", b);
						for (String key : new String[] { "bankName", "bankLimit", "imgUrl", "bankId",
								"bankAccNo", "message", "promptMessage" }) {
							intent.putExtra(key, body.optString(key));
						}
						intent.putExtra("balance", "" + body.optDouble("balance", 0));
						intent.putExtra("iphone", NetUtil.getPhone(response));
						startActivity(intent);
						finish();
					} else {
						b.putInt("index", 6);
						goToOthersF(AccountUserInternetSaveActivity.class, b);
					}
				}
			}
		}, null, this);
		stringRequest.setTag(this);
		queue.add(stringRequest);
	}

	@Override
	public void doOnTouch() {
		// The product list finished itself when it opened this page, so back reopens it.
		Bundle bundle = new Bundle();
		bundle.putInt("index", 2);
		goToOthersF(HomeActivity.class, bundle);
		finish();
		super.doOnTouch();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			doOnTouch();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
