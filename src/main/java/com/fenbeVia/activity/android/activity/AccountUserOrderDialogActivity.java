/*
 * Confirms the cancelling of one reservation. It shows the name, rate, period and amount passed
 * from the list, takes the trade password, and sends CancelBookRequest. The confirm button is
 * enabled only while the trimmed password is non-empty, which each TextWatcher callback rechecks
 * through editNotNull. A tap checks the format with Tools.passwordRegular, blocks the button and
 * sends the request. Success returns to the list. A typecode of 1001 clears the login flag and
 * opens the gesture or password login screen. Other failures show a message and make the button
 * tappable again.
 */
package com.fenbeVia.activity.android.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyDialogListener;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.CancelBookRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;

import org.json.JSONObject;

public class AccountUserOrderDialogActivity extends BaseActivity implements
		TextWatcher {
	private TextView tv_title_back;
	private TextView tv_title_name;
	private TextView tv_touzi_name;
	private TextView tv_touzi_lilv;
	private TextView tv_touzi_days;
	private TextView tv_order_touzi_jine;
	private EditText edit_deal_pwd;
	private Button btn_order_pop_deal;
	private String bidName;// 预约名称
	private String lenderyearRate;
	private String amount;
	private ToggleButton pass_visib_take;
	private String bidPeriod;
	private String reserveId;// 预约id
	private TextView tv_forget_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_cancel_order_popupwindow);
		info();
	}

	/**
	 * 初始化
	 */
	public void info() {
		// All five values come from the "intentData" bundle built in
		// AccountUserOrderActivity.doCancelClick. reserveId is later parsed as an int.
		bidName = getIntent().getBundleExtra("intentData").getString("bidName");
		lenderyearRate = getIntent().getBundleExtra("intentData").getString(
				"lenderyearRate");
		amount = getIntent().getBundleExtra("intentData").getString("amount");
		bidPeriod = getIntent().getBundleExtra("intentData").getString(
				"bidPeriod");
		reserveId = getIntent().getBundleExtra("intentData").getString(
				"reserveId");
		tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		tv_title_back.setOnClickListener(this);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("取消预约");
		tv_touzi_name = (TextView) findViewById(R.id.tv_touzi_name);
		tv_touzi_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tv_touzi_lilv = (TextView) findViewById(R.id.tv_touzi_lilv);
		tv_touzi_days = (TextView) findViewById(R.id.tv_touzi_days);
		tv_order_touzi_jine = (TextView) findViewById(R.id.tv_order_touzi_jine);
		edit_deal_pwd = (EditText) findViewById(R.id.edit_deal_pwd);
		btn_order_pop_deal = (Button) findViewById(R.id.btn_order_pop_deal);
		// Starts disabled because the password field is empty. editNotNull enables it once text is
		// typed.
		btn_order_pop_deal.setEnabled(false);
		btn_order_pop_deal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A password that fails the format check is not sent. The field is cleared, which
				// fires the TextWatcher and greys out and disables the button again.
				if (Tools.passwordRegular(edit_deal_pwd.getText().toString()
						.trim())) {
					// Blocks repeat taps while the request is in flight. The failure paths with a
					// message restore clickability, either at once or when the dialog is
					// confirmed.
					btn_order_pop_deal.setClickable(false);
					btn_order_pop_deal.setBackgroundResource(R.drawable.btn_yes_grey);
					goCancelOrder();
				}else{
					// 弹出对话框：您输入的交易密码有误，请重新输入
					showDialog("交易密码错误，请重新输入", "知道了", null);
					edit_deal_pwd.setText("");
				}
			}

		});
		edit_deal_pwd.addTextChangedListener(this);
		tv_touzi_name.setText(bidName);
		tv_touzi_lilv.setText(lenderyearRate);
		tv_touzi_days.setText(bidPeriod);
		tv_order_touzi_jine.setText(amount + "元");
		pass_visib_take = (ToggleButton) findViewById(R.id.pass_visib_take);
		// The password starts hidden. The toggle switches the field between visible-password and
		// password input types.
		pass_visib_take.setChecked(false);
		pass_visib_take
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							Toast toast = Toast.makeText(
									AccountUserOrderDialogActivity.this,
									"密码显示：开", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.TOP, 0, 300);
							toast.show();
							edit_deal_pwd
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							Toast toast = Toast.makeText(
									AccountUserOrderDialogActivity.this,
									"密码显示：关", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.TOP, 0, 300);
							toast.show();
							edit_deal_pwd
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
						Tools.editTextToLast(edit_deal_pwd);
					}

				});
	}

	// 三个过程
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// All three callbacks recompute the button state, so it follows the current text after any
		// edit. beforeTextChanged sees the old text, but the later callbacks correct it.
		editNotNull();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		editNotNull();
	}

	@Override
	public void afterTextChanged(Editable s) {
		editNotNull();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_back:
			goToOthersF(AccountUserOrderActivity.class);
			break;
		}
	}

	/**
	 * Trimming means input of spaces only, such as "   ", counts as empty and leaves the button
	 * grey and disabled.
	 */
	public void editNotNull() {
		if (Tools.isEmpty(edit_deal_pwd.getText().toString().trim())
				|| edit_deal_pwd.getText().toString().trim().length() < 1) {
			btn_order_pop_deal.setBackgroundResource(R.drawable.btn_yes_grey);
			btn_order_pop_deal.setEnabled(false);
		} else {
			btn_order_pop_deal.setBackgroundResource(R.drawable.btn_yes);
			btn_order_pop_deal.setClickable(true);
			btn_order_pop_deal.setEnabled(true);
		}
	}

	/**
	 * 去取消预约
	 */
	private void goCancelOrder() {
		if (Tools.isConnectNet(this)) {
			// reserveId must be a decimal integer string. Otherwise Integer.valueOf throws before
			// the request is built.
			BaseRequest stringRequest = new CancelBookRequest(
					Constant.ACCOUNTMOBILE, Integer.valueOf(reserveId),
					edit_deal_pwd.getText().toString().trim(),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// A ret other than 200, like network errors in the error listener,
							// shows a message and restores the button.
							if (NetUtil.getRet(response) == 200) {
								System.out.println("我是取消预约的接口：" + response);
								JSONObject body = NetUtil.getBody(response);
								// optBoolean yields false when "result" is missing, which sends
								// the reply into the failure branches.
								boolean isSuccessed = body.optBoolean("result");
								if (isSuccessed) {
									showToast(
											AccountUserOrderDialogActivity.this,
											"取消成功");
									goToOthersF(AccountUserOrderActivity.class);
								} else {
									if (NetUtil.getBody(response).optInt(
											"typecode", 0) == 1001) {
										Constant.ISLOGIN = false;
										if (Constant.ISSETGESTURE) {
											Bundle b = new Bundle();
											b.putInt("index", 0);
											goToOthersF(
													AccountUserGestureLoginActivity.class,
													b);
										} else {
											Bundle b = new Bundle();
											b.putInt("index", 0);
											goToOthersF(
													AccountUserLoginActivity.class,
													b);
										}
									} else {
										// Shows the server's "tips" text. The button is restored
										// only when the user confirms the dialog.
										String tips = body
												.optString("tips");

										showDialog(tips, "知道了",
												new MyDialogListener() {
													@Override
													public void onSure() {
														btn_order_pop_deal
																.setClickable(true);
														btn_order_pop_deal
																.setBackgroundResource(R.drawable.btn_yes);
													}
												});

									}
								}
							} else {
								showDialog("网络连接超时，请检查您的网络", "知道了", null);
								btn_order_pop_deal.setClickable(true);
								btn_order_pop_deal.setBackgroundResource(R.drawable.btn_yes);
							}
						}

					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							showDialog("网络连接超时，请检查您的网络", "知道了", null);
							btn_order_pop_deal.setClickable(true);
							btn_order_pop_deal.setBackgroundResource(R.drawable.btn_yes);
						}
					},this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} else {

			// When offline, no request is sent, and the button is restored at once.
			showDialog("网络连接超时，请检查您的网络", "知道了", null);
			btn_order_pop_deal.setClickable(true);
			btn_order_pop_deal.setBackgroundResource(R.drawable.btn_yes);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 这里重写返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goToOthersF(AccountUserOrderActivity.class);
		}
		return false;
	}
}
