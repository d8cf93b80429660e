/*
 * Runs the bank-card binding step of a multi-step registration flow. It loads a bank list into a
 * wheel picker shown in a bottom popup, sends an SMS code with a 90-second resend countdown, and
 * submits the phone number, chosen bank id, card number and code to bind the card. One TextWatcher
 * on the card number, code and bank name keeps the submit button enabled only while all three are
 * non-empty. The countdown runs on a Timer thread that decrements a shared counter under the
 * activity's lock and posts each value to a main-thread Handler, which redraws the resend button.
 * The launching bundle's "index" decides where back navigation goes, and the letters f, m or d
 * inside the mobile string pick the exit target and are stripped before each request.
 */
package com.fenbeVia.activity.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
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
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.adapter.BindBankCardAdapter;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.bean.BankList;
import com.fenbeVia.activity.net.BankListRequest;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.BindBankRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.SendMessageRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ResUtils;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.activity.view.myclass.TosAdapterView;
import com.fenbeVia.activity.view.myclass.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, popup-dismiss listener and text watcher, so onClick,
 * onDismiss and the three TextWatcher callbacks below serve every view that registers "this".
 */
public class AccountUserBindBankCardActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, TextWatcher{
	
	private Handler handler, handler2;
	private PopupWindow pw;
	private TextView tvToShow, tvExit, tv_back;
	private EditText etCardNumber, etMsgCode;
	private LinearLayout llBindBankBody, llClickBank;
	private Button btn_getverifycode;
	private TextView tvReset, tvSure;
	private WheelView wv;
	private List<BankList> bankCardList;
	private BindBankCardAdapter bbcAdapter;
	private Timer timer;
	private TimerTask task;
	/**
	 * Remaining seconds of the resend countdown. onClick resets it to 90 and doTask decrements it
	 * before posting, so the first value shown is 89. It is read and written only inside
	 * synchronized(this) blocks because the Timer thread and the main thread both touch it.
	 */
	private int position = 90;
	private TextView tvBankName, tv_selbank_bindbackcard, tv_servicenum;
	private Button btnToNext;

