/*
 * Shows the quick-recharge variant with an invest button and a title-bar link to
 * AccountUserInternetSaveActivity, reading its inputs from a Bundle stored under the intentData
 * extra. Info fills the fields from that bundle with defaults, wires the clicks and sends the same
 * HomePageRequest code 2 as the first variant. As there, it redirects to a login screen when
 * result is false and typecode is 1001. The title back arrow and the hardware back key both route
 * through Goto_index, which chooses a destination from notopen_index.
 */
package com.fenbeVia.activity.android.activity;

import android.content.Intent;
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
import com.fenbeVia.activity.net.HomePageRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherWaysForOpenQuickRecharge2Activity extends BaseActivity {
	private TextView tv_title_back, tv_title_right, tv_title_name,
			tv_verify_phone_number2;
	private Button btn_goto_invest;
	private String name_user;
	private int notopen_index;
	private String bank_realName;
	private String imgUrl;
	private int rechargeFlag;
	private int details_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_other_ways_open_quick_recharge_toinvest);
		Info();
	}

	private void Info() {
		// getBundleExtra returns null when intentData is absent, and the getString calls below
		// would then throw, so callers must supply this bundle.
		Bundle b_temp = this.getIntent().getBundleExtra("intentData");
		bank_realName = b_temp.getString("bank_realName", "");
		name_user = b_temp.getString("name_user", "");
		imgUrl = b_temp.getString("imgUrl", "");
		// The default of 1 makes back navigation simply finish.
		notopen_index = b_temp.getInt("notopen_index", 1);
		rechargeFlag = b_temp.getInt("rechargeFlag", 0);
		details_type = b_temp.getInt("details_type", 0);
		tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		tv_title_back.setOnClickListener(this);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("快捷充值");
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(View.VISIBLE);
		// Clearing the background leaves only the text visible on the title-right view.
		tv_title_right.setBackground(null);
		tv_title_right.setText("网银充值");
		tv_title_right.setOnClickListener(this);
		btn_goto_invest = (Button) findViewById(R.id.btn_goto_invest);
		btn_goto_invest.setOnClickListener(this);
		tv_verify_phone_number2 = (TextView) findViewById(R.id.tv_verify_phone_number2);
		tv_verify_phone_number2.setOnClickListener(this);
		toVaildateRequest(2);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		// 去投资
		case R.id.btn_goto_invest:
			Bundle b2 = new Bundle();
			b2.putInt("index", 2);
			goToOthersF(HomeActivity.class, b2);
			break;

		case R.id.tv_verify_phone_number2:
			if (notopen_index == 0) {
				finish();
			} else {
				Intent intent1 = new Intent(this, ValidatebankActivity.class);
				intent1.putExtra("bank_realName", bank_realName);
				intent1.putExtra("user_name", name_user);
				intent1.putExtra("imgUrl", imgUrl);
				// Unlike the first variant, rechargeFlag is also forwarded.
				intent1.putExtra("rechargeFlag", rechargeFlag);
				this.startActivity(intent1);
			}
			break;
		case R.id.tv_title_back:
			Goto_index(notopen_index);
			break;
		case R.id.tv_title_right:
			Bundle b = new Bundle();
			b.putInt("index", 6);
			b.putInt("index_internet_save_money", 11);
			b.putInt("index_cool", 4);
			// This uses goToOthers rather than goToOthersF, and index_internet_save_money is 11
			// here where the first variant passes 13.
			goToOthers(AccountUserInternetSaveActivity.class, b);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first key-down event. super.onKeyDown still runs
		// afterwards, so the default back handling follows Goto_index.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			Goto_index(notopen_index);

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 
	  * <p>
	  * 描述:返回界面
	  * </p>
	 */
	public void Goto_index(int index) {
		// Values 0 and 1 just finish. Values 2 and 4 open HomeActivity with index 1 and 3
		// respectively, and values 3 and 6 open a details screen for Constant.ConstId and then
		// finish.
		switch (index) {
		case 0:
			finish();
			break;
		case 1:
			finish();
			break;
		// 投资列表
		case 2:
			Bundle b2 = new Bundle();
			b2.putInt("index", 1);
			goToOthersF(HomeActivity.class, b2);
			break;
		// 投资详情
		case 3:
			Bundle b = new Bundle();
			b.putString("bidId", Constant.ConstId);
			// details_type comes from the launching bundle and defaults to 0.
			b.putInt("details_type", details_type);
			// 详情
			Intent in = new Intent(this, DetailsActivity.class);
			in.putExtras(b);
			startActivity(in);
			finish();
			break;
		// 我要投资
		case 4:
			Bundle b3 = new Bundle();
			b3.putInt("index", 3);
			goToOthersF(HomeActivity.class, b3);
			break;
		// 交易所详情
		case 6:
			Bundle b6 = new Bundle();
			b6.putString("bidId", Constant.ConstId);
			Intent new_in = new Intent(this, Details_TransferActivity.class);
			new_in.putExtras(b6);
			startActivity(new_in);
			finish();
			break;

		// For the title back arrow, any other value, such as 5, leaves the screen open.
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

								// A missing result throws a JSONException, which is only printed.
								// Only result false together with typecode 1001 triggers the login
								// redirect.
								if (NetUtil.getBody(response).getBoolean(
										"result") == false) {
									int typecode = NetUtil.getBody(response)
											.optInt("typecode", 0);
									if (typecode == 1001) {
										Constant.ISLOGIN = false;
										Bundle b = new Bundle();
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
