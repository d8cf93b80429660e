/*
 * Lets a user reset their payment password. The user enters the old password, an SMS code sent to
 * Constant.ACCOUNTMOBILE, and the new password twice, then submits. Text watchers on all four
 * fields keep the submit button enabled only while every field is non-blank, and focus tracking in
 * etIndex tells the show-password toggle which field to act on. Tapping the get-code link sends
 * the SMS request and restarts a per-second countdown on a daemon Timer, whose ticks are posted to
 * a main-thread Handler that swaps the link and the countdown label. Server replies finish the
 * screen, show a dialog, or send the user to a login screen.
 */
package com.fenbeVia.activity.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.ResetPayPWDRequest;
import com.fenbeVia.activity.net.SendMessageRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ResUtils;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUserMangerUpdateBuyPasswordActivity extends BaseActivity implements  PopupWindow.OnDismissListener, View.OnFocusChangeListener, TextWatcher{
	private ToggleButton tb;
	private LinearLayout llCoding , llReturn , llBody;
	private TextView tvCoding , tvGetCode , tvPhone;
	/**
	 * Field that last gained focus: 1 old password, 2 SMS code, 3 first new password, 4 second new
	 * password; stays 0 until one of them gains focus.
	 */
	private int etIndex = 0;
	private EditText etOldPwd , etCode , etNewPwd1 , etNewPwd2;
	private Button btnToUpdate;
	/**
	 * Current countdown task. A cancelled TimerTask cannot be scheduled again, so each countdown
	 * creates a fresh one.
	 */
	private TimerTask task;
	private Handler handler;
	/**
	 * Countdown counter, decremented by doTask on each tick and reset to 90 each time a code is
	 * requested.
	 */
	private int position = 90;
	/**
	 * Daemon timer shared by every countdown task; only onDestroy cancels it.
	 */
	private Timer timer ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_user_manager_update_buy_password);
		info();
		// The Handler is created on the UI thread, so its callback runs there; doTask runs on the
		// Timer thread and reaches the views only through this handler, with msg.what carrying the
		// remaining count. info() above schedules nothing, so the handler exists before any tick
		// can arrive.
		handler=new Handler(new Handler.Callback() {     
            @Override     
            @SuppressLint("ResourceAsColor") public boolean handleMessage(Message msg) {   
                // A positive count hides the link and shows the number with a seconds suffix; zero
                // or -1 brings the link back with retry text.
                if (msg.what>0) {
                	tvGetCode.setVisibility(View.GONE);
                	llCoding.setVisibility(View.VISIBLE);
                	tvCoding.setText(msg.what + "秒后");
                }
                if (msg.what<=0) {
                	tvGetCode.setVisibility(View.VISIBLE);
                	llCoding.setVisibility(View.GONE);
                	tvGetCode.setText("重新获取");
                }
                
                return false;
            }     
        });
	}
	
	/**
	 * Binds the views and wires listeners; the activity itself serves as the click, touch, focus
	 * and text listener for most of them.
	 */
	public void info(){
		tb = (ToggleButton) findViewById(R.id.update_buy_pwd_show_pwd);
		llCoding = (LinearLayout)findViewById(R.id.update_buy_message_codeing_ll);
		tvCoding = (TextView)findViewById(R.id.update_buy_message_codeing_tv);
		llReturn = (LinearLayout) findViewById(R.id.account_user_manager_update_buy_password_ll_return);
		etOldPwd = (EditText) findViewById(R.id.update_buy_pwd_old_pwd);
		Tools.setEdittextCursorVis(etOldPwd);
		etOldPwd.setOnFocusChangeListener(this);
		etCode = (EditText) findViewById(R.id.update_buy_pwd_to_load_msg);
		etCode.setOnFocusChangeListener(this);
		etNewPwd1 = (EditText) findViewById(R.id.update_buy_pwd_newpwd1);
		llBody = (LinearLayout) findViewById(R.id.update_buy_pwd_body);
		setMyOnTouchListener(this);
		llBody.setOnTouchListener(this);
		llBody.setOnClickListener(this);
		etNewPwd2 = (EditText) findViewById(R.id.update_buy_pwd_newpwd2);
		etNewPwd2.setOnFocusChangeListener(this);
		tvGetCode = (TextView) findViewById(R.id.update_buy_pwd_tv_huoqu);
		tvPhone = (TextView)findViewById(R.id.update_buy_pwd_tv_phone);
		tvPhone.setText("请输入" + Tools.addPhonePase(Constant.ACCOUNTMOBILE) + "收到的短信验证码。");
		btnToUpdate = (Button) findViewById(R.id.update_buy_pwd_to_update);
		btnToUpdate.setOnClickListener(this);
		tvGetCode.setOnClickListener(this);
		llReturn.setOnClickListener(this);
		etCode.addTextChangedListener(this);
		etNewPwd1.addTextChangedListener(this);
		etNewPwd1.setOnFocusChangeListener(this);
		etNewPwd2.addTextChangedListener(this);
		etOldPwd.addTextChangedListener(this);
		// Sets the submit button's starting state before the user types.
		isVerificationLogin();
		timer = new Timer(true);
		// Placeholder so onClick can always cancel task before the first countdown; this instance
		// is never scheduled.
		task = new TimerTask() {
			@SuppressLint("ResourceAsColor")
			public void run() {
				doTask();
			}
		};
		// Fields start masked; the listener below switches all three password fields between
		// visible and masked input types together.
		tb.setChecked(false);
		tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					Toast toast = Toast.makeText(AccountUserMangerUpdateBuyPasswordActivity.this,
							"密码显示：开",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 300);
					toast.show();
					etOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					etNewPwd1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					etNewPwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					Toast toast = Toast.makeText(AccountUserMangerUpdateBuyPasswordActivity.this,
							"密码显示：关",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 300);
					toast.show();
					etOldPwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					etNewPwd1.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					etNewPwd2.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// After the switch, Tools.editTextToLast is called on the field that last had
				// focus, and the compound drawables of the other three are cleared. With etIndex
				// still 0, all four are cleared and no field is passed to editTextToLast.
				switch (etIndex) {
				case 1:
					etCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
					etNewPwd1.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
					etNewPwd2.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
					Tools.editTextToLast(etOldPwd);
					break;
				case 2:
					etOldPwd.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
					etNewPwd1.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
					etNewPwd2.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
					Tools.editTextToLast(etCode);
					break;
				case 3:
					etOldPwd.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
					etCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
					etNewPwd2.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
					Tools.editTextToLast(etNewPwd1);
					break;
				case 4:
					etOldPwd.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
					etCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
					etNewPwd1.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
					Tools.editTextToLast(etNewPwd2);
					break;
				default:
					etCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
					etNewPwd1.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
					etNewPwd2.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
					etOldPwd.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
					break;
				}
			}
		});		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// Page tracking through MobclickAgent; start and end are paired across onResume and
		// onPause.
		MobclickAgent.onPageStart(AccountUserMangerUpdateBuyPasswordActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		MobclickAgent.onPageEnd(AccountUserMangerUpdateBuyPasswordActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancels the shared timer so no further ticks are scheduled once the activity is
		// destroyed.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.account_user_manager_update_buy_password_ll_return://返回
			finish();
			break;
		// Tapping the background compares the two new passwords; on a mismatch it shows a dialog,
		// clears the second field and refocuses it.
		case R.id.update_buy_pwd_body://校验两次输入的交易密码
			String regExp = "[\u4e00-\u9fa5]"; 
	        Pattern p = Pattern.compile(regExp); 
	        @SuppressWarnings("unused")
			Matcher m = p.matcher(etOldPwd.getText().toString());
	        if(!etNewPwd1.getText().toString().equals(etNewPwd2.getText().toString())){
	        	showDialog("两次输入的交易密码不同，请重新输入！", "知道了", null);
				etNewPwd2.setText("");
				etNewPwd2.setFocusable(true);
				etNewPwd2.requestFocus();
	        }
			break;
		case R.id.update_buy_pwd_to_update:
			// Compares the untrimmed text, while isVerificationLogin trims only to test for
			// emptiness, so "1 " and "1" count as different here.
			if(!etNewPwd1.getText().toString().equals(etNewPwd2.getText().toString())){
				showDialog("两次输入的交易密码不同，请重新输入！", "知道了", null);
				etNewPwd2.setText("");
				etNewPwd2.setFocusable(true);
				etNewPwd2.requestFocus();
			}else {
				toUpdateLoginPwd();
				
			}
			break;


		case R.id.update_buy_pwd_tv_huoqu:
			// The SMS request is queued first. The countdown then restarts at 90 on every tap,
			// even mid-count, and the old task is cancelled so only one task ticks.
			toGetMsgCode();//获取短信验证码
			
			position = 90;
			task.cancel();
			task = new TimerTask() {
					public void run() {
						doTask();
					}
			};
			// Delay 0 makes the first tick run at once, so the label shows 89 immediately and then
			// drops by one each second.
			timer.schedule(task, 0, 1000);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Requests an SMS code for the account's mobile number. A successful reply needs no handling;
	 * only a false result is inspected.
	 */
	private void toGetMsgCode(){
		
		try{
			BaseRequest stringRequest = new SendMessageRequest(Constant.ACCOUNTMOBILE, "004",
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						try {
							//跳转界面之前先判断是否已经登录
							if(!NetUtil.getBody(response).getBoolean("result")){
								// A typecode of 1001 clears the login flag and opens the gesture
								// login screen if a gesture is set, otherwise the password login
								// screen, both with index 13. Other failures are ignored.
								if(NetUtil.getBody(response).optInt("typecode", 0) == 1001 ){
									Constant.ISLOGIN = false;
									Bundle b=new Bundle();
									if(Constant.ISSETGESTURE){
										b.putInt("index", 13);
										goToOthersF(AccountUserGestureLoginActivity.class, b);
									}else{
										b.putInt("index", 13);
										goToOthersF(AccountUserLoginActivity.class, b);
									}
								}
							}
						} catch (JSONException e) {
							
							e.printStackTrace();
						}						
					}
					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							// A network error stops the countdown and posts 0, which brings the
							// get-code link back at once.
							task.cancel();
							handler.sendEmptyMessage(0);
							showDialog(ResUtils.getString(R.string.network_connection_timeout), ResUtils.getString(R.string.already_know), null);
						}
				}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		}catch(Exception e){
		
		}
	}

	/**
	 * Runs on the Timer thread once per second. After a reset to 90, ticks post 89 down to 1
	 * (countdown shown), then 0 (link restored), then -1. At -1 the task cancels itself, and that
	 * message still shows the link.
	 */
	@SuppressLint("ResourceAsColor")
	public void doTask(){
		position--;
		Message message = new Message();
		message.what = position;
		if(position == -1){
			task.cancel();
		} 
        handler.sendMessage(message);
	}

	@Override
	public void onDismiss() {
		
		// Passes full opacity to getWindowSetAlpha when a popup window closes.
		getWindowSetAlpha(this, 1.0f);
	}
	
	/**
	 * Submits the reset with the old password, the second new-password field and the SMS code for
	 * the account's mobile number.
	 */
	public void toUpdateLoginPwd(){
		
		try{
			// The caller has already checked that both new-password fields match exactly. The
			// request sends the text of the second field as typed.
			BaseRequest stringRequest = new ResetPayPWDRequest(Constant.ACCOUNTMOBILE, 
				etOldPwd.getText().toString(), etNewPwd2.getText().toString(), etCode.getText().toString(),
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						try {
							System.out.println("我要修改交易密码：" + response);
							// tips is read before result is checked. If the key is absent,
							// getString throws, none of the branches below run, and the catch only
							// prints the trace.
							String errorMsg = NetUtil.getBody(response).getString("tips");
							if(NetUtil.getBody(response).optBoolean("result", false)){//修改密码
								// Disabling the button before finish() keeps a second tap from
								// sending the request again.
								btnToUpdate.setBackgroundResource(R.drawable.btn_yes_grey);
								btnToUpdate.setEnabled(false);
								showToast(AccountUserMangerUpdateBuyPasswordActivity.this , "交易密码修改成功！");
								finish();
							}else if(NetUtil.getBody(response).optInt("typecode", 0) == 1001 ){
								Constant.ISLOGIN = false;
								Bundle b=new Bundle();
								if(Constant.ISSETGESTURE){
									b.putInt("index", 13);
									goToOthersF(AccountUserGestureLoginActivity.class, b);
								}else{
									b.putInt("index", 13);
									goToOthersF(AccountUserLoginActivity.class, b);
								}
							}else {//修改密码失败
								showDialog(errorMsg, ResUtils.getString(R.string.tv_sure), null);
							}
						} catch (JSONException e) {
							
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						showDialog(ResUtils.getString(R.string.network_connection_timeout), ResUtils.getString(R.string.already_know), null);
					}
				}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		}catch(Exception e){
		
		}
	}

	/**
	 * All three watcher callbacks re-evaluate the button. beforeTextChanged still sees the old
	 * text, so the later two callbacks settle the final state.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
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
	 * Enables submit only when none of the four trimmed fields is empty by Tools.isEmpty; it does
	 * not check whether the new passwords match.
	 */
	public void isVerificationLogin(){
		
		if(Tools.isEmpty(etCode.getText().toString().trim()) || Tools.isEmpty(etNewPwd1.getText().toString().trim())
				|| Tools.isEmpty(etNewPwd2.getText().toString().trim()) || Tools.isEmpty(etOldPwd.getText().toString().trim())){
			btnToUpdate.setBackgroundResource(R.drawable.btn_yes_grey);
			btnToUpdate.setEnabled(false);
		}else{
			btnToUpdate.setBackgroundResource(R.drawable.btn_yes);
			btnToUpdate.setEnabled(true);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		// Records the focused field for the show-password toggle; losing focus leaves etIndex
		// unchanged.
		switch (v.getId()) {
		case R.id.update_buy_pwd_old_pwd:
			String regExp = "[\u4e00-\u9fa5]"; 
	        Pattern p = Pattern.compile(regExp); 
			@SuppressWarnings("unused")
			Matcher m = p.matcher(etOldPwd.getText().toString());
            if (hasFocus) {
            	etIndex = 1;
			}
			break;
		case R.id.update_buy_pwd_to_load_msg:
             if (hasFocus) {
            	etIndex = 2;
			}
			break;
		case R.id.update_buy_pwd_newpwd1:
			 if (hasFocus) {
				etIndex = 3;
			}
			break;
		case R.id.update_buy_pwd_newpwd2:
			 if (hasFocus) {
				etIndex = 4;
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Overrides the base touch hook to finish this screen, then runs the base handling.
	 */
	@Override
	public void doOnTouch() {
		
		finish();
		super.doOnTouch();
	}
}
