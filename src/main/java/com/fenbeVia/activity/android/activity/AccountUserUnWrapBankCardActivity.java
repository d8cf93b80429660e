/*
 * Screen for unbinding the user's bank card: it shows a masked phone number, requests a text
 * verification code, and sends the trade password plus code to the server. Tapping the code button
 * starts a countdown timer whose background ticks are posted through mHandler, so only the main
 * thread updates the button. The three text-change callbacks keep the submit button enabled only
 * while both input fields hold text. Server replies either finish the screen, send the user to a
 * login screen when the session has expired, or show the server's tips in a dialog.
 */
package com.fenbeVia.activity.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.BindBankRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.SendMessageRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ResUtils;
import com.fenbeVia.activity.utils.ToastUtil;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.activity.view.myclass.UnwrapBankCardDialogFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUserUnWrapBankCardActivity extends BaseActivity implements TextWatcher{
	private TextView tv_phone_num,tv_back,tv_title;
	private Button btn_get_verifycode,btn_submit;
	private SharedPreferences sp;
	private String mobile,bankName;
	private AlertDialog mAlertDialog;
	private EditText et_deal_psd,et_verifycode_code;
	/**
	 * Countdown seconds shared between the click handler, which resets it to 90, and doTask, which
	 * decrements it on the timer thread.
	 */
	private int position = 90;
	private String errorMsg;
	/**
	 * The timer runs as a daemon thread, so it does not keep the process alive, and onDestroy
	 * cancels it.
	 */
	private Timer timer = new Timer(true);
	private TimerTask task;
	private DialogFragment mDialogFragment;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can touch views that doTask must not touch from the timer thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Any positive count shows the remaining seconds on a grey, disabled button.
			if(msg.what>0){
				btn_get_verifycode.setText(msg.what+"秒后重新获取");
				btn_get_verifycode.setTextColor(Color.parseColor("#FFFFFF"));
				btn_get_verifycode.setBackgroundResource(R.drawable.message_code_bg_gray);
				btn_get_verifycode.setEnabled(false);
				
			}
			
			// Both 0 and -1 reach this branch, so the button is restored twice at the end of a
			// countdown; the error path also sends 0 to restore it at once.
			if(msg.what<=0){
				btn_get_verifycode.setText(R.string.bindbankcard_again_get_verifycode);
				btn_get_verifycode.setBackgroundResource(R.drawable.message_code_bg_blue);
				btn_get_verifycode.setTextColor(getResources().getColor(R.color.white));
				btn_get_verifycode.setEnabled(true);
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_user_un_wrap_bank_card);
		initView();
		initEvent();
	}
	private void initEvent() {
		Bundle bundle = getIntent().getBundleExtra("intentData");
		if(bundle!=null){
			mobile = bundle.getString("mobile", "");
			// Needs a mobile of at least 11 characters: "abcdefghijk" displays as "abc*****ijk".
			// If the bundle is missing, mobile stays null.
			tv_phone_num.setText(mobile.substring(0, 3)+"*****"+mobile.substring(8,11));
			bankName = bundle.getString("bankname", "");
		}
		tv_title.setText(ResUtils.getString(R.string.unwrap_bankcard_title));
		tv_back.setOnClickListener(this);
		btn_get_verifycode.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		et_deal_psd.addTextChangedListener(this);
		et_verifycode_code.addTextChangedListener(this);
		sp = initSP(sp);
	}
	private void initView() {
		tv_back = (TextView) findViewById(R.id.tv_title_back);
		tv_title = (TextView) findViewById(R.id.tv_title_name);
		tv_phone_num = (TextView) findViewById(R.id.tv_phone_num_unwrap_bankcard_activity);
		et_deal_psd = (EditText) findViewById(R.id.et_deal_psd_unwrap_bankcard_activity);
		et_verifycode_code = (EditText) findViewById(R.id.et_verifycode_unwrap_bank_card_activity);
		btn_get_verifycode = (Button) findViewById(R.id.btn_get_verifycode_unwrap_bankcard_activity);
		btn_submit = (Button) findViewById(R.id.btn_submit_unwrap_bankcard_activity);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_title_back:
			finish();
			break;
		case R.id.btn_get_verifycode_unwrap_bankcard_activity:
			// Cancels any running countdown so that repeated taps never leave two tasks
			// decrementing the same position.
			if(task!=null){
				task.cancel();
			}
			position = 90;
			task = new TimerTask(){
				@Override
				public void run() {
					doTask();
				}
			};
			// A zero delay makes the first tick run immediately and show 89; after that it ticks
			// every 1000 ms.
			timer.schedule(task, 0, 1000);
			toGetMsgCode();
			
			break;
		case R.id.btn_submit_unwrap_bankcard_activity:
			showDialog("");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Inflates the unbind layout and puts it in a fresh AlertDialog; the window content is set
	 * after show() because the dialog window is ready only then.
	 */
	public void showDialog(String msg){
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.dialog_fragment_unwrap_bankcard, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		mAlertDialog = builder.create();
		mAlertDialog.show();
		Window window = mAlertDialog.getWindow();
		window.setContentView(textEntryView);

	}
	
	public void showLoginDialog(View view){
		UnwrapBankCardDialogFragment dialog = new UnwrapBankCardDialogFragment();
		dialog.show(getSupportFragmentManager(), "");
	}
	/**
	 * 确定解绑；
	 */
	public void toUnwrapBankcard() {
		try {
			// The letters f, m and d are stripped from the stored mobile before it is sent;
			// toGetMsgCode does the same.
			String mobilephone = mobile.replaceAll("f", "");
			String MobilePhone = mobilephone.replaceAll("m", "");
			String DynamicPassword = MobilePhone.replace("d", "");
			// The arguments are the stripped mobile, an empty string, the trade password with
			// every space removed, and the raw verification code. The tag set below lets onDestroy
			// cancel the request.
			BaseRequest stringRequest = new BindBankRequest(
					DynamicPassword, "", et_deal_psd.getText().toString().trim().replaceAll(" ", ""), et_verifycode_code.getText().toString(), 
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								// On success, submit is locked so it cannot be sent twice, and the
								// screen closes 3000 ms after the toast.
								if(NetUtil.getBody(response).getBoolean("result")){
									btn_submit.setBackgroundResource(R.drawable.btn_yes_grey);
									btn_submit.setEnabled(false);
									ToastUtil.toast(AccountUserUnWrapBankCardActivity.this,NetUtil.getBody(response).optString("returnMsg"));
									mHandler.postDelayed(new Runnable(){
										@Override
										public void run() {
											Bundle myBundle = new Bundle();
											finish();
										}
									}, 3000);
								}else{
									// Typecode 1001 clears the login flag and opens the gesture
									// login if a gesture is set, otherwise the password login,
									// passing index 9.
									if(NetUtil.getBody(response).optInt("typecode", 0)==1001){
										Constant.ISLOGIN = false;
										if(Constant.ISSETGESTURE){
											Bundle b = new Bundle();
											b.putInt("index", 9);
											goToOthersF(AccountUserGestureLoginActivity.class, b);
										}else{
											Bundle b = new Bundle();
											b.putInt("index", 9);
											goToOthersF(AccountUserLoginActivity.class, b);
										}
									}else{
										// Any other failure shows the server's tips text in a
										// dialog with a confirm button.
										errorMsg = NetUtil.getBody(response).optString("tips");
										showDialog(errorMsg,ResUtils.getString(R.string.tv_sure),null);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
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
			e.printStackTrace();
		}
	}
	
	public void toGetMsgCode() {
		try {
			String mobilephone = mobile.replaceAll("f", "");
			String MobilePhone = mobilephone.replaceAll("m", "");
			String DynamicPassword = MobilePhone.replace("d", "");
			// Sends the stripped mobile with request type "009"; a successful reply needs no
			// handling because the countdown is already running.
			BaseRequest stringRequest = new SendMessageRequest(
					DynamicPassword, "009", 
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								System.out.println("我是绑定银行短信。：" + response);
								// The same typecode 1001 rule as for unbinding applies here, but
								// index 0 is passed to the login screen.
								if(!NetUtil.getBody(response).getBoolean("result")){
									if(NetUtil.getBody(response).optInt("typecode", 0)==1001){
										Constant.ISLOGIN = false;
										if(Constant.ISSETGESTURE){
											Bundle b = new Bundle();
											b.putInt("index", 0);
											goToOthersF(AccountUserGestureLoginActivity.class, b);
										}else{
											Bundle b = new Bundle();
											b.putInt("index", 0);
											goToOthersF(AccountUserLoginActivity.class, b);
										}
									}else{
										errorMsg = NetUtil.getBody(response).getString("tips");
										showDialog(errorMsg,ResUtils.getString(R.string.tv_sure),null);
										// Stops the countdown and re-enables the button so the
										// user can ask for a new code right away.
										if(task!=null){
											task.cancel();
										}
										btn_get_verifycode.setEnabled(true);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network error the task is cancelled and a 0 message restores
							// the button before the timeout dialog appears.
							task.cancel();
							mHandler.sendEmptyMessage(0);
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
		// Decrements first, so a run started at 90 sends 89, 88, … 0, -1. At -1 the task cancels
		// itself, but that last message is still sent.
		position--;
		Message msg = new Message();
		msg.what = position;
		if(position==-1){
			task.cancel();
		}
		mHandler.sendMessage(msg);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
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
	 * Enables submit only when both trimmed fields are non-empty; each of the three watcher
	 * callbacks calls it, so the button matches the current text after every edit.
	 */
	public void isVerificationLogin(){
		if((!Tools.isEmpty(et_deal_psd.getText().toString().trim()))&&!Tools.isEmpty(et_verifycode_code.getText().toString().trim())){
			btn_submit.setBackgroundResource(R.drawable.u35);
			btn_submit.setEnabled(true);
		}else{
			btn_submit.setBackgroundResource(R.drawable.btn_yes_grey);
			btn_submit.setEnabled(false);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The page name here must match the one given to onPageEnd in onPause, so that the
		// analytics start and end calls pair up.
		MobclickAgent.onPageStart("AccountUserUnWrapBankCardActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountUserUnWrapBankCardActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown thread, and cancels every queued request tagged with this activity,
		// so that no reply callback runs against a destroyed screen.
		timer.cancel();
		queue.cancelAll(this);
	}
	
}
