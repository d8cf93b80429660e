/*
 * Shows a bid whose sale has not opened yet and counts down to its issuing time, then moves on to
 * the live detail page. Each resume calls info() to bind views and click listeners, and info()
 * calls update() to fetch the bid. A successful response fills the page and starts a TimerAset
 * that counts down from issuing time minus the server's current time. When the countdown ends,
 * TimerAset fetches the bid again and replaces this page with DetailsActivity. onPause stops the
 * timer and cancels pending requests under both tags in use: the activity for update() and the
 * timer for onFinish().
 */
package com.fenbeVia.activity.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyOnTouchListener;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.BidDetailRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.AdvancedCountdownTimer;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ShareUtil;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMQQSsoHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Details_startActivity extends BaseActivity implements
		View.OnClickListener, MyOnTouchListener {
	/**
	 * cureTime holds the bid's issuingTime text; currenttime and currenttime1 hold the server
	 * head's currenttime, which start_time() parses as epoch milliseconds.
	 */
	private String cureTime, currenttime, currenttime1;
	private Date curDate;
	private Date endDate;
	/**
	 * timess is the countdown length in milliseconds returned by start_time(), never negative;
	 * millisUntilFinis mirrors the latest tick.
	 */
	private long timess, millisUntilFinis;
	private SimpleDateFormat df;
	private TextView strat_title_back, start_num_nhsy, start_num_xmxx,
			start_num_comy, start_times_time, detial_time_timer, start_title,
			start_money, detalis_text;
	private String myid, lenderyearRate;
	private PullToRefreshScrollView details_pull_scroll;
	private boolean cure_start = false;
	private RelativeLayout stratoncilk, detalis_start_onclik;
	/**
	 * Only one countdown should drive detial_time_timer, so update() cancels any earlier instance
	 * before it replaces this field.
	 */
	private TimerAset timerAset;
	private long millisUntilFinished;
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Stay 0 until a 200 response fills them, so a share opened before the first load builds its
	 * URL with id 0.
	 */
	private int id, loanPeriod;
	private LinearLayout new_details_scroll_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_strattime);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Details_startActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		// Runs on every resume, so views are looked up again and a fresh detail request goes out
		// each time the page returns; each successful response restarts the countdown.
		info();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Details_startActivity");
		MobclickAgent.onPause(this);
		if (timerAset != null) {
			timerAset.cancel();
			// The onFinish() request is tagged with the timer rather than the activity, so it must
			// be cancelled by that tag.
			queue.cancelAll(timerAset);
		}
		// Cancels the update() request, which is tagged with the activity itself.
		queue.cancelAll(this);
	}

	public void info() {
		// The bid id comes from the launching intent and is passed on to the request and to the
		// next pages.
		myid = getIntent().getStringExtra("bidId");
		stratoncilk = (RelativeLayout) findViewById(R.id.details_info_stratoncilk);
		start_num_nhsy = (TextView) findViewById(R.id.start_num_nhsy);
		start_num_xmxx = (TextView) findViewById(R.id.start_num_xmxx);
		start_money = (TextView) findViewById(R.id.start_money);
		start_times_time = (TextView) findViewById(R.id.start_times_time);
		new_details_scroll_layout = (LinearLayout) findViewById(R.id.new_details_scroll_layout);
		// The scroll layout's touches are routed to doOnTouch() through this listener.
		setMyOnTouchListener(this);
		new_details_scroll_layout.setOnTouchListener(this);
		start_num_comy = (TextView) findViewById(R.id.start_num_comy);
		detial_time_timer = (TextView) findViewById(R.id.detial_time_timer_one);
		detalis_text = (TextView) findViewById(R.id.detalis_text);
		start_title = (TextView) findViewById(R.id.details_start_title);
		details_pull_scroll = (PullToRefreshScrollView) findViewById(R.id.details_pull_scroll);
		strat_title_back = (TextView) findViewById(R.id.strat_title_back);
		detalis_start_onclik = (RelativeLayout) findViewById(R.id.detalis_start_onclik);

		strat_title_back.setOnClickListener(this);
		stratoncilk.setOnClickListener(this);
		detalis_start_onclik.setOnClickListener(this);
		detalis_text.setOnClickListener(this);
		update();
	}

	@Override
	public void doOnTouch() {
		// Same destination as the title back button and the back key: HomeActivity with index 2.
		Bundle bundle = new Bundle();
		bundle.putInt("index", 2);
		goToOthersF(HomeActivity.class, bundle);
		super.doOnTouch();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 常见问题
		case R.id.detalis_start_onclik:
			Intent intent1 = new Intent(Details_startActivity.this,
					WebViewActivity.class);
			intent1.putExtra("url", Constant.URL_WAP + "/v2/Page/buyQuestion");
			intent1.putExtra("titleName", "常见问题");
			startActivity(intent1);
			break;
		case R.id.detalis_text:
			ShareUtil.addShareList(getApplicationContext());
			// 添加QQ平台支持
			UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(
					Details_startActivity.this, "YOUR_QQ_APP_ID",
					"YOUR_QQ_APP_KEY");
			qqSsoHandler.addToSocialSDK();
			// 设置分享列表
			mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
					SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);
			mController.openShare(Details_startActivity.this, false);

			// Uses id from the last 200 response, along with lenderyearRate and loanPeriod in the
			// next call.
			String url = Constant.URL_SHARE + "/licai_" + id + ".html?ua=mobile";
			ShareUtil.shared(getApplicationContext(), url, mController,
					lenderyearRate, loanPeriod);
			break;
		// 返回
		case R.id.strat_title_back:
			Bundle bundle = new Bundle();
			bundle.putInt("index", 2);
			goToOthersF(HomeActivity.class, bundle);
			break;
		// Opens the full project details for the same bid id.
		case R.id.details_info_stratoncilk:
			Intent intent = new Intent(Details_startActivity.this,
					ProdetailsActivity.class);
			intent.putExtra("bidId", myid);
			startActivity(intent);
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	/**
	 * 定期详情信息 bid明细
	 */
	public void update() {
		try {
			BaseRequest stringRequest = new BidDetailRequest(myid,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							System.out.println(response);
							int res = NetUtil.getRet(response);
							// Only ret 200 updates the page; other codes and network errors
							// leave the layout's default text and start no timer; network errors
							// also show a short message.
							if (res == 200) {
								try {
									// Kept as text for sharing; optString falls back to "" when
									// the key is missing, while the getDouble below would throw
									// and skip the rest.
									lenderyearRate = NetUtil.getBody(response)
											.getJSONObject("bid").optString(
													"lenderyearRate", "");
									id = NetUtil.getBody(response)
											.getJSONObject("bid").getInt("id");
									loanPeriod = NetUtil
											.getBody(response)
											.getJSONObject("bid")
											.getInt("loanPeriod");
									// 历史年化收益
									start_num_nhsy.setText(""
											+ NetUtil.getBody(response)
													.getJSONObject("bid")
													.getDouble("lenderyearRate")
											+ "");
									// 项目期限
									start_num_xmxx.setText(""
											+ NetUtil
													.getBody(response)
													.getJSONObject("bid")
													.getInt("loanPeriod") + "");
									// 项目期限单位
									start_num_comy.setText(NetUtil
											.getBody(response)
											.getJSONObject("bid")
											.getString("loanTermUnit"));
									start_times_time.setText(NetUtil
											.getBody(response)
											.getJSONObject("bid")
											.getString("loanPeriodDateRange"));
									// 开售时间
									cureTime = NetUtil.getBody(response)
											.getJSONObject("bid")
											.getString("issuingTime");
									start_title.setText(NetUtil
											.getBody(response)
											.getJSONObject("bid")
											.getString("title"));
									currenttime = NetUtil.getHead(response)
											.getString("currenttime");
									// Issuing time is compared with the server's clock, not the
									// device's, so a wrong phone clock does not shift the
									// countdown.
									timess = start_time(cureTime, currenttime);
									detial_time_timer.setText(Tools
											.showTimeCount(timess));
									// A resume during a running countdown would otherwise leave
									// two timers writing the same TextView.
									if (timerAset != null) {
										timerAset.cancel();
									}
									timerAset = new TimerAset(timess, 1000);
									timerAset.start();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							showDialog("网络连接超时，请检查您的网络", "知道了", null);
						}
					}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns milliseconds from the server's current time to the issuing time, clamped at 0, or 0
	 * if issuingTime does not match "yyyy-MM-dd HH:mm:ss". For example, an issuing time 90 seconds
	 * after the server time gives 90000, and one already past gives 0. A non-numeric currenttime
	 * makes Long.parseLong throw outside the ParseException catch, which update()'s catch then
	 * absorbs.
	 */
	public long start_time(String cureTime, String currenttime) {
		long i = 0;
		try {
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Formatting and parsing again drops the milliseconds, so a server time 1500 ms into a
			// second counts from the whole second, matching issuingTime's precision.
			currenttime = df.format(new Date(Long.parseLong(currenttime)));
			curDate = df.parse(cureTime);
			endDate = df.parse(currenttime);
			i = curDate.getTime() - endDate.getTime();
			// 防止出现负数
			if (i < 0) {
				i = 0;
			}
			return i;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return i;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按了`返回`键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", 2);
			goToOthersF(HomeActivity.class, bundle);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Writes each tick to detial_time_timer and, once the countdown ends, re-requests the bid to
	 * move to the live page.
	 */
	class TimerAset extends AdvancedCountdownTimer {
		private Long millisInFuture;
		private long millisUntilFinished;

		public TimerAset(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.millisInFuture = millisInFuture;
			cure_start = true;
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
			detial_time_timer.setText(Tools.showTimeCount(millisUntilFinished));
			this.millisUntilFinished = millisUntilFinished;
			// Copies the remaining time to the activity field so code outside the timer can read
			// it.
			millisUntilFinis = millisUntilFinished;
			cure_start = true;
		}

		@Override
		public void onFinish() {
			// Runs a fresh detail request tagged with this timer; only ret 200 leaves this page,
			// and any other code keeps it showing the zero countdown.
			try {
				BaseRequest stringRequest = new BidDetailRequest(myid,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								System.out.println(response);
								int res = NetUtil.getRet(response);
								if (res == 200) {
									try {
										cureTime = NetUtil
												.getBody(response)
												.getJSONObject("bid")
												.getString("issuingTime");
										currenttime1 = NetUtil.getHead(
												response).getString(
												"currenttime");
										// The freshly computed time is stored but not used for the
										// navigation below.
										timess = start_time(cureTime,
												currenttime1);
										// Replaces this page with DetailsActivity for the same
										// bid, and finish() removes it from the back stack.
										Intent intent = new Intent(
												Details_startActivity.this,
												DetailsActivity.class);
										intent.putExtra("bidId", myid);
										startActivity(intent);
										finish();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								showDialog("网络连接超时，请检查您的网络", "知道了", null);
							}
						}, Details_startActivity.this);
				stringRequest.setTag(this);
				queue.add(stringRequest);
			} catch (Exception e) {
			}
		}
	}
}
