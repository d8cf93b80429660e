/*
 * Runs the SMS-code step of registration with the mobile number, password and referral code taken
 * from the "intentData" bundle. A background Timer ticks once per second, decreasing a shared
 * counter that starts at 90 and sending it to a main-thread Handler, which turns the resend button
 * into a countdown and enables it again at zero. Resend asks the server for a new code through a
 * RegisterRequest without a code and restarts the countdown. Next sends the typed code. On success
 * it saves login state and the encrypted password, resets the gesture-password data, and after two
 * seconds moves to the real-name screen.
 */
package com.fenbeVia.activity.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.MyApplication;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.RegisterRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ResUtils;
import com.fenbeVia.activity.utils.Tools;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUserPhoneVerificationCodeActivity extends BaseActivity implements
		PopupWindow.OnDismissListener, TextWatcher {
	private Handler handler;
	private EditText etCode;
	private LinearLayout ivReturn;
	private Button btn_obtain_code;
	private Button tvToNext;
	private TextView tvPhone;// 显示的手机号
	private String mobile;// 手机号
	private String pwd;// 密码
	private String registerCode;// 推荐人
	private Timer timer;
	/**
	 * Replaced with a new instance on each restart, because a TimerTask cannot be scheduled twice.
	 */
	private TimerTask task;
	private TextView tv_service_phonenum;// 客服电话
	private Dialog dialog;// 提示框显示
	private LinearLayout llBody;
	private boolean isCanToRegister;// 是否可以注册
	/**
	 * Countdown seconds, shared between the timer thread and the UI thread; doTask and the reset
	 * in onClick both lock this activity to touch it.
	 */
	private int position = 90;
	private SharedPreferences sp;// 保存GesturePassowrd
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_user_phone_verificationcode);
		// Requires the starting intent to carry an "intentData" bundle; a missing bundle fails
		// here.
		mobile = getIntent().getBundleExtra("intentData").getString("mobile");
		pwd = getIntent().getBundleExtra("intentData").getString("pwd");
		registerCode = getIntent().getBundleExtra("intentData").getString(
				"registerCode", "");
		// Built on the UI thread inside onCreate, so it is bound to the main looper and can safely
		// touch btn_obtain_code for messages sent from the timer thread.
		handler = new Handler(new Handler.Callback() {

			@SuppressLint("ResourceAsColor")
			@Override
			public boolean handleMessage(Message msg) {
				// msg.what carries the remaining seconds: 89 shows "89秒后重新获取" with a grey button,
				// and 0 or -1 enables the button as "重新获取".
				if (msg.what > 0) {
					btn_obtain_code.setText(msg.what + "秒后重新获取");
					btn_obtain_code.setEnabled(false);
					
					btn_obtain_code.setBackgroundResource(R.drawable.message_code_bg_gray);
				}
				if (msg.what <= 0) {
					btn_obtain_code.setEnabled(true);
					btn_obtain_code.setText("重新获取");
					
					btn_obtain_code.setBackgroundResource(R.drawable.message_code_bg_blue);
				}
				return false;
			}

		});
		// info() assigns tvPhone, so it must run before the next line.
		info();
		tvPhone.setText(mobile);
		sp = initSP(sp);
	}

	@SuppressLint("ResourceAsColor")
	public void info() {
		// A daemon timer thread, so it does not keep the process alive; onDestroy also cancels it.
		timer = new Timer(true);
		task = new TimerTask() {

			@SuppressLint("ResourceAsColor")
			public void run() {
				doTask();
			}
		};
		// First tick runs right away, so the button shows 89 at once and reaches 0 after about 89
		// seconds.
		timer.schedule(task, 0, 1000);

		llBody = (LinearLayout) findViewById(R.id.register_to_vf_cont);
		tvToNext = (Button) findViewById(R.id.phone_verificationcode_next_btn);
		ivReturn = (LinearLayout) findViewById(R.id.register_to_vf_img_return);
		etCode = (EditText) findViewById(R.id.et_register_to_vf_code);
		SpannableString ss = new SpannableString("请输入验证码");// 定义hint的值
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);// 设置字体大小 true表示单位是sp
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		etCode.setHint(new SpannedString(ss));// 一定要进行转换,否则属性会消失
		ivReturn.setOnClickListener(this);
		tvPhone = (TextView) findViewById(R.id.register_to_vf_code_phone);
		btn_obtain_code = (Button) findViewById(R.id.btn_obtain_verifycode_phoneverify);
		tvToNext.setOnClickListener(this);
		// Starts disabled; only the countdown reaching 0, or a failed resend, enables it.
		btn_obtain_code.setEnabled(false);
		btn_obtain_code.setOnClickListener(this);
		etCode.addTextChangedListener(this);

		// Needs etCode and tvToNext assigned above; with the field empty at start it leaves Next
		// grey and disabled.
		beforToNext();

		tv_service_phonenum = (TextView) findViewById(R.id.tv_service_phonenum_userphone_verification);
		tv_service_phonenum.setOnClickListener(this);

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.register_to_vf_img_return:
			finish();
			break;
		case R.id.tv_service_phonenum_userphone_verification:// 拨打电话
			initPopup("400-0000-000");
			break;
		case R.id.btn_obtain_verifycode_phoneverify:
			beforeToRegisterSendMsg();
			btn_obtain_code.setEnabled(false);
			// Locks the same monitor as the synchronized doTask, so a tick cannot run halfway
			// through the reset.
			synchronized (this) {
				position = 90;// 重新获取按钮，设置成90秒
			}
			// The old task is cancelled first so that two tasks never decrease the counter
			// together, which would halve the countdown.
			task.cancel();
			task = new TimerTask() {

				public void run() {
					doTask();
				}
			};
			timer.schedule(task, 0, 1000);
			break;
		case R.id.phone_verificationcode_next_btn:
			registerToSendMsg();
			break;
		// In the call dialog the view with id take_money_popup_to_bind is labelled "取消" and only
		// closes it, while take_money_popup_exit is labelled "呼叫" and closes then dials.
		case R.id.take_money_popup_to_bind:
			dialog.dismiss();
			break;
		case R.id.take_money_popup_exit:
			dialog.dismiss();
			goToCall("400-0000-000");
			break;
		default:
			break;
		}
	}


	/**
	 * 弹出框方法
	 */
	public void initPopup(String msg) {
		View v = LayoutInflater.from(this).inflate(
				R.layout.account_user_take_money_popup_sy, null);

		TextView passwrod_i_konw = (TextView) v
				.findViewById(R.id.account_user_take_money_popup_i_knoww);// 提示
		passwrod_i_konw.setText(msg);
		passwrod_i_konw.setGravity(Gravity.CENTER);
		passwrod_i_konw.setTextSize(20);
		TextPaint tp2 = passwrod_i_konw.getPaint();
		tp2.setFakeBoldText(true);// 中粗体

		TextView take_money_to_bind = (TextView) v
				.findViewById(R.id.take_money_popup_exit);
		TextView take_money_exit = (TextView) v
				.findViewById(R.id.take_money_popup_to_bind);

		take_money_to_bind.setText("呼叫");
		TextPaint tp = take_money_to_bind.getPaint();
		tp.setFakeBoldText(true);// 中粗体

		take_money_exit.setText("取消");
		take_money_exit.setOnClickListener(this);
		take_money_to_bind.setOnClickListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = builder.create();
		dialog.show();

		Window w = dialog.getWindow();
		w.setContentView(v);
	}

	/**
	 * 点击下一步后 发送注册请求
	 */
	public void registerToSendMsg() {

		try {

			// The code goes out untrimmed, although beforToNext enables Next based on the trimmed
			// text.
			BaseRequest stringRequest = new RegisterRequest(mobile, pwd,
					etCode.getText().toString(),
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							try {
								System.out.println("我是register验证码：" + response);
								boolean result = NetUtil.getBody(response)
										.optBoolean("result", false);
								// "tips" is read before result is checked, so a body without it
								// throws JSONException and neither branch runs, even on success.
								String errorMsg = NetUtil.getBody(response)
										.getString("tips");
								if (result) {
									showToast(
											AccountUserPhoneVerificationCodeActivity.this,
											"注册成功！");
									// Next stays grey and disabled during the two-second wait
									// before leaving the screen.
									tvToNext.setEnabled(false);
									tvToNext.setBackgroundResource(R.drawable.btn_yes_grey);

									// 保存数据

									SharedPreferences.Editor et = sp.edit();
									et.putBoolean("is_first_to_gesture", true);
									// Removing the stored gesture password makes the settings
									// screen treat the gesture password as not set ("设置"),
									// matching ISSETGESTURE = false below.
									et.remove("GesturePassowrd");
									et.putBoolean("is_login", true);
									et.putString("account", mobile);
									// Stored encrypted; the settings screen decrypts this same key
									// to check the login password before a gesture change.
									String password = MyApplication
											.getInstance().sharedPreferencesFactory
											.encryptPwd(pwd);
									et.putString("password",
											password);// 保存密码
									et.commit();
									Constant.ACCOUNTMOBILE = mobile;
									Constant.isGestureOut = true;
									Constant.ISSETGESTURE = false;

									// Waits 2000 ms so the success toast can be seen, then passes
									// mobile and pwd to the real-name screen and closes this one.
									handler.postDelayed(new Runnable() {

										@Override
										public void run() {
											Bundle b = new Bundle();
											b.putString("mobile", mobile);
											b.putString("pwd", pwd);
											goToOthersF(AccountUserTrueNameActivity.class,b);
											finish();
										}
									}, 2000);

									return;
								}
								// 在这里写出有错误之后的情况
								else {
									// Clearing the code field triggers the text watcher, which
									// disables Next again.
									showDialog(errorMsg,ResUtils.getString(R.string.tv_sure),null);
									etCode.setText("");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							showDialog(ResUtils.getString(R.string.network_connection_timeout), ResUtils.getString(R.string.already_know), null);
						}
					}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {

		}
	}

	@Override
	public void onDismiss() {
		// Brings the window back to full opacity when a PopupWindow that uses this listener
		// closes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}

	@SuppressLint("ResourceAsColor")
	public synchronized void doTask() {

		// Each tick lowers the counter by one before sending it: 90 becomes 89 on the first tick,
		// and after 91 ticks it reaches -1.
		position--;
		Message message = new Message();
		message.what = position;
		// Stops ticking at -1, one step after 0; the -1 message is still sent and leaves the
		// button enabled.
		if (position == -1) {
			task.cancel();
		}
		handler.sendMessage(message);
	}

	/**
	 * 发送请求 用来重新发送验证码
	 */

	public void beforeToRegisterSendMsg() {
		try {
			// Resend form: the referral code is sent only when non-empty, otherwise null, and the
			// code argument is null.
			BaseRequest stringRequest = new RegisterRequest(mobile,
					pwd,
					!Tools.isEmpty(registerCode) ? registerCode : null, null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							try {
								boolean result = NetUtil.getBody(response)
										.getBoolean("result");
								// getBoolean throws when "result" is absent; that case is caught
								// and printed. When it is false, the userId is read from the
								// response head and only printed.
								if (!result) {
									JSONObject user = NetUtil.getHead(response)
											.getJSONObject("user");
									String userId = user.getString("userId");
									System.out.println("我是userId：" + userId);
									
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network failure the countdown stops and a 0 is posted, so the
							// button is enabled right away; the next resend resets the counter to
							// 90.
							task.cancel();
							handler.sendEmptyMessage(0);
							showDialog(ResUtils.getString(R.string.network_connection_timeout), ResUtils.getString(R.string.already_know), null);
						}
					}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		beforToNext();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		beforToNext();
	}

	@Override
	public void afterTextChanged(Editable s) {
		beforToNext();
	}

	/**
	 * @updata 判断如果验证码输入框不为空，下一步操作输入则可以点击
	 */
	public void beforToNext() {
		if (!Tools.isEmpty(etCode.getText().toString().trim())) {
			tvToNext.setBackgroundResource(R.drawable.u35);
			tvToNext.setEnabled(true);
		} else {
			tvToNext.setBackgroundResource(R.drawable.btn_yes_grey);
			tvToNext.setEnabled(false);
		}
	}

	@Override
	protected void onDestroy() {
		// 从请求队列中取消所有带有TAG标记的请求
		queue.cancelAll(this);
		// Stops the timer thread so no further ticks reach the handler after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}
	
}