	/**
	 * tempId is the bank id sent by toBindBank. It is set both while the wheel scrolls and when
	 * the popup is confirmed. mobile comes from the launching bundle and may carry the marker
	 * letters f, m or d.
	 */
	private String tempName = null, tempId = null, mobile, errorMsg;
	private boolean isOverRegister = false;
	private SharedPreferences sp;
	private TextView tv_phonenum,tv_readlname,tv_safeset,tv_bindcard;
	private ImageView iv_circle_phone,iv_circle_realname_verify,iv_circle_safeset,iv_circle_bandcard;
	private ImageView iv_line_phonenum,iv_line_realname_verify,iv_line_safeset;
	private Dialog dialog;
	/**
	 * Read from the launching bundle and left at 0 when the bundle is absent. index picks the back
	 * target in goToByIndex and chooses whether the back or the exit title control is shown.
	 */
	private int index,bindcard; //表示当前类被调用的位置
	private int details_type;    //表示详情页面的类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_user_bind_bankcard);
		info();
		initPopup();
		// msg.what carries the remaining seconds. A positive value shows the count on a grey,
		// disabled button, and zero or below restores the blue, enabled "get again" state. For
		// example, what=42 shows "42秒后重新获取", and what=0 re-enables the button.
		handler2 = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what > 0) {
					btn_getverifycode.setText(msg.what + "秒后重新获取");
					btn_getverifycode.setTextColor(Color.parseColor("#FFFFFF"));
					btn_getverifycode.setBackgroundResource(R.drawable.message_code_bg_gray);
					btn_getverifycode.setEnabled(false);
				}
				if (msg.what <= 0) {
					btn_getverifycode.setText(R.string.bindbankcard_again_get_verifycode);
					btn_getverifycode.setBackgroundResource(R.drawable.message_code_bg_blue);
					btn_getverifycode.setTextColor(getResources().getColor(R.color.white));
					btn_getverifycode.setEnabled(true);
				}
				return false;
			}
		});
	}

	@SuppressLint("ResourceAsColor")
	public void info() {
		
		// With no "intentData" bundle, mobile becomes "" rather than null, so the later contains()
		// and replaceAll() calls on it still run.
		Bundle args = getIntent().getBundleExtra("intentData");
		if (args != null) {
			mobile = args.getString("mobile");
		} else {
			mobile = "";
		}
		handler = new Handler();
		// A daemon Timer, so its thread does not keep the process alive. It is cancelled in
		// onDestroy, and each countdown is a TimerTask scheduled on it.
		timer = new Timer(true);
		llBindBankBody = (LinearLayout) findViewById(R.id.bind_bank_ll_body);
		tvToShow = (TextView) findViewById(R.id.bind_bank_show_bank_tv);
		tvToShow.setOnClickListener(this);
		btnToNext = (Button) findViewById(R.id.bind_bank_card_to_next);
		btn_getverifycode = (Button) findViewById(R.id.bind_bank_card_to_get_code);
		etMsgCode = (EditText) findViewById(R.id.bind_bank_card_message_code);
		tvBankName = (TextView) findViewById(R.id.bind_bankcard_name);
		tv_selbank_bindbackcard = (TextView) findViewById(R.id.tv_selbank_bindbackcard);
		llClickBank = (LinearLayout) findViewById(R.id.account_bind_bankcard_bank);
		tvExit = (TextView) findViewById(R.id.account_user_bindcard_iv_reset);
		etCardNumber = (EditText) findViewById(R.id.bind_bank_card_number_et);
		Tools.setEdittextCursorVis(etCardNumber);
		Tools.bankCardNumAddSpace(etCardNumber);
		// The same watcher is attached to all three inputs, so any edit reruns isVerificationLogin
		// and updates the submit button.
		etCardNumber.addTextChangedListener(this);
		etMsgCode.addTextChangedListener(this);
		tvBankName.addTextChangedListener(this);
		btn_getverifycode.setOnClickListener(this);
		tvExit.setOnClickListener(this);
		btnToNext.setOnClickListener(this);
		llClickBank.setOnClickListener(this);
		// The request is asynchronous, so the picker's list stays empty until the response
		// arrives. The call after it disables the submit button, since every field starts empty.
		toGetBankList();
		isVerificationLogin();
		iv_circle_phone=(ImageView)findViewById(R.id.iv_circle_phonenum_register_process);
		iv_circle_realname_verify=(ImageView)findViewById(R.id.iv_circle_realname_verify_register_process);
		iv_circle_safeset=(ImageView)findViewById(R.id.iv_circle_safeset_register_process);
		iv_circle_bandcard=(ImageView)findViewById(R.id.iv_circle_bandcard_register_process);
		
		iv_line_phonenum=(ImageView)findViewById(R.id.iv_line_phonenum_register_process);
		iv_line_realname_verify=(ImageView)findViewById(R.id.iv_line_realname_verify_register_process);
		iv_line_safeset=(ImageView)findViewById(R.id.iv_line_safeset_register_process);
		
		// Progress header: the phone, real-name and security steps are drawn as finished, and the
		// bind-card step as underway.
		iv_circle_phone.setImageResource(R.drawable.register_finished_circle);
		iv_line_phonenum.setImageResource(R.drawable.register_finished_line);
		iv_circle_realname_verify.setImageResource(R.drawable.register_finished_circle);
		iv_line_realname_verify.setImageResource(R.drawable.register_finished_line);
		iv_circle_safeset.setImageResource(R.drawable.register_finished_circle);
		iv_line_safeset.setImageResource(R.drawable.register_finished_line);
		iv_circle_bandcard.setImageResource(R.drawable.register_underway_circle);
		
		tv_phonenum=(TextView)findViewById(R.id.tv_phonenum_register_process);
		tv_readlname=(TextView)findViewById(R.id.tv_realname_verify_register_process);
		tv_safeset=(TextView)findViewById(R.id.tv_safeset_register_process);
		tv_bindcard=(TextView)findViewById(R.id.tv_bindbankcard_register_process);
		
		tv_phonenum.setTextColor(getResources().getColor(R.color.register_process_undone));
		tv_readlname.setTextColor(getResources().getColor(R.color.register_process_undone));
		tv_safeset.setTextColor(getResources().getColor(R.color.register_process_undone));
		tv_bindcard.setTextColor(getResources().getColor(R.color.register_process_underway));
		
		tv_servicenum = (TextView)findViewById(R.id.tv_servicenum_bindbackcard);
		tv_servicenum.setOnClickListener(this);
		
		tv_back = (TextView)findViewById(R.id.tv_title_back_account_user_bind_bankcard);
		tv_back.setOnClickListener(this);
		sp = initSP(sp);
		if (args != null) {
			index = args.getInt("index", 0);
			bindcard = args.getInt("BINDBANK", 0);
			details_type = args.getInt("details_type", 0);
		}
		// When no caller index was passed (0), only the exit control is visible; any other index
		// shows only the back control.
		if (index == 0) {
			tv_back.setVisibility(View.GONE);
			tvExit.setVisibility(View.VISIBLE);
		} else {
			tv_back.setVisibility(View.VISIBLE);
			tvExit.setVisibility(View.GONE);
		}
	}

	public void initPopup() {
		// Builds the bank picker popup once. bankCardList is the same list object handed to the
		// adapter, so toGetBankList fills it in place and then refreshes the adapter.
		View v = LayoutInflater.from(this).inflate(R.layout.account_user_popup_wheelview_sy, null);
		tvReset = (TextView) v.findViewById(R.id.account_popup_reset);
		tvSure = (TextView) v.findViewById(R.id.account_popup_sure);
		wv = (WheelView) v.findViewById(R.id.account_popup_wheelview);
		wv.setScrollCycle(false);
		bankCardList = new ArrayList<>();
		bbcAdapter = new BindBankCardAdapter(this, bankCardList);
		wv.setAdapter(bbcAdapter);
		wv.setOnItemSelectedListener(mListener);
		wv.setSelection(0);
		tvReset.setOnClickListener(this);
		tvSure.setOnClickListener(this);
		pw = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A fully transparent background drawable. The dimming comes from lowering the window
		// alpha, not from the popup itself.
		pw.setBackgroundDrawable(new ColorDrawable(0));
		pw.setOnDismissListener(this);
		pw.setOutsideTouchable(false);
		pw.setFocusable(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AccountUserBindBankCardActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountUserBindBankCardActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_title_back_account_user_bind_bankcard:
			goToByIndex(index);
			break;
		case R.id.account_user_bindcard_iv_reset:
			// The markers are checked in the order f, m, d, so a value containing both f and m
			// goes to the home screen with tab index 3. A value with no marker falls back to the
			// home screen with index 1.
			if(mobile.contains("f")){
				Bundle b = new Bundle();
				b.putInt("index",3);
				goToOthersF(HomeActivity.class, b);
				break;
			}else if(mobile.contains("m")){
				goToOthersF(AccountUserManagerActivity.class);
				break;
			}else if(mobile.contains("d")){
				goToOthersF(Details_MakeActivity.class);
				break;
			}else{
				Bundle b = new Bundle();
				b.putInt("index",1);
				goToOthersF(HomeActivity.class, b);
				break;
			}
		case R.id.account_bind_bankcard_bank:
			// Hides the keyboard before dimming the window to 0.3 alpha and showing the picker at
			// the bottom. onDismiss restores the alpha.
			InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			getWindowSetAlpha(this, 0.3f);
			pw.showAtLocation(etCardNumber.getRootView(), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.bind_bank_card_to_get_code:
			// The SMS request is queued first and the countdown starts at once without waiting for
			// the reply. The failure paths in toGetMsgCode cancel the task.
			toGetMsgCode();
			synchronized (this) {
			// Cancelling the previous task before resetting the counter keeps two tasks from
			// decrementing the same counter at double speed.
			if (task != null) {
				task.cancel();
			}
			position = 90;
			btn_getverifycode.setEnabled(true);
			task = new TimerTask() {
				public void run() {
					doTask();
				}
			};
			// A delay of 0 with a 1000 ms period means the first tick runs immediately and shows
			// 89.
			timer.schedule(task, 0, 1000);
			}
			break;
		case R.id.bind_bank_show_bank_tv:
			intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("titleName", "银行及限额说明");
			intent.putExtra("url", Constant.URL_WAP + "/v2/Page/mobileOpenBank");
			startActivity(intent);
			break;
		case R.id.bind_bank_card_to_next:
			toBindBank();
			break;
		case R.id.tv_servicenum_bindbackcard:
			initPopup("400-0000-000");
			break;
		case R.id.account_popup_sure:
			// Confirm copies the selected bank name into tvBankName, which fires the text watcher
			// and may enable submit. It also clears the "select bank" prompt.
			if (wv.getSelectedItem() != null) {
				BankList bl = (BankList) wv.getSelectedItem();
				tvBankName.setText(bl.getName());
				tempId = bl.getId();
				tv_selbank_bindbackcard.setText("");
			}
			pw.dismiss();
			break;
		case R.id.account_popup_reset:
			pw.dismiss();
			break;
		// These two ids belong to the call dialog built by initPopup(String), whose buttons use
		// this activity as their listener.
		case R.id.take_money_popup_to_bind: // 取消
			dialog.dismiss();
			break;
		case R.id.take_money_popup_exit: // 呼叫
			dialog.dismiss();
			goToCall("400-0000-000");
			break;
		default:
			break;
		}

	}

	/**
	 * Maps the caller code to a destination screen. Some cases finish this activity and others
	 * leave it on the back stack. Any code not listed behaves like 0: home with index 1, then
	 * finish. For example, index 2 opens DetailsActivity with Constant.ConstId and the stored
	 * details_type.
	 */
	public void goToByIndex(int index) {
		Bundle b = new Bundle();
		switch (index) {
		case 0:
			b.putInt("index",1);
			goToOthersF(HomeActivity.class, b);
			finish();
			break;
		case 1:
			b.putInt("index",3);
			goToOthersF(HomeActivity.class, b);
			break;
		case 2:
			Intent details_intent = new Intent(this, DetailsActivity.class);
			details_intent.putExtra("bidId", Constant.ConstId);
			details_intent.putExtra("details_type", details_type);
			startActivity(details_intent);
			finish();
			break;
		case 4:
			b.putInt("index",4);
			goToOthersF(HomeActivity.class, b);
			break;
		case 5:
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class,b);
			finish();
			break;
		case 7:
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class, b);
			break;
		case 12:
			b.putInt("index",2);
			goToOthersF(HomeActivity.class, b);
			break;
		case 15:
			goToOthersF(AccountUserTakeMoneyActivity.class);
			break;
		case 20:
			goToOthersF(AccountUserTakeMoneyActivity.class);
			break;
		case 21:
			goToOthersF(Details_MakeActivity.class);
			break;
		case 22:
			Intent details_intent_01 = new Intent(this, Details_TransferActivity.class);
			details_intent_01.putExtra("bidId", Constant.ConstId);
			startActivity(details_intent_01);
			finish();
			break;
		case 24:
			goToOthersF(AccountUserManagerActivity.class);
			break;
		case 25:
			finish();
			break;
		case 100:
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class,b);
			break;
		default:
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class,b);
			finish();
			break;
		}
	}

	/**
	 * Builds the call confirmation dialog around the given text. The content view is set only
	 * after show(), because an AlertDialog installs its own layout when first shown and would
	 * replace an earlier one.
	 */
	public void initPopup(String msg) {
		View v = LayoutInflater.from(this).inflate(R.layout.account_user_take_money_popup_sy, null);
		TextView tvContent = (TextView) v.findViewById(R.id.account_user_take_money_popup_i_knoww);
		tvContent.setText(msg);
		tvContent.setGravity(Gravity.CENTER);
		tvContent.setTextSize(20);
		TextPaint tp = tvContent.getPaint();
		tp.setFakeBoldText(true);
		TextView tvCall = (TextView) v.findViewById(R.id.take_money_popup_exit); // 呼叫
		TextView tvExit = (TextView) v.findViewById(R.id.take_money_popup_to_bind); // 取消
		tvCall.setText("呼叫");
		TextPaint textB = tvCall.getPaint();
		textB.setFakeBoldText(true);
		tvExit.setText("取消");
		tvExit.setOnClickListener(this);
		tvCall.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = builder.create();
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(v);
	}

	/**
	 * Keeps tempName and tempId in step with the wheel. position indexes bankCardList directly, so
	 * the list and the adapter must hold the same entries in the same order.
	 */
	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
			tempName = bankCardList.get(position).getName();
			tempId = bankCardList.get(position).getId()+"";
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {

		}
	};

	@Override
	public void onDismiss() {
		// Runs however the popup closes (confirm, cancel, or a programmatic dismiss) and brings
		// the window back to full opacity.
		getWindowSetAlpha(this, 1.0f);
	}

	public void toGetBankList() {
		try {
			BaseRequest stringRequest = new BankListRequest(new Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					try {
						// If either array is missing, getJSONArray throws, the exception is
						// caught, and the list is left as it was.
						JSONArray ja = NetUtil.getBody(response).getJSONArray("bankList");
						JSONArray order = NetUtil.getBody(response).getJSONArray("bankListOrder");
						String id = "", name = "";
						// Every entry of bankList is added, whatever the length of bankListOrder. A
						// missing bankId becomes "0" and a missing name an empty string.
						for (int i = 0; i < ja.length(); i++) {
							id = ja.getJSONObject(i).optInt("bankId", 0) + "";
							name = ja.getJSONObject(i).optString("name", "");
							BankList bl = new BankList();
							bl.setId(id);
							bl.setName(name);
							System.out.println("当前id+" + id + "当前name" + name);
							bankCardList.add(bl);
						}
						// The adapter is refreshed once after the whole batch is added, not once
						// per entry.
						bbcAdapter.setBankCardNames(bankCardList);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					showDialog("网络连接超时，请检查您的网络", "知道了", null);
				}
			}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
			showDialog("网络连接超时，请检查您的网络", "知道了", null);
		}
	}

	public void toGetMsgCode() {
		System.out.println("woshi shou ji hao :" + mobile);
		try {
			// Strips every f, m and d marker before sending. For example, "m13800000000" becomes
			// "13800000000".
			String mobilee = mobile.replaceAll("f","");
			String mobileea = mobilee.replaceAll("m","");
			String mobilees = mobileea.replace("d","");
			BaseRequest stringRequest = new SendMessageRequest(mobilees, "009", new Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					try {
						System.out.println("我是绑定银行短信。：" + response);
						boolean result = NetUtil.getBody(response).getBoolean("result");
						// On success nothing more is needed, because the countdown is already
						// running.
						if (result == true) {

						} else if (NetUtil.getBody(response).optInt("typecode", 0) == 1001) {
							Constant.ISLOGIN = false;
							 if(Constant.ISSETGESTURE){
								 Bundle b = new Bundle();
									b.putInt("index",0);
									goToOthersF(AccountUserGestureLoginActivity.class,b);
							 }else{
								 Bundle b = new Bundle();
									b.putInt("index",0);
									goToOthersF(AccountUserLoginActivity.class,b);
							 }
						} else {
							errorMsg = NetUtil.getBody(response).getString("tips");
							showDialog(errorMsg, ResUtils.getString(R.string.tv_sure), null);
							// A refused request stops the countdown and re-enables the button so
							// the user can ask again.
							if (task != null) {
								task.cancel();
							}
							btn_getverifycode.setEnabled(true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Takes the same lock as onClick and doTask so the cancel cannot interleave
					// with a decrement. The empty message 0 then restores the button.
					synchronized (AccountUserBindBankCardActivity.this) {
						if (task != null) {
							task.cancel();
						}
					}
					handler2.sendEmptyMessage(0);
					showDialog("网络连接超时，请检查您的网络", "知道了", null);
				}
			}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
		}
	}

	@SuppressLint("ResourceAsColor")
	public void doTask() {
		// A fresh Message is built for each tick, because a Message cannot be queued again once it
		// has been sent.
		Message message = new Message();
		synchronized (this) {
			position--;
			message.what = position;
			if (position == -1) {
				task.cancel();
			}
		}
		handler2.sendMessage(message);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Before, during and after each edit, the check reruns. It is cheap, and the last call
		// decides the final button state.
		isVerificationLogin();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		isVerificationLogin();
	}

	@Override
	public void afterTextChanged(Editable s) {
		isVerificationLogin();
	}

	/**
	 * All three values are trimmed before the emptiness check. Submit is enabled only when card
	 * number, code and bank name all have text.
	 */
	public void isVerificationLogin() {
		if (Tools.isEmpty(etCardNumber.getText().toString().trim())
				|| Tools.isEmpty(etMsgCode.getText().toString().trim())
				|| Tools.isEmpty(tvBankName.getText().toString().trim())) {
			btnToNext.setBackgroundResource(R.drawable.btn_yes_grey);
			btnToNext.setEnabled(false);
		} else {
			btnToNext.setBackgroundResource(R.drawable.u35);
			btnToNext.setEnabled(true);
		}
	}

	/**
	 * 绑定银行卡
	 */
	public void toBindBank() {
		try {
			// The markers are stripped exactly as in toGetMsgCode, so both requests use the same
			// phone number.
			String mobileee = mobile.replaceAll("f","");
			String mobileeaa = mobileee.replaceAll("m","");
			String mobileeess = mobileeaa.replace("d","");
			// Spaces are removed from the card number, so "1234 5678 9012" is sent as
			// "123456789012". The SMS code is sent untrimmed.
			BaseRequest stringRequest = new BindBankRequest(mobileeess, tempId,
					etCardNumber.getText().toString().trim().replaceAll(" ", ""), etMsgCode.getText().toString(),
					new Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							try {
								// On success, submit is greyed out before moving to the loading
								// screen, so a second tap cannot rebind. index travels on as
								// notopen_index, together with details_type.
								if (NetUtil.getBody(response).getBoolean("result")) {
									btnToNext.setBackgroundResource(R.drawable.btn_yes_grey);
									btnToNext.setEnabled(false);
									Bundle b = new Bundle();
									b.putBoolean("isfirst", Constant.IS_TO_BINDBANK);
									b.putInt("notopen_index", index);
									b.putInt("details_type", details_type);
									goToOthersF(BindbankcardloadingActivity.class, b);
								} else if (NetUtil.getBody(response).optInt("typecode", 0) == 1001) {
									Constant.ISLOGIN = false;
									 if(Constant.ISSETGESTURE){
										 Bundle b = new Bundle();
											b.putInt("index",9);
											goToOthersF(AccountUserGestureLoginActivity.class,b);
									 }else{
										 Bundle b = new Bundle();
											b.putInt("index",9);
											goToOthersF(AccountUserLoginActivity.class,b);
									 }

								}else{
									// optString is used here, so a reply without "tips" shows an
									// empty message instead of throwing.
									errorMsg = NetUtil.getBody(response).optString("tips");
									showDialog(errorMsg, ResUtils.getString(R.string.tv_sure), null);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							showDialog("网络连接超时，请检查您的网络", "知道了", null);
						}
					}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled (repeat count 0). The alpha is restored in case the
		// picker is open, and returning true consumes the event, so the default back handling does
		// not also run.
		if ((keyCode == android.view.KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			getWindowSetAlpha(this, 1.0f);
			if(index != 0){
				goToByIndex(index);
			}else{
				Bundle args = new Bundle();
				args.putInt("index", 1);
				goToOthersF(HomeActivity.class, args);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Cancels every request tagged with this activity, stops the Timer thread and drops
		// pending countdown messages, so no callback updates views after destruction.
		queue.cancelAll(this);
		timer.cancel();
		handler2.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
