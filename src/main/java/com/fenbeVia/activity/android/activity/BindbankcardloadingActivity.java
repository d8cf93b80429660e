/*
 * Shows a spinner while a bank-card bind or change is confirmed, polling the server on each tick
 * of a countdown until it reports success or failure. onCreate reads four flags from intentData,
 * then info() starts the wheel and TimerAset. Each onTick calls verification_loding, which queues
 * a SendMessageRequest tagged with this activity. A status of 2 or -1 cancels the timer and opens
 * the success or failure page with the flags forwarded; if neither arrives, onFinish shows a
 * timeout dialog. onDestroy cancels the timer and all queued requests carrying this tag.
 */
package com.fenbeVia.activity.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyDialogListener;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.SendMessageRequest;
import com.fenbeVia.activity.utils.AdvancedCountdownTimer;
import com.fenbeVia.activity.view.myclass.ProgressWheel;

import org.json.JSONObject;

/**
 * 绑定银行卡加载页面
 */
public class BindbankcardloadingActivity extends BaseActivity implements
		View.OnClickListener {

	// 控件声明
	private ProgressWheel bindbankcard_loading;// 进度条
	private TextView bindbank_card_out;// 稍后再说
	private TimerAset timerAset;// 倒计时
	private TextView bindcardloading_text;
	private int notopen_index;
	private int details_type;
	private boolean isfirst;
	private int UserUpate_index;// 修改银行卡判断检测账户还是推荐信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bindbankcardloading);
		// UserUpate_index 100, which is also the default, marks a new bind; any other value marks
		// a card change. notopen_index defaults to 100 here. When forwarded, it makes the result
		// pages' goToByIndex hit case 100, which opens HomeActivity with index 1.
		UserUpate_index = getIntent().getBundleExtra("intentData")
				.getInt("UserUpate_index", 100);
		notopen_index = getIntent().getBundleExtra("intentData").getInt(
				"notopen_index", 100);
		isfirst = getIntent().getBundleExtra("intentData").getBoolean(
				"isfirst", false);
		details_type = getIntent().getBundleExtra("intentData").getInt(
				"details_type", 100);
		info();
	}

	/**
	 * 视图赋值
	 */
	public void info() {
		// 控件初始化
		bindbankcard_loading = (ProgressWheel) findViewById(R.id.bindbankcard_loading);
		bindbank_card_out = (TextView) findViewById(R.id.bindbank_card_out);
		bindbankcard_loading.spin();// 开始
		bindbank_card_out.setOnClickListener(this);
		bindcardloading_text = (TextView) findViewById(R.id.bindcardloading_text);
		if (UserUpate_index == 100) {
			bindcardloading_text.setText("绑定银行卡");
		} else {
			bindcardloading_text.setText("修改银行卡");
		}
		// A 120000 ms span with a 6000 ms interval allows at most 20 intervals. Each tick queues a
		// new request whether or not the previous one has answered.
		timerAset = new TimerAset(120000, 6000);// 120秒，每6秒轮询一次
		timerAset.start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bindbank_card_out:
			// Cancelling the timer first stops any further polls before HomeActivity opens with
			// index 3.
			timerAset.cancel();
			Bundle b = new Bundle();
			b.putInt("index", 3);
			goToOthersF(HomeActivity.class, b);
			break;
		}
	}

	/**
	 * 定时轮讯验证
	 */
	public void verification_loding() {
		try {
			BaseRequest stringRequest = new SendMessageRequest(
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							try {
								// Navigation happens only when ret is 200, body.result is true and
								// status is -1 or 2. Any other status, a false result, an error
								// response or a swallowed parse exception leaves the timer
								// running, so the next tick asks again.
								if (NetUtil.getRet(jsonObject) == 200) {
									if (NetUtil.getBody(jsonObject).getBoolean(
											"result")) {
										int status = NetUtil.getBody(jsonObject)
												.optInt("status");
										switch (status) {
										case -1:// 失败
											// For a bind, the failure page gets the server tips
											// plus notopen_index, details_type and isfirst. For a
											// change it gets only UserUpate_index and tips, so
											// that page falls back to details_type 100 and the
											// change-card wording.
											timerAset.cancel();
											if (UserUpate_index == 100) {
												Bundle b1 = new Bundle();
												b1.putInt("notopen_index",
														notopen_index);
												b1.putString(
														"tips",
														NetUtil.getBody(jsonObject)
																.optString(
																		"tips",
																		""));
												b1.putInt("details_type",
														details_type);
												b1.putBoolean("isfirst",
														isfirst);
												goToOthersF(
														BindBankCardFailureActivity.class,
														b1);
											} else {
												Bundle b3 = new Bundle();
												b3.putInt(
														"UserUpate_index",
														UserUpate_index);
												b3.putString(
														"tips",
														NetUtil.getBody(jsonObject)
																.optString(
																		"tips",
																		""));
												goToOthersF(
														BindBankCardFailureActivity.class,
														b3);
											}

											break;
										case 2:// 成功
											timerAset.cancel();
											if (UserUpate_index == 100) {
												Bundle b = new Bundle();
												b.putInt("notopen_index",
														notopen_index);
												b.putInt(
														"details_type",
														details_type);
												b.putBoolean("isfirst",
														isfirst);
												goToOthersF(
														BindBankCardSuccessActivity.class,
														b);
											} else {
												// A change forwards only UserUpate_index, so the
												// success page defaults details_type to 100, hides
												// its verification text and shows the back button.
												Bundle b2 = new Bundle();
												b2.putInt(
														"UserUpate_index",
														UserUpate_index);
												goToOthersF(
														BindBankCardSuccessActivity.class,
														b2);
											}

											break;
										}
									}
								}

							} catch (Exception e) {

							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

						}
					}, BindbankcardloadingActivity.this) {
			};
			// The tag ties the request to this activity, so queue.cancelAll(this) in onDestroy can
			// drop it.
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {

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
		// A first, non-repeat back press skips super and returns false, so the default back
		// handling does not start while polling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		timerAset.cancel();
		queue.cancelAll(this);
		super.onDestroy();
	}

	/**
	 * 定时操作
	 */
	class TimerAset extends AdvancedCountdownTimer {
		@SuppressWarnings("unused")
		private long millisUntilFinished;
		private Long millisInFuture;

		public TimerAset(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.millisInFuture = millisInFuture;
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
			// The remaining time and percent are ignored; each tick only issues one status poll.
			verification_loding();
		}

		@Override
		public void onFinish() {
			// This is reached only if no -1 or 2 status cancelled the timer first. Confirming the
			// dialog finishes this page and opens HomeActivity with index 3.
			showDialog("等待超时，请稍后在「账户管理」中查看结果", "知道了",
					new MyDialogListener() {
						@Override
						public void onSure() {
							timerAset.cancel();
							finish();
							Bundle b = new Bundle();
							b.putInt("index", 3);
							goToOthersF(HomeActivity.class, b);
						}
					});

		}
	}
}
