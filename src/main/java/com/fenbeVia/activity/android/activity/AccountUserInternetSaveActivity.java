/*
 * Lets the user pick a bank from a wheel popup and enter an online-banking recharge amount. It
 * then asks the server for a payment page and opens it in WebViewActivity. onCreate reads routing
 * values from the "intentData" bundle. onResume reloads the balance and bank list and rebuilds the
 * picker each time. Text watchers keep the Next button enabled only while both the bank name and
 * the amount are filled, and lowOneDialog blocks amounts under 100 before the body tap, the picker
 * or submit can go on. Back navigation (goToPage) chooses the previous screen from index and
 * index_internet_save_money, and WantChongzhi may first query recharge status to decide where to
 * go.
 */
package com.fenbeVia.activity.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.adapter.BindBankCardAdapter;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.bean.BankList;
import com.fenbeVia.activity.itf.MyDialogListener;
import com.fenbeVia.activity.itf.MyOnTouchListener;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.ChargeMethodRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.activity.view.myclass.TosAdapterView;
import com.fenbeVia.activity.view.myclass.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the picker's dismiss listener to restore dimming, as the TextWatcher for both the bank
 * name and amount fields, and as the base activity's touch callback, which sends doOnTouch through
 * goToPage.
 */
public class AccountUserInternetSaveActivity extends BaseActivity implements PopupWindow.OnDismissListener, TextWatcher,
		MyOnTouchListener {
	private TextView tvBankName, account_bank_oneinfo, tvTopToWapOne,
			tvTitleRight, tvQuestions, TvMoney, tvTips;
	private RelativeLayout topToWapOne;// 顶部信息条
	private ImageView ivTopExitOne;// 顶部信息条关闭
	private LinearLayout llReturn, llCheckBank, llBankType, llBody;
	/**
	 * tempName, tempId and restname are written by the wheel's selection listener; tempId is the
	 * bank id sent with the recharge request, and message holds the banner text from the server.
	 */
	private String tempName = "", tempId = "", restname = "", message = "";
	private Button btnNext;

	private EditText etSaveMoney;
	/**
	 * pw is the bank picker built by initPopup, so a new instance replaces it on every onResume.
	 */
	private PopupWindow pw, pw3;
	private WheelView wv;
	private List<BankList> bankCardList;
	/**
	 * When extras are missing, index, new_index and index_cool default to 1 and
	 * index_internet_save_money defaults to 11, so back navigation then simply finishes.
	 */
	private int index, index_internet_save_money, index_cool, details_type,
			new_index;

	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.account_user_internet_save);
		// The launching intent must carry an "intentData" bundle; getBundleExtra returns null
		// without one, and each of these reads would then throw.
		index = getIntent().getBundleExtra("intentData").getInt("index", 1);
		new_index = getIntent().getBundleExtra("intentData").getInt(
				"new_index", 1);
		index_internet_save_money = getIntent().getBundleExtra("intentData")
				.getInt("index_internet_save_money", 11);
		// getInt without a default yields 0 when absent; this value is passed on to
		// WebViewActivity, DetailsActivity and the quick payment screen.
		details_type = getIntent().getBundleExtra("intentData").getInt(
				"details_type");
		// An index of 6 forces index_cool to 1211 and ignores any index_cool extra.
		if (index == 6) {
			index_cool = 1211;
		} else {
			index_cool = getIntent().getBundleExtra("intentData").getInt(
					"index_cool", 1);
		}
		info();
		// Entry with index 121 clears the static dialog flag first, so the check below then leaves
		// ISFIRSTTOSHOWOPENQUITE untouched.
		if (index == 121) {
			Constant.SAVEMONEYSHOWDIALOG = false;
		}

		if (Constant.SAVEMONEYSHOWDIALOG && Constant.ISFIRSTTOSHOWOPENQUITE) {
			Constant.ISFIRSTTOSHOWOPENQUITE = false;
		}

	}

	/**
	 * Must run after setContentView because every lookup reads the inflated layout; it ends with
	 * beforVerification, so Next starts greyed while either field is empty.
	 */
	public void info() {
		topToWapOne = (RelativeLayout) findViewById(R.id.internet_top_to_wap_one);
		ivTopExitOne = (ImageView) findViewById(R.id.internet_top_to_wap_one_exit);
		ivTopExitOne.setOnClickListener(this);
		tvTopToWapOne = (TextView) findViewById(R.id.my_account_money_tv_top_one);

		tvTitleRight = (TextView) findViewById(R.id.account_user_internet_save_title_right);

		tvTitleRight.setOnClickListener(this);
		tvTips = (TextView) findViewById(R.id.internet_save_bank_tv_tips);

		llCheckBank = (LinearLayout) findViewById(R.id.internet_check_bank_ll);

		tvQuestions = (TextView) findViewById(R.id.internet_save_money_questions_tv);
		tvQuestions.setOnClickListener(this);
		TvMoney = (TextView) findViewById(R.id.internet_show_money);
		llBody = (LinearLayout) findViewById(R.id.account_user_internet_body);
		// Registers this activity with the base class so doOnTouch is called, and gives the body
		// both a touch listener and a click listener.
		setMyOnTouchListener(this);
		llBody.setOnTouchListener(this);
		llBody.setOnClickListener(this);

		btnNext = (Button) findViewById(R.id.internet_save_btn_tonext);
		btnNext.setOnClickListener(this);
		llBankType = (LinearLayout) findViewById(R.id.internet_bank_type_ll);
		etSaveMoney = (EditText) findViewById(R.id.internet_save_money_tv);
		etSaveMoney.setFocusable(true);
		etSaveMoney.requestFocus();
		Tools.setEdittextCursorVis(etSaveMoney);

		llCheckBank.setOnClickListener(this);
		llReturn = (LinearLayout) findViewById(R.id.account_user_internet_save_ll_return);
		llReturn.setOnClickListener(this);
		account_bank_oneinfo = (TextView) findViewById(R.id.account_bank_oneinfo);
		tvBankName = (TextView) findViewById(R.id.internet_save_bank_tv);
		// Both fields share this watcher, so editing either one re-evaluates whether Next can be
		// pressed.
		tvBankName.addTextChangedListener(this);
		etSaveMoney.addTextChangedListener(this);
		beforVerification();
	}

	/**
	 * Shows msg in an AlertDialog with exit and bind actions; the dialog is kept in the field that
	 * the internet_popup_exit click dismisses.
	 */
	@SuppressWarnings("deprecation")
	public void initPopup2(String msg) {

		View v = LayoutInflater.from(this).inflate(
				R.layout.account_user_internet_save_popup, null);
		// 获取弹窗中控件的引用
		TextView tvContent = (TextView) v.findViewById(R.id.internet_popup_i_knoww);
		tvContent.setText(msg);
		TextView tvExit = (TextView) v.findViewById(R.id.internet_popup_exit);
		TextView tvBind = (TextView) v.findViewById(R.id.internet_popup_to_bind);

		tvExit.setOnClickListener(this);
		tvBind.setOnClickListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = builder.create();
		dialog.show();
		// The window content is replaced after show(), so the custom view takes the place of the
		// builder's default layout.
		Window window = dialog.getWindow();
		window.setContentView(v);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The response callback runs later on the main thread, after initPopup below has created a
		// fresh empty bankCardList and wheel, so parsed banks land in the new picker rather than
		// piling onto the old list.
		internetLoadData();
		initPopup();
		MobclickAgent.onPageStart("AccountUserInternetSaveActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountUserInternetSaveActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// These are built up front for the questions and bind branches; the other cases ignore
		// them.
		Intent intent = new Intent(this, WebViewActivity.class);
		Bundle b = new Bundle();

		switch (v.getId()) {
		case R.id.account_user_internet_body:
			// A tap on the body only checks the amount; an amount under 100 shows the minimum
			// dialog and stops here.
			if (!lowOneDialog()) {
				return;
			}

			break;
		case R.id.account_user_internet_save_ll_return:// 点击返回
			goToPage();
			break;
		case R.id.account_user_internet_save_title_right:// 点击右上角按钮，跳转到限额说明页面
			Intent intent2 = new Intent(this, WebViewActivity.class);
			intent2.putExtra("titleName", "网银充值限额说明");
			intent2.putExtra("url", Constant.URL_WAP + "/v2/Page/mobileBank");
			startActivity(intent2);
			break;
		case R.id.internet_top_to_wap_one_exit:// 顶部信息条关闭按钮
			topToWapOne.setVisibility(View.GONE);
			break;
		case R.id.internet_check_bank_ll:// 点击弹出popupWindow
			if (!lowOneDialog()) {
				return;
			}

			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; the keyboard is hidden so the bottom
			// popup is not covered.
			m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
			// Dims the activity to 30% while the picker is open; onDismiss restores full opacity.
			getWindowSetAlpha(this, 0.3f);
			pw.showAtLocation(llCheckBank.getRootView(), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.internet_save_btn_tonext:// 下一步，即充值
			if (!lowOneDialog()) {
				return;
			}

			toSaveMoney();
			break;
		case R.id.internet_save_money_questions_tv:// 常见问题
			intent.putExtra("titleName", "充值常见问题");
			intent.putExtra("url", Constant.URL_WAP + "/v2/Page/questions");
			startActivity(intent);
			break;
		case R.id.internet_popup_to_bind:
			b.putInt("index", 3);
			goToOthersF(AccountUserOpenQuiteSaveActivity.class, b);
			break;
		case R.id.internet_popup_exit:
			dialog.dismiss();
			break;
		case R.id.account_popup_sure:// 确定
			// Starts with the last scrolled name, then overwrites it with the wheel's current item
			// when there is one, which also replaces tempId.
			tvBankName.setText(tempName);
			tvTips.setText("");
			if (wv.getSelectedItem() != null) {
				BankList bl = (BankList) wv.getSelectedItem();
				tvBankName.setText(bl.getName());
				tempId = bl.getId();
				// A bank with isOpenRecharge 0 greys out Next and hides the limit panel; any other
				// value shows its limit text and lets beforVerification decide.
				if (bl.getIsOpenRecharge() == 0) {
					btnNext.setBackgroundResource(R.drawable.btn_yes_grey);
					btnNext.setEnabled(false);
					llBankType.setVisibility(View.GONE);
				} else {
					// The regex matches a literal backslash followed by n, so server text such as
					// "A\nB" is shown on two lines.
					String temp = bl.getBankRegulr().replaceAll("\\\\n", "\n");
					account_bank_oneinfo.setText(temp);
					llBankType.setVisibility(View.VISIBLE);
					beforVerification();
				}
			}
			pw.dismiss();
			pw.dismiss();
			break;
		case R.id.account_popup_reset:// 重置
			pw.dismiss();
			break;

		case R.id.account__popup_three_not:// 不再提示
			pw3.dismiss();
			break;
		}
	}

	/**
	 * Rebuilds the wheel popup and resets bankCardList to an empty list; it must come before any
	 * selection is read, since the wheel listener indexes this list.
	 */
	public void initPopup() {
		View v = LayoutInflater.from(this).inflate(
				R.layout.account_user_popup_wheelview_sy, null);

		// 获取popupWindow中控件的引用
		TextView tvReset = (TextView) v.findViewById(R.id.account_popup_reset);
		TextView tvSure = (TextView) v.findViewById(R.id.account_popup_sure);
		wv = (WheelView) v.findViewById(R.id.account_popup_wheelview);

		bankCardList = new ArrayList<BankList>();
		wv.setScrollCycle(false);
		wv.setOnItemSelectedListener(mListener);
		wv.setSelection(0);
		tvReset.setOnClickListener(this);
		tvSure.setOnClickListener(this);
		getWindow().getDecorView();
		pw = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow弹出窗体可点击
		pw.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Every dismissal of pw, whether by confirm, reset or back key, comes through onDismiss
		// and restores brightness.
		pw.setOnDismissListener(this);
		pw.setOutsideTouchable(false);
		// Being focusable lets the popup take the back key, and with outside touches disabled it
		// closes only through its buttons or back.
		pw.setFocusable(true);
	}

	@Override
	public void onDismiss() {
		// 恢复背景亮度
		AccountUserInternetSaveActivity.this.getWindowSetAlpha(this, 1.0f);
	}

	/**
	 * 弹出框选择数据监听
	 */
	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {

		// The position indexes bankCardList, which backs the wheel's adapter, so the list and
		// adapter must stay in the same order.
		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view,
				int position, long id) {
			tempName = bankCardList.get(position).getName();
			tempId = bankCardList.get(position).getId() + "";
			restname = bankCardList.get(position).getLogname();

		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {

		}

	};

	/**
	 * 得到银行列表
	 */
	public void internetLoadData() {
		// Skips the request when offline and shows the timeout dialog instead; ChargeMethodRequest
		// is built here with an empty string and no amount.
		if (Tools.isConnectNet(AccountUserInternetSaveActivity.this)) {
			try {
				BaseRequest stringRequest = new ChargeMethodRequest("",
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								// Body fields are read only when the return code is 200; other
								// codes are ignored silently.
								if (NetUtil.getRet(response) == 200) {
									System.out.println("我是网银充值里面获取的银行列表还有数据：："+response);

									try {
										// Formats the balance to two decimals, so 1234.5 shows as
										// "1234.50" and a missing balance shows "0.00".
										DecimalFormat df = new DecimalFormat(
												"0.00");
										TvMoney.setText(df.format(NetUtil
												.getBody(response).optDouble(
														"balance", 0.00))
												+ "");
										message = NetUtil.getBody(response)
												.optString("message", "");
										tvTopToWapOne.setText(message);
										// The banner at the top is made visible only for a
										// nonempty message; an empty one leaves its visibility as
										// it was.
										if (!Tools.isEmpty(message)) {
											topToWapOne
													.setVisibility(View.VISIBLE);
										}
										JSONArray ja = NetUtil
												.getBody(response).getJSONArray(
														"bankList");

										// getJSONArray throws when a key is absent, so a missing
										// bankList or bankListOrder aborts parsing before any bank
										// is added, and the catch below only logs it.
										JSONArray order = NetUtil.getBody(
												response).getJSONArray(
												"bankListOrder");

										for (int i = 0; i < ja.length(); i++) {
											// A missing bankId becomes "0", a missing name becomes
											// empty, and a missing isOpenRecharge defaults to 0,
											// which disables Next once that bank is confirmed.
											int id = ja.getJSONObject(i)
													.optInt("bankId", 0);
											String name = ja.getJSONObject(i)
													.optString("name", "");
											BankList bl = new BankList();
											bl.setId(id + "");
											bl.setIsOpenRecharge(ja
													.getJSONObject(i)
													.optInt("isOpenRecharge",
															0));
											bl.setBankRegulr(ja
													.getJSONObject(i).optString(
															"bankRegulr"));
											bl.setName(name);
											bankCardList.add(bl);
										}

										wv.setAdapter(new BindBankCardAdapter(
												AccountUserInternetSaveActivity.this,
												bankCardList));
										// A typecode of 1001 clears Constant.ISLOGIN and opens the
										// gesture login when one is set, otherwise the password
										// login, passing index 0.
										if (NetUtil.getBody(response).optInt(
												"typecode", 0) == 1001) {
											Constant.ISLOGIN = false;
											if (Constant.ISSETGESTURE) {
												Bundle b = new Bundle();
												b.putInt("index", 0);
												goToOthers(
														AccountUserGestureLoginActivity.class,
														b);
											} else {
												Bundle b = new Bundle();
												b.putInt("index", 0);
												goToOthers(
														AccountUserLoginActivity.class,
														b);
											}
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								System.out.println("体现前的判断。"
										+ error.getMessage());
								// Any Volley failure, not only a timeout, shows the same timeout
								// dialog.
								showDialog("网络连接超时，请检查您的网络", "知道了", null);
							}
						}, AccountUserInternetSaveActivity.this);
				// Tagging with this activity lets Volley cancel all of its requests together by
				// tag.
				stringRequest.setTag(AccountUserInternetSaveActivity.this);
				queue.add(stringRequest);
			} catch (Exception e) {

			}
		} else {
			showDialog("网络连接超时，请检查您的网络", "知道了", null);
		}

	}

	/**
	 * 下一步按扭是否可点
	 */
	public void beforVerification() {
		// Both values are trimmed, so an amount of only spaces still counts as empty and keeps
		// Next greyed.
		if (Tools.isEmpty(tvBankName.getText().toString().trim())
				|| Tools.isEmpty(etSaveMoney.getText().toString().trim())) {
			btnNext.setBackgroundResource(R.drawable.btn_yes_grey);
			btnNext.setEnabled(false);
		} else {
			btnNext.setBackgroundResource(R.drawable.btn_yes);
			btnNext.setEnabled(true);
		}
	}

	/**
	 * All three watcher callbacks run the same check; the result depends only on the current field
	 * contents.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		beforVerification();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		beforVerification();
	}

	@Override
	public void afterTextChanged(Editable s) {
		beforVerification();
	}

	/**
	 * Returns true for an empty amount so the caller goes on; it returns false after showing the
	 * minimum dialog, which the callers use to stop.
	 */
	public boolean lowOneDialog() {
		if (!Tools.isEmpty(etSaveMoney.getText().toString())) {
			// A lone "." is caught before parsing because Double.parseDouble(".") would throw
			// NumberFormatException.
			if (etSaveMoney.getText().toString().equals(".")) {
				showDialog("充值金额单笔最低为100元", "知道了", new MyDialogListener() {

					@Override
					public void onSure() {
						etSaveMoney.setFocusable(true);
						etSaveMoney.requestFocus();
						etSaveMoney.setText("100");
						Tools.editTextToLast(etSaveMoney);
					}
				});
				return false;
			}
			// For example "99.9" is rejected; confirming the dialog writes "100" and moves the
			// cursor to the end.
			if (Double.parseDouble(etSaveMoney.getText().toString()) < 100) {
				showDialog("充值金额单笔最低为100元", "知道了", new MyDialogListener() {

					@Override
					public void onSure() {
						etSaveMoney.setFocusable(true);
						etSaveMoney.requestFocus();
						etSaveMoney.setText("100");
						Tools.editTextToLast(etSaveMoney);
					}
				});
				return false;
			}
		}
		return true;
	}

	/**
	 * 格式化网银充值限额文本
	 * 
	 * @param temp
	 * @return
	 */
	public static String tempSubString(String temp) {
		// Counts the '元' characters first, because the line-break rule depends on the total.
		int count = 0;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < temp.toCharArray().length; i++) {
			if (temp.toCharArray()[i] == '元') {
				count++;
			}
		}

		// Example "a元b元c元d元" has four: a full-width comma follows the 1st and 3rd, a line break
		// follows the 2nd, and nothing follows the last, giving "a元，b元\nc元，d元".
		int countTwo = 1;
		for (int i = 0; i < temp.toCharArray().length; i++) {
			sb.append(temp.toCharArray()[i]);
			if (temp.toCharArray()[i] == '元') {
				if (countTwo % 2 != 0) {
					sb.append("，");
				}
				// With only one or two '元' no line break is added, so "a元b元" becomes "a元，b元".
				if (count > 2) {
					if (countTwo % 2 == 0) {
						if (countTwo != count) {
							sb.append("\n");
						}
					}
				}
				countTwo++;
			}
		}

		sb.toString();

		return sb.toString();

	}

	/**
	 * 提交即将充值的银行和需要充值的金额
	 */
	public void toSaveMoney() {
		// Sends the account mobile, the selected tempId and the trimmed amount; callers run
		// lowOneDialog first, so "." and values under 100 never reach parsing here.
		if (Tools.isConnectNet(AccountUserInternetSaveActivity.this)) {
			try {
				BaseRequest stringRequest = new ChargeMethodRequest(
						Constant.ACCOUNTMOBILE, tempId + "", Double
								.parseDouble(etSaveMoney.getText().toString()
										.trim()),
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {

								if (NetUtil.getRet(response) == 200) {
									System.out
											.println("我是网银充值里面的跳转URL：" + response);
									// result defaults to true when absent; Next is greyed while
									// the page URL is read so a second tap cannot resend.
									if (NetUtil.getBody(response).optBoolean(
											"result", true)) {

										try {
											btnNext.setBackgroundResource(R.drawable.btn_yes_grey);
											btnNext.setEnabled(false);
											// getString throws when pageUrl is missing; the catch
											// only logs, and control falls through to the typecode
											// and tips handling below.
											String urlToSaveMoney = NetUtil
													.getBody(response)
													.getString("pageUrl");
											// A nonempty URL opens the bank page with netBank set
											// and index_cool 1211, passes the routing values on,
											// then finishes and returns so the error handling is
											// skipped.
											if (!Tools.isEmpty(urlToSaveMoney)) {
												Intent intent = new Intent(
														AccountUserInternetSaveActivity.this,
														WebViewActivity.class);
												intent.putExtra("titleName",
														"网银充值");
												intent.putExtra("netBank", true);
												System.out
														.print("当前网银充值Url"
																+ urlToSaveMoney);
												intent.putExtra("url",
														urlToSaveMoney);
												intent.putExtra(
														"index_cool", 1211);
												intent.putExtra(
														"index_internet_save_money",
														index_internet_save_money);
												intent.putExtra("details_type",
														details_type);
												startActivity(intent);

												btnNext.setBackgroundResource(R.drawable.btn_yes);
												btnNext.setEnabled(true);
												finish();
												return;
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									// This also runs when result is false or the URL was empty;
									// 1001 sends the user to login, and any other code shows the
									// server's tips.
									if (NetUtil.getBody(response).optInt(
											"typecode", 0) == 1001) {
										Constant.ISLOGIN = false;
										if (Constant.ISSETGESTURE) {
											Bundle b = new Bundle();
											b.putInt("index", 0);
											goToOthers(
													AccountUserGestureLoginActivity.class,
													b);
										} else {
											Bundle b = new Bundle();
											b.putInt("index", 0);
											goToOthers(
													AccountUserLoginActivity.class,
													b);
										}
									} else {
										// Confirming the tips dialog re-enables Next and clears
										// the amount, which greys Next again through the watcher
										// until a new amount is typed.
										showDialog(NetUtil.getBody(response)
												.optString("tips"), "确定",
												new MyDialogListener() {

													@Override
													public void onSure() {
														btnNext.setBackgroundResource(R.drawable.btn_yes);
														btnNext.setEnabled(true);
														etSaveMoney.setText("");
														etSaveMoney
																.setFocusable(true);
														etSaveMoney
																.requestFocus();
													}
												});
									}
								}
							}
						}, new Response.ErrorListener() {

							// Failures are only logged, so Next keeps whatever state it had.
							@Override
							public void onErrorResponse(VolleyError error) {
								System.out.println("体现前的判断。"
										+ error.getMessage());
							}
						}, AccountUserInternetSaveActivity.this);
				stringRequest.setTag(AccountUserInternetSaveActivity.this);
				queue.add(stringRequest);
			} catch (Exception e) {

			}
		} else {
			showDialog("网络连接超时，请检查您的网络", "知道了", null);
		}
	}

	/**
	 * 点击返回键跳回到上个页面处理
	 */
	public void goToPage() {
		// Index 121 goes back to the quick payment screen, rebuilt from the static Constant fields
		// with new_index; every other index uses the switch below.
		if (index != 121) {
			Bundle b = new Bundle();
			// Values not listed do nothing, leaving the user on this screen; 11, the default, just
			// finishes.
			switch (index_internet_save_money) {
			case 1:
				goToOthersF(Details_MakeActivity.class, b);
				break;
			case 2:
				Intent intent = new Intent(this, Details_TransferActivity.class);
				intent.putExtra("bidId", Constant.ConstId);
				startActivity(intent);
				finish();
				break;
			case 3:
				Intent intent2 = new Intent(this, DetailsActivity.class);
				intent2.putExtra("bidId", Constant.ConstId);
				intent2.putExtra("details_type", details_type);
				System.out.println("details_type----" + details_type);
				startActivity(intent2);
				finish();
				break;
			case 4:
				b.putInt("index", 1);
				goToOthersF(HomeActivity.class, b);
				break;
			case 5:
				b.putInt("index", 3);
				goToOthersF(HomeActivity.class, b);
				break;
			case 11:
				finish();
				break;
			case 13:
				// Case 13 does not leave at once; WantChongzhi asks the server and decides the
				// next screen from its reply.
				WantChongzhi();
				break;

			}
		} else {
			// 快捷支付

			Intent intent_kaijie = new Intent(this,
					AccountUserQuiteSaveActivity.class);
			// The quick payment screen reads its own index from an "intentData" bundle, the same
			// shape this activity reads in onCreate.
			Bundle b = new Bundle();
			b.putInt("index", new_index);
			intent_kaijie.putExtra("intentData", b);
			intent_kaijie.putExtra("bankName", Constant.bankName);
			intent_kaijie.putExtra("bankLimit", Constant.bankLimit);
			intent_kaijie.putExtra("balance", Constant.balance);
			intent_kaijie.putExtra("imgUrl", Constant.imgUrl);
			intent_kaijie.putExtra("iphone", Constant.ACCOUNTMOBILE);
			intent_kaijie.putExtra("bankId", Constant.ConstId);
			intent_kaijie.putExtra("bankAccNo", Constant.bankAccNo);
			intent_kaijie.putExtra("message", Constant.message);
			intent_kaijie.putExtra("details_type", details_type);
			intent_kaijie.putExtra("isFromSave", 1);
			intent_kaijie.putExtra("promptMessage", Constant.promptMessage);
			startActivity(intent_kaijie);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Requiring repeat count 0 makes a held back key navigate only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goToPage();

			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void doOnTouch() {
		// Navigation runs before the base handling of the touch.
		goToPage();
		super.doOnTouch();
	}

	/**
	 * 我要充值点击
	 */
	public void WantChongzhi() {
		// Unlike the other requests, this one has no connectivity check, and every failure,
		// including a network error, is silently ignored.
		try {
			BaseRequest stringRequest = new ChargeMethodRequest(
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							// Only a 200 return code is handled; anything else leaves the user on
							// this screen.
							if (NetUtil.getRet(response) == 200) {
								try {
									// getBoolean throws when result is missing, and the catch then
									// skips all navigation; a missing typecode counts as 1 here.
									if (NetUtil.getBody(response).getBoolean(
											"result")
											|| NetUtil.getBody(response)
													.optInt("typecode", 1) == 1) {
										// Stops silently when bankCardBand is 2 or
										// ifSynchronization is not 1; both default to 1, so
										// missing keys let the flow continue.
										if (NetUtil.getBody(response).optInt(
												"bankCardBand", 1) == 2
												|| NetUtil.getBody(response)
														.optInt(
																"ifSynchronization",
																1) != 1) {
											return;
										}

										// bankCardBand 0 shows the card verification dialog; with
										// a default of 5, a missing value goes on to rechargeFlag.
										if (NetUtil.getBody(response).optInt(
												"bankCardBand", 5) == 0) {
											showDialog("银行卡正在认证中，暂无法进行相关操作，请稍后再试",
													"知道了", null);
										} else {
											int rechargeFlag = NetUtil
													.getBody(response).optInt(
															"rechargeFlag", 0);

											// rechargeFlag 0 opens the first screen with intent
											// extras and finishes; 1 opens the second screen
											// through a bundle; other values do nothing.
											switch (rechargeFlag) {
											case 0:

												Intent intent12 = new Intent(
														AccountUserInternetSaveActivity.this,
														OtherWaysForOpenQuickRecharge1Activity.class);// 未开通页面1
												intent12.putExtra(
														"notopen_index", 1);
												intent12.putExtra(
														"bank_realName",
														NetUtil.getBody(
																response)
																.optString(
																		"bankRealName",
																		""));
												intent12.putExtra(
														"name_user",
														NetUtil.getBody(
																response)
																.optString(
																		"bankCardNumber",
																		""));
												intent12.putExtra("imgUrl",
														NetUtil.getBody(
																response)
																.optString(
																		"imgUrl"));
												startActivity(intent12);
												finish();
												break;
											case 1:
												Bundle b = new Bundle();
												b.putInt("notopen_index", 1);
												b.putString(
														"bank_realName",
														NetUtil.getBody(
																response)
																.optString(
																		"bankRealName",
																		""));
												b.putString(
														"name_user",
														NetUtil.getBody(
																response)
																.optString(
																		"bankCardNumber",
																		""));
												// Here getString is used, so a missing imgUrl throws
												// and the second screen is not opened, unlike case
												// 0, which sends a missing imgUrl as null.
												b.putString(
														"imgUrl",
														NetUtil.getBody(
																response)
																.getString(
																		"imgUrl"));
												b.putInt("rechargeFlag",
														rechargeFlag);
												goToOthersF(
														OtherWaysForOpenQuickRecharge2Activity.class,
														b);
												break;

											}
										}
									} else if (NetUtil.getBody(response)
											.getInt("typecode") == 1011) {
										// When result is false and typecode is not 1,
										// getInt("typecode") is read again for each branch, and a
										// missing key throws into the catch.
										Bundle b = new Bundle();
										b.putString("mobile",
												Constant.ACCOUNTMOBILE);
										goToOthers(
												AccountUserTrueNameActivity.class,
												b);
									} else if (NetUtil.getBody(response)
											.getInt("typecode") == 1001) {

										// Unlike the other 1001 handlers, this one passes index 5
										// and leaves Constant.ISLOGIN unchanged.
										Bundle pan_b = new Bundle();
										pan_b.putInt("index", 5);
										if (Constant.ISSETGESTURE) {
											goToOthers(
													AccountUserGestureLoginActivity.class,
													pan_b);
										} else {
											goToOthers(
													AccountUserLoginActivity.class,
													pan_b);
										}

									} else if (NetUtil.getBody(response)
											.getInt("typecode") == 1021) {

										Bundle b = new Bundle();
										b.putString("mobile",
												Constant.ACCOUNTMOBILE);
										goToOthers(
												AccountUserSafeQuestionAndPasswordActivity.class,
												b);

									} else if (NetUtil.getBody(response)
											.getInt("typecode") == 1012) {
										Bundle b = new Bundle();
										b.putString("mobile",
												Constant.ACCOUNTMOBILE);
										goToOthers(
												AccountUserVerificationEmpActivity.class,
												b);
									} else if (NetUtil.getBody(response)
											.getInt("typecode") == 1031) {

									} else if (NetUtil.getBody(response)
											.getInt("typecode") == 1032) {
										showDialog("银行卡正在认证中，暂无法进行相关操作，请稍后再试",
												"知道了", null);

									} else {
										NetUtil.getBody(response).getInt(
												"typecode");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

						}
					}, AccountUserInternetSaveActivity.this);
			stringRequest.setTag(AccountUserInternetSaveActivity.this);
			queue.add(stringRequest);
		} catch (Exception e) {

		}
	}
}
