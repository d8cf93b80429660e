/*
 * Waits on a polling loop for the server's verdict on the purchase identified by seqNo. info()
 * copies the product extras into fields and spins the progress wheel. It then either closes at
 * once when seqNo is empty or starts TimerAset, whose every tick calls Update() to queue a
 * BuyingRequest. A typecode of "1" forwards the stored fields to BuyResultsActivity, and "-1"
 * opens BuyFailureActivity; both cancel the timer and finish. Any other answer leaves polling
 * running until the timer's onFinish offers a dialog back to HomeActivity. The timer is also
 * cancelled by both buttons, the back key and onDestroy.
 */
package com.fenbeVia.activity.android.activity;

import android.content.Intent;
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
import com.fenbeVia.activity.net.BuyingRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.AdvancedCountdownTimer;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.activity.view.myclass.ProgressWheel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 此类是购买后正在处理的加载页面
 */
public class BuyloadingActivity extends BaseActivity implements View.OnClickListener {
	private ProgressWheel progress_bar_two;
	private TextView buy_out;// 取消
	private TextView buyred_yes_text;// 购买成功的文字
	private TextView buyred_no_text;// 购买失败的文字
	private TextView sult_title_back;

	/**
	 * seqNo identifies the order being queried. The other strings are forwarded unchanged to the
	 * success page.
	 */
	private String seqNo;
	private String details_title;
	private String details_num_nhsy;
	private String company_buy;
	private String profit_text;
	private String notification;
	private String details_times_time;
	private String details_number;
	private String iphone;
	/**
	 * Forwarded to BuyResultsActivity as transger_code, so the success page knows whether this was
	 * a transfer.
	 */
	private int transfers;
	
	/**
	 * Non-null only when seqNo was present, because the timer is created only on that branch.
	 */
	private TimerAset timerAset;// 循环查询购买结果
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyresult);
		info();
	}

	public void info() {

		progress_bar_two = (ProgressWheel) findViewById(R.id.progress_bar_two);
		buy_out = (TextView) findViewById(R.id.buy_out);
		buyred_yes_text = (TextView) findViewById(R.id.buyred_yes_text);// 文字提示
		buyred_no_text = (TextView) findViewById(R.id.buyred_no_text);// 文字提示
		sult_title_back=(TextView) findViewById(R.id.sult_title_back);

		buy_out.setOnClickListener(this);
		sult_title_back.setOnClickListener(this);
		seqNo = getIntent().getStringExtra("seqNo");
		details_title = getIntent().getStringExtra("details_title");
		details_num_nhsy = getIntent().getStringExtra("details_num_nhsy");
		company_buy = getIntent().getStringExtra("company_buy");
		profit_text = getIntent().getStringExtra("profit_text");
		notification = getIntent().getStringExtra("notification");
		details_times_time = getIntent().getStringExtra("details_times_time");
		details_number = getIntent().getStringExtra("details_number");

		transfers = getIntent().getIntExtra("transger_code", 0);
		
		progress_bar_two.spin();
		
		//如果seqNo为空的话，则提示无效表单并且关闭界面
		if(Tools.isEmpty(seqNo)){
			showToast(this, "无效表单");
			finish();
		}else{
			//每6秒查询一次购买结果，最长等待2分钟
			timerAset = new TimerAset(120000L, 6000L);
			timerAset.start();
		}

	}

	int wheelProgress = 0;
	boolean wheelRunning;

	/**
	 * Each call builds fresh listeners and one new request. It does not wait for earlier requests,
	 * so several can be in flight at once.
	 */
	public void Update() {
		try {
			Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					// Only a ret of 200 is handled. Other codes are dropped, and the next tick
					// queries again.
					if (NetUtil.getRet(response) == 200) {

						try {
							// optString yields an empty string when notification is missing, and
							// the text is shown before the typecode is checked.
							String notificationText = NetUtil.getBody(response).optString("notification");
							buyred_yes_text.setText(notificationText);
							// getString throws JSONException if typecode is absent. That exception
							// is caught below and logged, and polling continues.
							if (NetUtil.getBody(response).getString("typecode").equals("1")) {// 表示购买成功
								Intent intent2=new Intent(BuyloadingActivity.this,BuyResultsActivity.class);
								intent2.putExtra("details_title", details_title);
								intent2.putExtra("details_num_nhsy", details_num_nhsy);
								intent2.putExtra("company_buy", company_buy);
								intent2.putExtra("profit_text", profit_text);
								intent2.putExtra("details_times_time", details_times_time);
								intent2.putExtra("details_number", details_number);
								intent2.putExtra("transger_code", transfers);//判断是否是转让
								intent2.putExtra("notification", notificationText);

								startActivity(intent2);
								// Cancelling stops further ticks, so no new query starts after the
								// result page has opened.
								timerAset.cancel();
								finish();
							}else if(NetUtil.getBody(response).getString("typecode").equals("-1")) {// 表示购买失败
								timerAset.cancel();
								Intent intent=new Intent(BuyloadingActivity.this,BuyFailureActivity.class);
								intent.putExtra("notification", notificationText);
								startActivity(intent);
								finish();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			};
			// Network errors are ignored, so the next tick simply retries.
			Response.ErrorListener error = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

				}

			};
			BaseRequest stringRequest = new BuyingRequest(seqNo, response, error,this);
			// The request is tagged with this activity, so it can be identified by tag in the
			// request queue.
			stringRequest.setTag(this);
			queue.add(stringRequest);
			

		} catch (Exception e) {
			
		}


	}
	

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sult_title_back:
			timerAset.cancel();
			finish();

			Bundle bundle3 = new Bundle();
			bundle3.putInt("index", 2);
			goToOthersF(HomeActivity.class, bundle3);
			
			break;
		case R.id.buy_out:
			timerAset.cancel();
			finish();

			Bundle bundle = new Bundle();
			bundle.putInt("index", 2);
			goToOthersF(HomeActivity.class, bundle);
			
			break;
		default:
			break;
		}
		
		// Here the superclass handler runs after the routing, unlike the result pages, which call
		// it first.
		super.onClick(v);

	}
	
	
	@Override
	protected void onDestroy() {
		// The null check covers the empty-seqNo path, where the timer was never created.
		if (timerAset != null) {
			timerAset.cancel();
		}
		super.onDestroy();
	}

	/**
	 * @Description: 重写返回事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only finishes and stops polling. Unlike the buttons, it opens no other page.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			timerAset.cancel();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Ties the polling schedule to the countdown: onTick sends a query and onFinish handles the
	 * timeout.
	 */
	class TimerAset extends AdvancedCountdownTimer {
		private Long millisInFuture;
		private long millisUntilFinished;

		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            start() until the countdown is done and
		 *            onFinish() is called.
		 * @param countDownInterval
		 *            The interval along the way to receive onTick callbacks.
		 */
		public TimerAset(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.millisInFuture = millisInFuture;
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
			// The percent argument is unused, and every tick sends exactly one query.
			Update();
		}
		
		@Override
		public void onFinish() {
			// Reached only if no "1" or "-1" typecode cancelled the timer first. Confirming
			// finishes the page and opens HomeActivity with index 2.
			showDialog("等待时间过长，请返回。购买结果系统将会以系统消息及手机短信形式通知您。", "返回理财产品", new MyDialogListener() {
				
				@Override
				public void onSure() {
					finish();

					Bundle bundle = new Bundle();
					bundle.putInt("index", 2);
					goToOthersF(HomeActivity.class, bundle);
				}
			});
		}

	}

}
