/*
 * Shows a quick-recharge screen with a button into AccountUserInternetSaveActivity and a
 * phone-verify link into ValidatebankActivity. info reads the bank name, user name, image URL and
 * notopen_index from the launching intent, wires the clicks, then sends a HomePageRequest with
 * code 2. The only response it acts on is a body whose result is false and whose typecode is 1001.
 * In that case the global login flag is cleared and the user is sent to the gesture or password
 * login screen, depending on Constant.ISSETGESTURE.
 */
package com.fenbeVia.activity.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.HomePageRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherWaysForOpenQuickRecharge1Activity extends BaseActivity {
	private TextView tv_title_back, tv_title_name, tv_verify_phone_number;
	private Button btn_goto_recharge;
	private String name_user;
	private int notopen_index;
	private String bank_realName;
	private String imgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_other_ways_open_quick_recharge);
		info();
	}

	private void info() {
		bank_realName = getIntent().getStringExtra("bank_realName");
		name_user = this.getIntent().getStringExtra("name_user");
		// notopen_index defaults to 4 when absent. Only the value 0 is checked later, and in that
		// case tapping the phone-verify text just closes this screen.
		notopen_index = this.getIntent().getIntExtra("notopen_index", 4);
		imgUrl =  this.getIntent().getStringExtra("imgUrl");
		
		tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		tv_title_back.setOnClickListener(this);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("快捷充值");
		btn_goto_recharge = (Button) findViewById(R.id.btn_goto_recharge);
		btn_goto_recharge.setOnClickListener(this);
		tv_verify_phone_number = (TextView) findViewById(R.id.tv_verify_phone_number);
		tv_verify_phone_number.setOnClickListener(this);
		toVaildateRequest(2);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_goto_recharge:
			// The three int extras are fixed values handed to AccountUserInternetSaveActivity.
			Bundle b = new Bundle();
			b.putInt("index", 6);
			b.putInt("index_internet_save_money", 13);
			b.putInt("index_cool", 4);
			goToOthersF(AccountUserInternetSaveActivity.class, b);
			break;
		case R.id.tv_verify_phone_number:
			if (notopen_index == 0) {
				finish();
			} else {
				// The incoming name_user is forwarded under the key user_name.
				Intent intent1 = new Intent(this, ValidatebankActivity.class);
				intent1.putExtra("bank_realName", bank_realName);
				intent1.putExtra("user_name", name_user);
				intent1.putExtra("imgUrl", imgUrl);
				this.startActivity(intent1);
			}
			break;
		case R.id.tv_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void toVaildateRequest(int code) {
		try {
			BaseRequest stringRequest = new HomePageRequest(
					code, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {

							try {

								// getBoolean throws if result is missing, and that JSONException
								// is only printed. A true result, or any other typecode, leaves
								// the screen unchanged.
								if (NetUtil.getBody(response).getBoolean(
										"result") == false) {
									int typecode = NetUtil.getBody(response)
											.optInt("typecode", 0);
									if (typecode == 1001) {
										Constant.ISLOGIN = false;
										Bundle b = new Bundle();
										// Both branches put index 13; only the target login screen
										// differs.
										if (Constant.ISSETGESTURE == true) {
											b.putInt("index", 13);
											goToOthersF(
													AccountUserGestureLoginActivity.class,
													b);
										} else {
											b.putInt("index", 13);
											goToOthersF(
													AccountUserLoginActivity.class,
													b);
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {

						// Network errors are ignored, so the screen stays as it is.
						@Override
						public void onErrorResponse(VolleyError error) {

						}
					}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);

		} catch (Exception e) {

		}

	}
}
