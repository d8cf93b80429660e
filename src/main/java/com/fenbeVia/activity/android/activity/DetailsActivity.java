package com.fenbeVia.activity.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.BidDetailRequest;
import com.fenbeVia.activity.net.BuyBidRequest;
import com.fenbeVia.activity.net.ChargeMethodRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

/**
 * 标的详情及购买页面（家多宝标的 / 定期宝产品）。
 * Extras: bidId (the pid for a regular product), details_type (1 = not yet on sale, 2 = on sale)
 * and Regular_code (200 = regular product, also flagged by Constant.isGegaer_start). The login,
 * real-name, bind-card and recharge screens come back here with index 2 and Constant.ConstId.
 * Details_TransferActivity and Details_endActivity share this page and override the requests,
 * extras and the screens they come back from.
 */
public class DetailsActivity extends BaseActivity {
	private TextView details_title_back, details_title_name, details_title, details_num_nhsy,
			details_num_xmxx, details_times_time, details_total, details_progress, details_buy_num,
			details_balance, details_profit, details_recharge, details_forget, details_login,
			details_buy, details_man, details_info;
	private EditText details_edit_number, details_edit_pwd;
	private LinearLayout details_buy_layout;
	protected String bidId;
	/**
	 * 1 = not yet on sale (may show the countdown page), 2 = on sale; 0 on pages without the extra.
	 */
	protected int details_type;
	protected boolean isRegular;
	/**
	 * Display values of the last detail response. They are passed on to the result screens.
	 */
	protected String title = "", rate = "", period = "", unit = "天", total = "", dateRange = "",
			cId = "", notification = "";
	protected int buyNum;
	/**
	 * A detail, buy or recharge request that fails on the network shows the timeout message.
	 */
	protected final Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			showDialog("网络连接超时，请检查您的网络", "知道了", null);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId());
		bidId = getIntent().getStringExtra("bidId");
		readExtras();
		info();
	}

	protected int layoutId() {
		return R.layout.activity_details;
	}

	/**
	 * The extras besides bidId.
	 */
	protected void readExtras() {
		details_type = getIntent().getIntExtra("details_type", 2);
		isRegular = getIntent().getIntExtra("Regular_code", 0) == regularCode() || Constant.isGegaer_start;
	}

	/**
	 * Regular_code of a regular product; it also picks the regular overload of the requests.
	 */
	protected int regularCode() {
		return 200;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 页面统计名即类名 (DetailsActivity, Details_TransferActivity, Details_endActivity)
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
		// 登录后才显示购买区域（已结束的页面没有）; the detail is reloaded on every return (login, recharge, ...).
		if (details_buy_layout != null) {
			details_buy_layout.setVisibility(Constant.ISLOGIN ? View.VISIBLE : View.GONE);
		}
		details_login.setVisibility(Constant.ISLOGIN ? View.GONE : View.VISIBLE);
		update();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	/**
	 * View lookup and click wiring; a view the layout lacks stays null and is skipped.
	 */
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
		details_info = (TextView) findViewById(R.id.details_info);
		details_man = (TextView) findViewById(R.id.details_man);
		details_balance = (TextView) findViewById(R.id.details_balance);
		details_profit = (TextView) findViewById(R.id.details_profit);
		details_recharge = (TextView) findViewById(R.id.details_recharge);
		details_forget = (TextView) findViewById(R.id.details_forget);
		details_login = (TextView) findViewById(R.id.details_login);
		details_buy = (TextView) findViewById(R.id.details_buy);
		details_edit_number = (EditText) findViewById(R.id.details_edit_number);
		details_edit_pwd = (EditText) findViewById(R.id.details_edit_pwd);
		details_buy_layout = (LinearLayout) findViewById(R.id.details_buy_layout);
		findViewById(R.id.details_body).setOnTouchListener(this);
		details_title_name.setText(titleName());
		// 定期宝没有借款人信息
		if (details_man != null) {
			details_man.setVisibility(isRegular ? View.GONE : View.VISIBLE);
		}
		for (View v : new View[] { details_title_back, details_buy_num, details_info, details_man,
				details_recharge, details_forget, details_login, details_buy,
				findViewById(R.id.details_question) }) {
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
	}

	protected String titleName() {
		return isRegular ? "定期宝" : "家多宝";
	}

	/**
	 * 标的详情, sent by detailRequest. The fields are read from body.bid, or from the body itself
	 * when it has no bid.
	 */
	public void update() {
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (NetUtil.getRet(response) != 200) {
					return;
				}
				JSONObject body = NetUtil.getBody(response);
				JSONObject bid = body.has("bid") ? body.optJSONObject("bid") : body;
				// An upcoming bid whose sale has not started shows the countdown page instead.
				if (!isRegular && details_type == 1 && notStarted(bid.optString("issuingTime"),
						NetUtil.getHead(response).optString("currenttime"))) {
					Intent intent = new Intent(DetailsActivity.this, Details_startActivity.class);
					intent.putExtra("bidId", bidId);
					startActivity(intent);
					finish();
					return;
				}
				read(body, bid);
				details_title.setText(title);
				details_num_nhsy.setText(rate + "%");
				details_num_xmxx.setText(period + unit);
				details_times_time.setText(timeText());
				details_total.setText(totalText(bid));
				details_progress.setText("已售 " + bid.optInt("progress") + "%");
				details_buy_num.setText("购买记录（" + buyNum + "笔）");
				// 已结束的页面没有余额
				if (details_balance != null && !body.optString("balance").equals("")) {
					details_balance.setText("可用余额 " + body.optString("balance") + "元");
				}
			}
		};
		BaseRequest stringRequest = detailRequest(listener);
		stringRequest.setTag(this);
		queue.add(stringRequest);
	}

	/**
	 * /v2/Bid/bidDetail for a bid, /v2/Regular/regularDetail (keyed by pid) for a regular product.
	 */
	protected BaseRequest detailRequest(Response.Listener<JSONObject> listener) {
		return isRegular
				? new BidDetailRequest(bidId, listener, errorListener, this, regularCode())
				: new BidDetailRequest(bidId, listener, errorListener, this);
	}

	/**
	 * Reads the display values; a regular product names them differently.
	 */
	protected void read(JSONObject body, JSONObject bid) {
		title = bid.optString(isRegular ? "name" : "title");
		rate = bid.optString(isRegular ? "lender_year_rate" : "lenderyearRate");
		period = bid.optString(isRegular ? "loan_period" : "loanPeriod");
		unit = bid.optString("loanTermUnit", "天");
		total = bid.optString(isRegular ? "loan_total" : "loanTotal");
		dateRange = bid.optString("loanPeriodDateRange", bid.optString("predictBenefitTime"));
		cId = bid.optString("cId");
		notification = body.optString("notification");
		buyNum = bid.optInt("buyNum");
	}

	protected String timeText() {
		return dateRange;
	}

	protected String totalText(JSONObject bid) {
		return "项目总额 " + Tools.moneyAddDouHao(total) + "元";
	}

	/**
	 * True when issuingTime ("yyyy-MM-dd HH:mm:ss") is later than the server time (epoch ms).
	 */
	public boolean notStarted(String issuingTime, String currenttime) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(issuingTime).getTime() > Long
					.parseLong(currenttime);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.details_title_back:
			doOnTouch();
			break;
		case R.id.details_info:// 项目详情
			if (isRegular) {
				intent = new Intent(this, Regaer_prodatailsActivity.class);
				intent.putExtra("nhsy_regaer", rate + "%");
				intent.putExtra("name_reage", title);
				intent.putExtra("date_regar", period + unit);
				intent.putExtra("max_number", total);
				intent.putExtra("cId", cId);
			} else {
				intent = new Intent(this, ProdetailsActivity.class);
				intent.putExtra("bidId", bidId);
			}
			startActivity(intent);
			break;
		case R.id.details_man:// 借款人信息
			intent = new Intent(this, Prodetails_manActivity.class);
			intent.putExtra("bidId", bidId);
			startActivity(intent);
			break;
		case R.id.details_buy_num:// 购买记录
			intent = new Intent(this, PurchaseActivity.class);
			intent.putExtra("bidId", bidId);
			intent.putExtra("buyNum_code", buyNum);
			intent.putExtra("chase_code", isRegular ? 100 : 200);
			startActivity(intent);
			break;
		case R.id.details_question:// 常见问题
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
			login();
			break;
		case R.id.details_buy:
			buy();
			break;
		default:
			break;
		}
	}

	public void login() {
		gate(1001, "");
	}

	/**
	 * 立即购买: a bid goes through the polling page, a regular product straight to its result page.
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
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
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
				Intent intent = new Intent(DetailsActivity.this, isRegular ? BuyResult_RegarActivity.class
						: BuyloadingActivity.class);
				intent.putExtra("seqNo", body.optString("seqNo"));
				intent.putExtra("details_title", title);
				intent.putExtra("details_num_nhsy", rate + "%");
				intent.putExtra("company_buy", period + unit);
				intent.putExtra("profit_text", profit);
				intent.putExtra("notification", body.optString("notification", notification));
				intent.putExtra("details_times_time", dateRange);
				intent.putExtra("details_number", number);
				intent.putExtra("transger_code", transferCode());
				startActivity(intent);
				finish();
			}
		};
		BaseRequest stringRequest = buyRequest(Double.parseDouble(number), payKey, listener);
		stringRequest.setTag(this);
		queue.add(stringRequest);
	}

	protected BaseRequest buyRequest(double number, String payKey, Response.Listener<JSONObject> listener) {
		return isRegular
				? new BuyBidRequest(bidId, number, payKey, Constant.ACCOUNTMOBILE, listener, errorListener, this,
						regularCode())
				: new BuyBidRequest(bidId, number, payKey, Constant.ACCOUNTMOBILE, listener, errorListener, this);
	}

	/**
	 * transger_code for the result screens: 1 shows the transfer badge.
	 */
	protected int transferCode() {
		return 0;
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
	 * Routes a refused request by typecode, setting Constant.ConstId so the next screen can come
	 * back here with comeBack(). Other codes show the server's tips.
	 */
	public void gate(int typecode, String tips) {
		Constant.ConstId = bidId;
		Bundle b = comeBack();
		b.putString("mobile", Constant.ACCOUNTMOBILE);
		switch (typecode) {
		case 1001:
			Constant.ISLOGIN = false;
			toLogin(b);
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
	 * What the login, real-name and bind-card screens need to come back here: index 2 and details_type.
	 */
	protected Bundle comeBack() {
		Bundle b = new Bundle();
		b.putInt("index", 2);
		b.putInt("details_type", details_type);
		return b;
	}

	/**
	 * 登录: the gesture login when a gesture is set, else the password login.
	 */
	protected void toLogin(Bundle b) {
		goToOthersF(Constant.ISSETGESTURE ? AccountUserGestureLoginActivity.class
				: AccountUserLoginActivity.class, b);
	}

	/**
	 * 充值, as Details_MakeActivity does, coming back with rechargeBundle.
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
				} else if (body.optInt("redirect") == 1) {
					Intent intent = new Intent(DetailsActivity.this, AccountUserQuiteSaveActivity.class);
					intent.putExtra("intentData", rechargeBundle(true));
					for (String key : new String[] { "bankName", "bankLimit", "imgUrl", "bankId",
							"bankAccNo", "message", "promptMessage" }) {
						intent.putExtra(key, body.optString(key));
					}
					intent.putExtra("balance", "" + body.optDouble("balance", 0));
					intent.putExtra("iphone", NetUtil.getPhone(response));
					startActivity(intent);
					finish();
				} else {
					goToOthersF(AccountUserInternetSaveActivity.class, rechargeBundle(false));
				}
			}
		}, errorListener, this);
		stringRequest.setTag(this);
		queue.add(stringRequest);
	}

	/**
	 * What the recharge screens need to come back here: index 4 after quick recharge, 6 after
	 * online banking, index_internet_save_money 3 and details_type.
	 */
	protected Bundle rechargeBundle(boolean quick) {
		Bundle b = new Bundle();
		b.putInt("index_internet_save_money", 3);
		b.putInt("details_type", details_type);
		b.putInt("index", quick ? 4 : 6);
		return b;
	}

	/**
	 * True when the product list finished itself when it opened this page, so back reopens it.
	 */
	protected boolean listFinished() {
		return true;
	}

	@Override
	public void doOnTouch() {
		if (listFinished()) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", 2);
			goToOthersF(HomeActivity.class, bundle);
		}
		finish();
		super.doOnTouch();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (listFinished() && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			doOnTouch();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
