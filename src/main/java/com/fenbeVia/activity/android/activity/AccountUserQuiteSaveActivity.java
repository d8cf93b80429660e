/*
 * Runs the quick-recharge screen, where the user enters an amount and a trade password for one
 * bound bank card and sends them as a charge request. The card name, card tail, image URL, limit
 * text, notice, balance and navigation codes all arrive as intent extras. info() binds the views
 * and starts a bank-list lookup that may rewrite the card label. It also keeps the submit button
 * disabled until both inputs hold text. On submit, the amount (at least 100) and the password are
 * checked, the button is disabled and update() either opens the result screen or turns the button
 * back on. Leaving by the back key, the return button or the touch callback goes through
 * goToPage(), which chooses the destination from index.
 */
package com.fenbeVia.activity.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.bean.BankList;
import com.fenbeVia.activity.itf.MyDialogListener;
import com.fenbeVia.activity.itf.MyOnTouchListener;
import com.fenbeVia.activity.net.BankListRequest;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.ChargeRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.RechargeAgreement;
import com.fenbeVia.activity.net.RechargeIn;
import com.fenbeVia.activity.net.MyImgCache;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountUserQuiteSaveActivity extends BaseActivity implements
		OnClickListener, OnDismissListener, MyOnTouchListener {

	/**
	 * Read from the "intentData" bundle. It is forwarded to the change-bank screen, and goToPage
	 * case 4 uses it unless isFromSave is 1.
	 */
	private int details_type;

	/**
	 * Navigation code from the "intentData" bundle. goToPage switches on it, and update() passes
	 * it on to the result page.
	 */
	private int index;

	/**
	 * Only passed through unchanged to the change-bank screen.
	 */
	private int index_internet_save_money;

	private EditText quite_save_money_tv;// 金额

	private EditText quite_save_pwd_tv;// 密码

	private TextView quite_save_pwd_title_tv;// 同意快捷充值服务协议

	private LinearLayout account_user_return;

	private Button but_recharge_use;

	private Button account_bank_chongzhi;

	private TextView quite_save_pwd_lodin;

	private ToggleButton pass_visib;

	private TextView user_quitre_money, bank_quite_tz_info;

	private RelativeLayout quite_layout_tongzhi;

	/**
	 * bankNameNum holds the label in the form name(尾号tail). onCreate sets it from the extras and
	 * toGetBankList may rewrite it; it is then sent to the result page. iphone is the account
	 * passed to the charge and agreement requests.
	 */
	private String money_info, quite_save_message, money_password, iphone,
			bankNameNum, bankName, bankAccNo;

	private TextView bank_name_quit, tv_quite_save_message, title_tv_inparent,
			quite_save_tiwen, tv_change_bank, quite_tv_notification;

	private ImageView quite_image_bank, quite_img_notification_close;

	private ImageLoader loader;

	private ImageListener listener;

	/**
	 * Serves only the image loader below and is stopped in onDestroy; the API requests in this
	 * class go to queue instead.
	 */
	private RequestQueue mQueue;

	/**
	 * save_money and save_pwd are shared by both text watchers. The submit button is clickable
	 * only while both are true, which means both fields are non-empty.
	 */
	private boolean save_money = false, save_pwd = false, pass_boolean = false;
	/**
	 * When this is 1, goToPage case 4 sends details_type_from_save (a top-level extra) instead of
	 * details_type from the bundle.
	 */
	private int isFromSave;
	private int details_type_from_save;

	private RelativeLayout layout_quite_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.account_user_quite_save);
		// The launching intent must carry an "intentData" bundle, because index and the other
		// codes are read from it with no null check.
		Bundle extras = getIntent().getBundleExtra("intentData");
		index = extras.getInt("index");
		index_internet_save_money = extras.getInt("index_internet_save_money");
		details_type = getIntent().getBundleExtra("intentData").getInt(
				"details_type");
		details_type_from_save = getIntent()
				.getIntExtra("details_type", 0);
		isFromSave = getIntent().getIntExtra("isFromSave", 0);
		// info() must run first because it binds bank_name_quit and tv_quite_save_message, which
		// are used below. Its bank-list reply is delivered later on the main thread, so a matching
		// server name overwrites the label set here.
		info();
		Intent intent = getIntent();
		bankName = intent.getStringExtra("bankName");
		bankAccNo = intent.getStringExtra("bankAccNo");
		// The label is set from the extras only when both name and tail are present; otherwise it
		// waits for the bank-list reply.
		if ((bankName != null) && (bankAccNo != null)) {
			bank_name_quit.setText(bankName + "(" + "尾号" + bankAccNo + ")");
			bankNameNum = bankName + "(" + "尾号" + bankAccNo + ")";
		}
		quite_save_message = getIntent().getStringExtra("promptMessage");
		// The prompt text is replaced only when the extra is non-empty; otherwise the layout's own
		// text stays.
		if (!TextUtils.isEmpty(quite_save_message)) {
			tv_quite_save_message.setText(quite_save_message);
		}

	}

	public void info() {

		layout_quite_save = (RelativeLayout) findViewById(R.id.layout_quite_save);
		// Touches on the root layout reach doOnTouch(), which leaves the screen through
		// goToPage().
		setMyOnTouchListener(this);
		layout_quite_save.setOnTouchListener(this);

		pass_visib = (ToggleButton) findViewById(R.id.pass_visib);
		account_bank_chongzhi = (Button) findViewById(R.id.account_bank_chongzhi);
		but_recharge_use = (Button) findViewById(R.id.but_recharge_use);
		title_tv_inparent = (TextView) findViewById(R.id.title_tv_inparent);
		bank_name_quit = (TextView) findViewById(R.id.bank_name_quit);
		bank_quite_tz_info = (TextView) findViewById(R.id.bank_quite_tz_info);
		quite_image_bank = (ImageView) findViewById(R.id.quite_image_bank);
		quite_save_money_tv = (EditText) findViewById(R.id.quite_save_money_tv);
		Tools.setEdittextCursorVis(quite_save_money_tv);
		tv_change_bank = (TextView) findViewById(R.id.tv_change_bank);
		tv_quite_save_message = (TextView) findViewById(R.id.tv_quite_save_message);
		tv_change_bank.setOnClickListener(this);
		quite_save_pwd_tv = (EditText) findViewById(R.id.quite_save_pwd_tv);
		quite_save_pwd_title_tv = (TextView) findViewById(R.id.quite_save_pwd_title_tv);
		user_quitre_money = (TextView) findViewById(R.id.user_quitre_money);
		account_user_return = (LinearLayout) findViewById(R.id.account_user_return);
		quite_save_pwd_lodin = (TextView) findViewById(R.id.quite_save_pwd_lodin);
		quite_img_notification_close = (ImageView) findViewById(R.id.quite_img_notification_close);
		but_recharge_use.setOnClickListener(this);
		account_bank_chongzhi.setOnClickListener(this);
		quite_save_tiwen = (TextView) findViewById(R.id.quite_save_tiwen);
		quite_tv_notification = (TextView) findViewById(R.id.quite_tv_notification);
		quite_layout_tongzhi = (RelativeLayout) findViewById(R.id.quite_layout_tongzhi);
		

		tv_change_bank.setVisibility(View.VISIBLE);

		account_user_return.setOnClickListener(this);
		quite_save_pwd_title_tv.setOnClickListener(this);
		quite_save_pwd_lodin.setOnClickListener(this);
		quite_img_notification_close.setOnClickListener(this);
		mQueue = Volley.newRequestQueue(this);
		quite_save_tiwen.setOnClickListener(this);
		loader = new ImageLoader(mQueue, new MyImgCache());
		listener = ImageLoader.getImageListener(quite_image_bank,
				R.color.transparent, R.color.transparent);
		// A transparent colour is used both while the card image loads and if the load fails.
		loader.get(getIntent().getStringExtra("imgUrl"), listener);

		String banklimit = getIntent().getStringExtra("bankLimit");
		// The limit text may contain a literal backslash followed by n, not a real line break. For
		// example, the text A\nB becomes "A", a real line break, then "B". Only the first
		// occurrence is converted, and the "bankLimit" extra must be non-null.
		if (banklimit.contains("\\n")) {
			String banklimitTwoline = banklimit.substring(0, banklimit
					.indexOf("\\"))
					+ "\n"
					+ banklimit.substring(banklimit.indexOf("\\n") + 2);
			bank_quite_tz_info.setText(banklimitTwoline);
		} else {
			bank_quite_tz_info.setText(banklimit);
		}
		iphone = getIntent().getStringExtra("iphone");

		// The "message" extra must be non-null. An empty string hides the notice bar; any other
		// text is shown in it.
		if (getIntent().getStringExtra("message").equals("")) {
			quite_layout_tongzhi.setVisibility(View.GONE);
		} else {
			quite_layout_tongzhi.setVisibility(View.VISIBLE);
			quite_tv_notification.setText(getIntent().getStringExtra("message"));
		}

		// Zero balances are shown as "0.00" and "1000.0" as "1000.00". Every other value is
		// formatted by Tools.GetNumber1.
		if (getIntent().getStringExtra("balance").equals(0.0) || getIntent().getStringExtra("balance").equals("0.0")
				|| getIntent().getStringExtra("balance").equals("0")) {
			user_quitre_money.setText("0.00");
		} else {
			 if (getIntent().getStringExtra("balance").equals("1000.0")) {
				 user_quitre_money.setText("1000.00");
			 } else {
			user_quitre_money.setText(Tools.GetNumber1(getIntent().getStringExtra("balance")));
			 }
		}

		// Constant.bankAccNo is set right away from the extra, so it holds the card tail even if
		// the bank-list lookup never answers.
		toGetBankList(getIntent().getStringExtra("bankId"),
				getIntent().getStringExtra("bankAccNo"));
		Constant.bankAccNo = getIntent().getStringExtra("bankAccNo");

		// The button starts grey and unclickable; only the text watchers turn it on.
		but_recharge_use.setBackgroundResource(R.drawable.btn_yes_grey);
		but_recharge_use.setClickable(false);

		quite_save_money_tv
				.addTextChangedListener(new MonyEditChangedListener());

		quite_save_pwd_tv.addTextChangedListener(new PadEditChangedListener());

		// When the amount field loses focus with text below 100, a dialog appears. Confirming it
		// sets the text to "100" and refocuses the field. For example, "50" becomes "100" after
		// the user taps 知道了.
		quite_save_money_tv
				.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							if (!quite_save_money_tv.getText().toString()
									.equals("")) {

								// A lone "." is handled on its own path because
								// Float.parseFloat(".") throws NumberFormatException.
								if (quite_save_money_tv.getText().toString()
										.equals(".")) {
									showDialog("充值金额单笔最低为100元",
											"知道了", new MyDialogListener() {

												@Override
												public void onSure() {
													quite_save_money_tv
															.setText("100");
													quite_save_money_tv
															.setFocusable(true);
													quite_save_money_tv
															.requestFocus();
												}
											});
								} else {

									if (Float.parseFloat(quite_save_money_tv
											.getText().toString()) < 100) {

										showDialog("充值金额单笔最低为100元",
												"知道了", new MyDialogListener() {

													@Override
													public void onSure() {
														quite_save_money_tv
																.setText("100");
														quite_save_money_tv
																.setFocusable(true);
														quite_save_money_tv
																.requestFocus();
													}
												});

									}
								}

							}
						}
					}
				});

		quite_save_pwd_tv
				.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {

						// This runs on every focus change, gain or loss. Non-empty text that fails
						// Tools.passwordRegular is cleared after the dialog is confirmed, and the
						// field takes focus again.
						if (quite_save_pwd_tv.getText().toString().trim() != null
								&& !"".equals(quite_save_pwd_tv.getText()
										.toString().trim())
								&& !Tools.passwordRegular(quite_save_pwd_tv
										.getText().toString().trim())) {

							showDialog(
									"密码要求长度在6~16位字符之间，至少包含数字、字母（区分大小写）、符号中的2种，不能包含空格、&符号。请重新输入",
									"知道了", new MyDialogListener() {

										@Override
										public void onSure() {
											quite_save_pwd_tv.setText("");
											quite_save_pwd_tv
													.setFocusable(true);
											quite_save_pwd_tv.requestFocus();
										}
									});
						}

					}
				});

		// The state is set before the listener below is attached, so no toast appears at startup.
		pass_visib.setChecked(false);

		pass_visib
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// A duration of 0 is Toast.LENGTH_SHORT; the toast appears near the
							// top, 300 px down.
							Toast toast = Toast.makeText(
									AccountUserQuiteSaveActivity.this,
									"密码显示：开", 0);
							toast.setGravity(Gravity.TOP, 0, 300);
							toast.show();
							// 选中时显示密码
							quite_save_pwd_tv
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

						} else {
							Toast toast = Toast.makeText(
									AccountUserQuiteSaveActivity.this,
									"密码显示：关", 0);
							toast.setGravity(Gravity.TOP, 0, 300);
							toast.show();
							// 否则隐藏密码
							quite_save_pwd_tv
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
						// After the input type changes, the field is handed to
						// Tools.editTextToLast.
						Tools.editTextToLast(quite_save_pwd_tv);
					}
				});

	}

	/**
	 * 金额输入框控件监听
	 * 
	 */
	class MonyEditChangedListener implements TextWatcher {

		private CharSequence temp;// 监听前的文本

		private int editStart;// 光标开始位置

		private int editEnd;// 光标结束位置

		private final int charMaxNum = 10;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = quite_save_money_tv.getSelectionStart();

			editEnd = quite_save_money_tv.getSelectionEnd();

			if (s.length() > 0) {
				save_money = true;

			} else {

				save_money = false;

			}

			if (save_pwd && save_money) {
				but_recharge_use.setBackgroundResource(R.drawable.btn_yes);
				but_recharge_use.setClickable(true);

			} else {

				but_recharge_use
						.setBackgroundResource(R.drawable.btn_yes_grey);
				but_recharge_use.setClickable(false);

			}

			// 超出最大长度时删除刚输入的字符
			if (temp.length() > charMaxNum) {
				// When the text exceeds charMaxNum (10), the character just before the cursor
				// (editStart - 1 up to editEnd) is removed and the cursor is put back. Calling
				// setText runs this watcher again on the shorter text.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				quite_save_money_tv.setText(s);
				quite_save_money_tv.setSelection(tempSelection);
			}
		}
	}

	/**
	 * 密码输入框控件监听
	 * 
	 */
	class PadEditChangedListener implements TextWatcher {

		private CharSequence temp;// 监听前的文本

		private int editStart;// 光标开始位置

		private int editEnd;// 光标结束位置

		private final int charMaxNum = 10;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = quite_save_pwd_tv.getSelectionStart();

			editEnd = quite_save_pwd_tv.getSelectionEnd();

			if (s.length() > 0) {

				save_pwd = true;

			} else {

				save_pwd = false;

			}

			// The same rule as the amount watcher, so the button state is correct whichever field
			// is filled last.
			if (save_pwd && save_money) {
				but_recharge_use.setBackgroundResource(R.drawable.btn_yes);
				but_recharge_use.setClickable(true);

			} else {

				but_recharge_use
						.setBackgroundResource(R.drawable.btn_yes_grey);
				but_recharge_use.setClickable(false);

			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The class name is the Umeng page key; onPageStart here is paired with onPageEnd in
		// onPause.
		MobclickAgent.onPageStart("AccountUserQuiteSaveActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountUserQuiteSaveActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Stopping the image queue ends any card-image load still in progress when the screen is
		// destroyed.
		mQueue.stop();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the view id picks the action.
		super.onClick(v);
		switch (v.getId()) {

		case R.id.account_user_return:
			goToPage();
			break;

		case R.id.tv_change_bank:

			// Switching cards requires Constant.ISLOGIN; the navigation codes are forwarded so the
			// next screen can route back.
			if (Constant.ISLOGIN) {
				Bundle b_s = new Bundle();
				b_s = new Bundle();
				b_s.putInt("index", 121);
				b_s.putInt("index_internet_save_money",
						index_internet_save_money);
				b_s.putInt("new_index", index);
				b_s.putInt("details_type", details_type);
				goToOthersF(AccountUserInternetSaveActivity.class, b_s);
			} else {
				showDialog("登录超时请重新登录", "知道了", null);
			}

			break;

		case R.id.quite_img_notification_close:
			// 关闭公告

			quite_layout_tongzhi.setVisibility(View.GONE);

			break;

		case R.id.but_recharge_use:

			// 充值

			money_info = quite_save_money_tv.getText().toString();
			money_password = quite_save_pwd_tv.getText().toString();

			// Checks run in order (empty amount, ".", below 100, empty password), and the first
			// failure shows a toast and stops.
			if (Tools.isEmpty(money_info)) {

				Toast.makeText(AccountUserQuiteSaveActivity.this, "充值金额不能为空",
						Toast.LENGTH_SHORT).show();
				return;

			}

			if (money_info.equals(".")) {
				Toast.makeText(AccountUserQuiteSaveActivity.this,
						"充值金额需大于等于100元", Toast.LENGTH_SHORT).show();
				return;
			}

			// For example, "99.5" is refused with a toast, while "100" passes on to the password
			// check.
			double money = Double.parseDouble(money_info);

			if (money < 100) {
				Toast.makeText(AccountUserQuiteSaveActivity.this,
						"充值金额需大于等于100元", Toast.LENGTH_SHORT).show();
				return;
			}

			if (Tools.isEmpty(money_password)) {

				Toast.makeText(AccountUserQuiteSaveActivity.this, "交易密码为空",
						Toast.LENGTH_SHORT).show();
				return;

			}
			// The button is greyed and made unclickable before the request is queued, so a second
			// tap cannot send the same charge twice. Any outcome other than success turns it
			// back on.
			but_recharge_use.setBackgroundResource(R.drawable.btn_yes_grey);
			but_recharge_use.setClickable(false);
			update(money,money_password);
			break;

		case R.id.quite_save_pwd_title_tv:

			// 转到用户协议页面

			if (Constant.ISLOGIN) {
				toAgreement(iphone);
			} else {
				showDialog("登录超时请重新登录", "知道了", null);
			}
			break;

		case R.id.quite_save_pwd_lodin:
			// 转到找回交易密码页面
			goToOthers(AccountUserManagerGetBackBuyPasswordActivity.class);

			break;

		case R.id.quite_save_tiwen:
			// 充值常见问题
			wentisave();
			break;

		default:
			break;
		}
	}

	/**
	 * 提交充值信息
	 * 
	 * @param meny
	 *            充值金额
	 * @param password
	 *            交易密码
	 */
	public void update(double meny, String password) {
		try {
			BaseRequest stringRequest = new ChargeRequest(iphone, meny,
					password, new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// Success requires ret 200 and body result true. If result is false,
							// the server's tips text is shown and the button is turned back on.
							if (NetUtil.getRet(response) == 200) {
								try {
									if (NetUtil.getBody(response).getBoolean(
											"result")) {
										Bundle b = new Bundle();
										b.putInt("index", index);
										b.putString("bankNameNum", bankNameNum);
										// The amount is passed as the raw text typed, for example
										// "100.50", not the parsed double.
										b.putString("money", money_info);
										b.putString("notification",
												NetUtil.getBody(response)
														.optString(
																"notification"));
										b.putString("message", NetUtil
												.getBody(response).optString(
														"message"));
										goToOthersF(
												AccountUserSaveMoneyResultActivity.class,
												b);
									} else {
										showDialog(
												NetUtil.getBody(response)
														.getString("tips"),
												"确定", null);
										but_recharge_use
												.setBackgroundResource(R.drawable.btn_yes);
										but_recharge_use.setClickable(true);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									rechargeFailed();
								}
							} else {
								// A non-200 ret, a JSON error and a network error all end in
								// rechargeFailed with the same timeout message.
								rechargeFailed();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							rechargeFailed();
						}
					}, this);
			stringRequest.setTag(this);
			// The request is tagged with this activity and added to queue, as are the other API
			// calls in this class.
			queue.add(stringRequest);
		} catch (Exception e) {
		}
	}

	private void rechargeFailed() {
		// Besides showing the message, this turns the submit button back on so the user can retry.
		showDialog("网络连接超时，请检查您的网络", "知道了", null);
		but_recharge_use.setBackgroundResource(R.drawable.btn_yes);
		but_recharge_use.setClickable(true);
	}

	@Override
	public void onDismiss() {
		// Restores full window opacity when a popup is dismissed.
		getWindowSetAlpha(this, 1f);
	}

	public void toGetBankList(final String bankId, final String bankCard) {
		try {
			BaseRequest stringRequest = new BankListRequest(
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								JSONArray ja = NetUtil.getBody(response)
										.getJSONArray("bankList"); // 服务器返回的银行名称列表
								new BankList();
								// The server's bankId is compared as text with the given bankId.
								// If several entries match, the last one wins.
								for (int i = 0; i < ja.length(); i++) {
									if ((ja.getJSONObject(i).getInt("bankId")
											+ "").equals(bankId)) {

										bank_name_quit.setText(ja
												.getJSONObject(i).getString(
														"realName")
												+ "(" + "尾号" + bankCard + ")");
										bankNameNum = ja
												.getJSONObject(i).getString(
														"realName")
														+ "(" + "尾号" + bankCard + ")";
										// Also stores the server name and the card tail in the
										// global Constant fields.
										Constant.bankName = ja.getJSONObject(i).getString("realName");
										Constant.bankAccNo = bankCard;
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						// Errors are ignored, so the label keeps the value taken from the intent
						// extras.
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					}, this);

			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
		}

	}

	/**
	 * 转到用户协议页面
	 * 
	 * @param iphone
	 *            用户名
	 */
	public void toAgreement(String iphone) {
		try {
			BaseRequest stringRequest = new RechargeAgreement(iphone,
					new Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {

							// The agreement URL comes from pageUrl in the body. The page opens
							// only on ret 200, and errors are ignored silently.
							if (NetUtil.getRet(response) == 200) {
								try {
									Intent intent = new Intent(
											AccountUserQuiteSaveActivity.this,
											WebViewActivity.class);
									intent.putExtra("titleName", "快捷充值服务协议");
									intent.putExtra("url", NetUtil.getBody(
											response).getString("pageUrl"));
									startActivity(intent);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

						}
					}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
		}
	}

	public void Went_bank() {
		try {
			// Same pattern as toAgreement: fetches a pageUrl and opens it in WebViewActivity under
			// the title 其他银行卡充值.
			BaseRequest stringRequest = new RechargeIn(
					new Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							if (NetUtil.getRet(response) == 200) {
								try {
									Intent intent = new Intent(
											AccountUserQuiteSaveActivity.this,
											WebViewActivity.class);
									intent.putExtra("titleName", "其他银行卡充值");
									intent.putExtra("url", NetUtil.getBody(
											response).getString("pageUrl"));
									startActivity(intent);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}
					}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
		}

	}

	/**
	 * 充值常见问题
	 */
	public void wentisave() {

		Intent intent = new Intent(AccountUserQuiteSaveActivity.this,
				WebViewActivity.class);
		intent.putExtra("titleName", "充值常见问题");
		// The questions page URL is built from Constant.URL_WAP plus a fixed path; no request is
		// made.
		intent.putExtra("url", Constant.URL_WAP + "/v2/Page/questions");
		startActivity(intent);

	}

	/**
	 * 软件返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is routed to goToPage, and false is returned for it.
		// Repeats and other keys go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			goToPage();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	public void goToPage() {
		Bundle b = new Bundle();
		// index 1 and 3 open HomeActivity with index 1, and 2 opens it with index 3. 4 and 6 open
		// detail screens with Constant.ConstId as bidId and then finish. 5 opens
		// Details_MakeActivity, and 11 only finishes.
		switch (index) {
		case 1:
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class, b);
			break;
		case 2:
			b.putInt("index", 3);
			goToOthersF(HomeActivity.class, b);
			break;
		case 3:
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class, b);
			break;

		case 4:

			b.putString("bidId", Constant.ConstId);
			// isFromSave 1 picks the top-level details_type extra; any other value picks the one
			// from the "intentData" bundle.
			if (isFromSave == 1) {
				b.putInt("details_type", details_type_from_save);				
			}else{
				b.putInt("details_type", details_type);				
			}
			Intent in = new Intent(AccountUserQuiteSaveActivity.this,
					DetailsActivity.class);
			in.putExtras(b);
			startActivity(in);

			finish();
			break;
		case 5:
			goToOthersF(Details_MakeActivity.class);
			break;
		case 6:
				// There is no break after this case, so after finish() execution continues into
				// case 11.
				b.putString("bidId", Constant.ConstId);
				Intent new_in = new Intent(AccountUserQuiteSaveActivity.this,
						Details_TransferActivity.class);
				new_in.putExtras(b);
				startActivity(new_in);
				finish();

			
		case 11:
			finish();
			break;
		}

	}

	@Override
	public void doOnTouch() {
		// Runs when the root layout is touched, because info() registers it; it navigates as the
		// back key does, then calls the base handler.
		goToPage();
		super.doOnTouch();
	}

}
