/*
 * Lets the user confirm or back out of cancelling automatic renewal for the item named by "id" in
 * the "intentData" bundle. onCreate stores the bundle and calls getBundle to pull the id, then
 * wires two buttons and the title back view to onClick. The confirm button runs cancelRenew, which
 * queues a RegularCancelRenewRequest with the id and Constant.ACCOUNTMOBILE. A successful result
 * stores renewFlag 1 in the bundle before returning to MyInvestItemDetailsActivity. Every other
 * exit forwards the bundle to that screen unchanged.
 */
package com.fenbeVia.activity.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.RegularCancelRenewRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;

import org.json.JSONObject;

public class RegularCancelRenewActivity extends BaseActivity {
	private TextView tv_title_back, tv_title_name;
	private Button btn_regular_cancel_renew_ensure, btn_regular_cancel_renew_cancle;
	private int id;
	
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_cancel_renew);
		tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("取消到期自动续约");
		tv_title_back.setOnClickListener(this);
		bundle = getIntent().getBundleExtra("intentData");
		// Must run after the bundle field is assigned above, because getBundle reads the id from
		// it.
		getBundle();
		btn_regular_cancel_renew_ensure = (Button) findViewById(R.id.btn_regular_cancel_renew_ensure);
		btn_regular_cancel_renew_ensure.setOnClickListener(this);
		btn_regular_cancel_renew_cancle = (Button) findViewById(R.id.btn_regular_cancel_renew_cancle);
		btn_regular_cancel_renew_cancle.setOnClickListener(this);
	}

	private void getBundle() {
		// Bundle.getInt returns 0 when the "id" key is absent, so the request would then carry id
		// 0.
		id = bundle.getInt("id");

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_regular_cancel_renew_ensure:
			cancelRenew();
			break;
		case R.id.btn_regular_cancel_renew_cancle:
			// Both leave paths return the bundle when one exists, then finish this screen.
			if(bundle != null){
				goToOthersF(MyInvestItemDetailsActivity.class, bundle);
			}
			finish();
			break;
		case R.id.tv_title_back:
			if(bundle != null){
				goToOthersF(MyInvestItemDetailsActivity.class, bundle);
			}
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only the first, non-repeated back press. It forwards the bundle and returns
		// true so the system back action is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(bundle != null){
				goToOthersF(MyInvestItemDetailsActivity.class, bundle);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void cancelRenew(){
		// The connectivity check runs before building the request; offline, the user gets the same
		// dialog a failed request produces.
		if(Tools.isConnectNet(this)){
			BaseRequest mReq = new RegularCancelRenewRequest(id, Constant.ACCOUNTMOBILE, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					// Responses with a ret other than 200 produce no feedback. A false "result"
					// shows the server's "tips" in a dialog.
					if (NetUtil.getRet(response) == 200) {
						JSONObject obj = NetUtil.getBody(response);
						boolean status = obj.optBoolean("result");
						String tips = obj.optString("tips");
						if (status) {
							// Flag 1 marks the cancel outcome for the details screen, which
							// receives it in the shared bundle; the apply-renew screen writes 2.
							bundle.putInt("renewFlag", 1);
							goToOthersF(MyInvestItemDetailsActivity.class, bundle);
						} else {
							showDialog(tips, "知道了",
									null);
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					showDialog("网络连接超时，请检查您的网络", "知道了",
							null);
				}
			}, this);
			// The activity is the tag, so requests can be cancelled as a group by this activity.
			mReq.setTag(this);
			queue.add(mReq);
		}else{
			showDialog("网络连接超时，请检查您的网络", "知道了",
					null);
		}
	}

}
