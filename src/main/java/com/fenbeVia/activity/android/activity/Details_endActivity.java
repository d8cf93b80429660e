package com.fenbeVia.activity.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.BidDetailRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 已售罄/已结束的标的或定期宝详情，没有购买按钮。
 * Extras: bidId (the pid for a regular product) and Regular_code (100 = regular product, also
 * flagged by Constant.isGegaer_end). The login screen comes back here with index 23 and bidId.
 */
public class Details_endActivity extends BaseActivity {
	private TextView details_title_name, details_title, details_num_nhsy, details_num_xmxx,
			details_times_time, details_total, details_progress, details_buy_num, details_state,
			details_login;
	private String bidId;
	private boolean isRegular;
	private String title = "", rate = "", period = "", unit = "天", total = "", cId = "";
	private int buyNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_end);
		bidId = getIntent().getStringExtra("bidId");
		isRegular = getIntent().getIntExtra("Regular_code", 0) == 100 || Constant.isGegaer_end;
		info();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Details_endActivity");
		MobclickAgent.onResume(this);
		details_login.setVisibility(Constant.ISLOGIN ? View.GONE : View.VISIBLE);
		update();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Details_endActivity");
		MobclickAgent.onPause(this);
	}

	public void info() {
		setMyOnTouchListener(this);
		details_title_name = (TextView) findViewById(R.id.details_title_name);
		details_title = (TextView) findViewById(R.id.details_title);
		details_num_nhsy = (TextView) findViewById(R.id.details_num_nhsy);
		details_num_xmxx = (TextView) findViewById(R.id.details_num_xmxx);
		details_times_time = (TextView) findViewById(R.id.details_times_time);
		details_total = (TextView) findViewById(R.id.details_total);
		details_progress = (TextView) findViewById(R.id.details_progress);
		details_buy_num = (TextView) findViewById(R.id.details_buy_num);
		details_state = (TextView) findViewById(R.id.details_state);
		details_login = (TextView) findViewById(R.id.details_login);
		findViewById(R.id.details_body).setOnTouchListener(this);
		details_title_name.setText(isRegular ? "定期宝" : "家多宝");
		details_state.setText("本项目已结束购买");
		findViewById(R.id.details_man).setVisibility(isRegular ? View.GONE : View.VISIBLE);
		for (int id : new int[] { R.id.details_title_back, R.id.details_buy_num, R.id.details_info,
				R.id.details_man, R.id.details_login, R.id.details_question }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * 标的详情 (/v2/Bid/bidDetail) or 定期宝详情 (/v2/Regular/regularDetail), read from body.bid or the
	 * body itself.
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
				title = bid.optString(isRegular ? "name" : "title");
				rate = bid.optString(isRegular ? "lender_year_rate" : "lenderyearRate");
				period = bid.optString(isRegular ? "loan_period" : "loanPeriod");
				unit = bid.optString("loanTermUnit", "天");
				total = bid.optString(isRegular ? "loan_total" : "loanTotal");
				cId = bid.optString("cId");
				buyNum = bid.optInt("buyNum");
				details_title.setText(title);
				details_num_nhsy.setText(rate + "%");
				details_num_xmxx.setText(period + unit);
				details_times_time.setText(bid.optString("loanPeriodDateRange"));
				details_total.setText("项目总额 " + Tools.moneyAddDouHao(total) + "元");
				details_progress.setText("已售 " + bid.optInt("progress") + "%");
				details_buy_num.setText("购买记录（" + buyNum + "笔）");
			}
		};
		BaseRequest stringRequest = isRegular
				? new BidDetailRequest(bidId, listener, null, this, 100)
				: new BidDetailRequest(bidId, listener, null, this);
		stringRequest.setTag(this);
		queue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.details_title_back:
			finish();
			break;
		case R.id.details_info:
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
		case R.id.details_man:
			intent = new Intent(this, Prodetails_manActivity.class);
			intent.putExtra("bidId", bidId);
			startActivity(intent);
			break;
		case R.id.details_buy_num:
			intent = new Intent(this, PurchaseActivity.class);
			intent.putExtra("bidId", bidId);
			intent.putExtra("buyNum_code", buyNum);
			intent.putExtra("chase_code", isRegular ? 100 : 200);
			startActivity(intent);
			break;
		case R.id.details_question:
			intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", Constant.URL_WAP + "/v2/Page/buyQuestion");
			intent.putExtra("titleName", "常见问题");
			startActivity(intent);
			break;
		case R.id.details_login:
			// 登录后回到本页面
			Bundle b = new Bundle();
			b.putInt("index", 23);
			b.putString("bidId", bidId);
			goToOthersF(Constant.ISSETGESTURE ? AccountUserGestureLoginActivity.class
					: AccountUserLoginActivity.class, b);
			break;
		default:
			break;
		}
	}

	@Override
	public void doOnTouch() {
		// The list that opened this page is still below it.
		finish();
		super.doOnTouch();
	}
}
