/*
 * Runs the first step of recovering the trade password: on creation it looks up the views, shows
 * the formatted account mobile and asks the server for the security question. The Next button is
 * enabled only while the SMS code, login password and answer fields are all non-empty. Tapping the
 * get-code label sends an SMS request and starts a 90-second countdown. A `Timer` thread
 * decrements `position` and posts it to `handler`, which switches between the countdown text and a
 * retry label. Next submits all three values with the mobile and, on success, opens the reset
 * screen. Any response with typecode 1001 clears `Constant.ISLOGIN` and opens a login screen.
 */
package com.fenbeVia.activity.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyDialogListener;
import com.fenbeVia.activity.itf.MyOnTouchListener;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.FindPayPWDRequest;
import com.fenbeVia.activity.net.NetUtil;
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

/**
 * 账户管理-找回交易密码
 */
public class AccountUserManagerGetBackBuyPasswordActivity extends BaseActivity 
		implements View.OnFocusChangeListener, TextWatcher, MyOnTouchListener{
	/**
	 * Holds the call-confirmation popup built by initPopup; it stays null until that runs, and
	 * onClick dismisses it from the popup's two buttons.
	 */
	private AlertDialog dialog = null;
	/**设置密码开关*/
	private ToggleButton tb;
	/**布局内容*/
	private LinearLayout llCoding, llBody;
	/**veiw返回键*/
	private LinearLayout llReturn;
	/*** 密码*/
	private EditText etLoginPwd;
	/**显示手机*/
	private TextView tvPhone;
	private EditText etCode;
	/**获取验证码、等待*/
	private TextView tvGetCode,  tvCoding;
	/**显示问题*/
	private TextView tvQuestion;
	/**问题答案*/
	private EditText etAnswer;
	/**联系客服*/
	private TextView tvCallPhone;
	/**下一步*/
	private Button btnNext;
	/**发送验证码成功后，倒计时*/
	private Timer timer;
	/**
	 * Replaced on every get-code click, because a `java.util.Timer` refuses to schedule a
	 * `TimerTask` that was cancelled or already scheduled.
	 */
	private TimerTask task;
	/**
	 * Seconds left in the countdown. doTask decrements before posting, so after a reset to 90 the
	 * first tick shows 89.
	 */
	private int position = 90;
	/**
	 * Built in onCreate on the main thread, so messages posted from the timer thread by doTask
	 * update the views on the UI thread.
	 */
	private Handler handler;
	/**记录是否点击过输入框*/
	private boolean isEtLoginPwdChecked = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_user_manager_getback_buy_password);
		// info must run first, because isVerificationLogin reads the fields it looks up; with all
		// fields empty, Next starts disabled.
		info();
		isVerificationLogin();
		getQuestion();
		//验证码发送成功后，计时
		handler = new Handler(new Handler.Callback() {
			@SuppressLint("ResourceAsColor")
			@Override
			public boolean handleMessage(Message msg) {
				// msg.what carries the remaining seconds; at 0 or below the countdown views are
				// hidden and the label reads retry.
				if(msg.what > 0){
					tvGetCode.setVisibility(View.GONE);
					llCoding.setVisibility(View.VISIBLE);
					tvCoding.setText(msg.what + "秒后");
				}
				if(msg.what <= 0){
					tvGetCode.setVisibility(View.VISIBLE);
					llCoding.setVisibility(View.GONE);
					tvGetCode.setText("重新获取");
				}
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AccountUserManagerGetBackBuyPasswordActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountUserManagerGetBackBuyPasswordActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The timer is always created in info, so it is non-null here; pending countdown messages
		// are removed so no view is touched after destroy.
		timer.cancel();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.account_user_manager_getback_buy_password_ll_return:
			finish();
			break;
		//点击获取验证码
		case R.id.getback_buy_password_tv_get_code:
			// The request is sent and the countdown starts at once, without waiting for a reply;
			// only a network error in toGetMsgCode stops it early.
			toGetMsgCode();
			position = 90;
			task.cancel();
			task = new TimerTask(){
				@Override
				public void run() {
					doTask();
				}
			};
			// Zero delay with a 1000 ms period: the first tick runs immediately.
			timer.schedule(task, 0, 1000);
			break;
		//下一步
		case R.id.getback_buy_password_btn_next:
			toNext();
			break;
		//拨打客服电话
		case R.id.getback_buy_password_call_phone:
			initPopup("400-0000-000");
			break;
		// This id belongs to the popup label set to "呼叫", so it is the call button.
		case R.id.take_money_popup_to_bind:
			dialog.dismiss();
			goToCall("400-0000-000");
			break;
		case R.id.take_money_popup_exit:
			dialog.dismiss();
			break;
		}
	}
	
	/**
	 * Callback registered through setMyOnTouchListener in info; it simply closes the screen.
	 */
	@Override
	public void doOnTouch() {
		finish();
	}
	/**
	 * 初始化信息
	 */
	public void info(){
		setMyOnTouchListener(this);
		tb = (ToggleButton) findViewById(R.id.getback_buy_pwd_tb);
		//验证码总布局、等待
		llCoding = (LinearLayout)findViewById(R.id.getback_buy_message_codeing_ll);
		tvCoding = (TextView)findViewById(R.id.getback_buy_message_codeing_tv);
		llBody = (LinearLayout) findViewById(R.id.getback_buy_password_ll_body);
		llBody.setOnTouchListener(this);
		llReturn = (LinearLayout) findViewById(R.id.account_user_manager_getback_buy_password_ll_return);
		etLoginPwd = (EditText)findViewById(R.id.getback_buy_password_login_password);
		Tools.setEdittextCursorVis(etLoginPwd);
		tvPhone = (TextView)findViewById(R.id.manager_getback_buy_password_show_phone);
		etCode = (EditText)findViewById(R.id.getback_buy_password_et_code);
		tvGetCode = (TextView)findViewById(R.id.getback_buy_password_tv_get_code);
		tvQuestion = (TextView)findViewById(R.id.manager_getback_buy_password_show_safequestion);
		etAnswer = (EditText)findViewById(R.id.getback_buy_password_safequestion_answer);
		tvCallPhone = (TextView)findViewById(R.id.getback_buy_password_call_phone);
		btnNext = (Button)findViewById(R.id.getback_buy_password_btn_next);
		// Shows the account mobile stored in Constant after formatting by Tools.addPhonePase.
		tvPhone.setText("手机号码：" + Tools.addPhonePase(Constant.ACCOUNTMOBILE));
		// All three fields share this activity as their TextWatcher, so any edit re-checks whether
		// Next is enabled.
		etAnswer.addTextChangedListener(this);
		etCode.addTextChangedListener(this);
		etLoginPwd.addTextChangedListener(this);
		etLoginPwd.setOnFocusChangeListener(this);
		btnNext.setOnClickListener(this);
		tvGetCode.setOnClickListener(this);
		tvCallPhone.setOnClickListener(this);
		llReturn.setOnClickListener(this);
		//验证码发送成功后，计时
		timer = new Timer(true);
		// Placeholder task, so the first task.cancel() in onClick has a non-null task to cancel.
		task = new TimerTask(){
			@SuppressLint("ResourceAsColor")
			public void run() {
				doTask();
			}
		};
		// Set before the listener is attached, so no toast appears on start.
		tb.setChecked(false);
		tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				//当isChecked为true时，为选中状态
				if(isChecked){
					Toast toast = Toast.makeText(AccountUserManagerGetBackBuyPasswordActivity.this, "密码显示：开", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 300);
					toast.show();
					etLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else{
					Toast toast = Toast.makeText(AccountUserManagerGetBackBuyPasswordActivity.this, "密码显示：关", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 300);
					toast.show();
					etLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// When the field is not focused, any drawables on its sides are cleared.
				if(!isEtLoginPwdChecked) {
					etLoginPwd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				//切换后，将EditText光标置于末尾 
				Tools.editTextToLast(etLoginPwd);
			}
		});
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus == false){
			isEtLoginPwdChecked = false;
			String regExp = "[\u4e00-\u9fa5]";
			Pattern p = Pattern.compile(regExp);
			Matcher m = p.matcher(etLoginPwd.getText().toString());
			if(m.find() && !Tools.isEmpty(etLoginPwd.getText().toString())){
				showDialog("密码要求长度在6~16位字符之间，至少包含数字、字母（区分大小写）、符号中的2种，不能包含空格、&符号。请重新输入", "知道了", new MyDialogListener() {
					@Override
					public void onSure() {
						etLoginPwd.setText("");
						etLoginPwd.setFocusable(true);
						etLoginPwd.requestFocus();
					}
				});
			}
		}else{
			isEtLoginPwdChecked = true;
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
		// Each of the three callbacks re-checks the fields; beforeTextChanged still sees the old
		// text, and the later callbacks correct the state.
		isVerificationLogin();
	}
	@Override
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
		isVerificationLogin();
	}
	@Override
	public void afterTextChanged(Editable s) {
		isVerificationLogin();
	}

	/**
	 ** 描述：输入框是否输入
	 */
	public void isVerificationLogin() {
		// Fields are trimmed, so whitespace-only input counts as empty and keeps Next disabled.
		if (Tools.isEmpty(etCode.getText().toString().trim())
				|| Tools.isEmpty(etLoginPwd.getText().toString().trim())
				|| Tools.isEmpty(etAnswer.getText().toString().trim())) {
			btnNext.setBackgroundResource(R.drawable.btn_yes_grey);
			btnNext.setEnabled(false);
		} else {
			btnNext.setBackgroundResource(R.drawable.btn_yes);
			btnNext.setEnabled(true);
		}
	}
	
	/**
	 * 发送短信验证码
	 */
	private void toGetMsgCode(){
		try {
			BaseRequest stringRequest = new SendMessageRequest(Constant.ACCOUNTMOBILE, "005", 
					new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					try {
						// Only a false result is handled; a success needs no action because the
						// countdown is already running. A missing result field throws
						// JSONException, which is only printed.
						if(!NetUtil.getBody(response).getBoolean("result")){
							if(NetUtil.getBody(response).optInt("typecode", 0) == 1001){
								// Typecode 1001 opens the gesture login screen when
								// Constant.ISSETGESTURE is set, otherwise the password login
								// screen, both with index 0.
								Constant.ISLOGIN = false;
								Bundle b = new Bundle();
								if(Constant.ISSETGESTURE){
									b.putInt("index", 0);
									goToOthers(AccountUserGestureLoginActivity.class, b);
								}else{
									b.putInt("index", 0);
									goToOthers(AccountUserLoginActivity.class, b);
								}
							}else{
								String errorMsg = NetUtil.getBody(response).getString("tips");
								showDialog(errorMsg, ResUtils.getString(R.string.tv_sure), null);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Stops the countdown, and posting 0 makes the handler show the retry label at
					// once.
					task.cancel();
					handler.sendEmptyMessage(0);
					showDialog(ResUtils.getString(R.string.network_connection_timeout), ResUtils.getString(R.string.already_know), null);
				}}, this) ;
			// Tagging with the activity lets requests be cancelled as a group by tag in Volley.
			stringRequest.setTag(this);
			queue.add(stringRequest);
		}catch(Exception e){}
	}
	
	/**
	 * 验证码发送成功后，计时任务
	 */
	public void doTask(){
		// Runs on the timer thread. From 90, ticks post 89, 88 … 0, and the 0 message shows retry.
		position--;
		Message message = new Message();
		message.what = position;
		// One tick past zero, the task cancels itself, after 91 ticks in all. The -1 it still
		// posts falls into the handler's retry branch again.
		if(position == -1){
			task.cancel();
		}
		handler.sendMessage(message);
	}
	
	/**
	 * 函数名称 : getQuestion
	 * 功能描述 : 设置交易密码安全问答的问题
	 */
	public void getQuestion(){
		try{
			// The single-argument form asks only for the question; toNext uses the form that also
			// carries the password, answer and code.
			BaseRequest stringRequest = new FindPayPWDRequest(Constant.ACCOUNTMOBILE, 
					new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					System.out.println("我是在找回交易密码的安全问题："+response);
					// Defaults to true, so a reply without a result field is still shown, with an
					// empty question if that field is also missing.
					if(NetUtil.getBody(response).optBoolean("result",true))
					{
						String question = NetUtil.getBody(response).optString("question","");
						tvQuestion.setText(question);
						
					}else if(NetUtil.getBody(response).optInt("typecode", 0) == 1001){
						Constant.ISLOGIN = false;
						Bundle b = new Bundle();
						if(Constant.ISSETGESTURE){
							b.putInt("index", 0);
							goToOthers(AccountUserGestureLoginActivity.class, b);
						}else{
							b.putInt("index", 0);
							goToOthers(AccountUserLoginActivity.class, b);
						}
						
					}
				}}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Failures are only logged, so the question text stays blank.
						System.out.println("我是找回密码的安全问题："+error);
					}}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		}catch(Exception e){
		}
	}
	
	/**
	 * 拨打电话提示
	 * @param msg
	 */
	public void initPopup(String msg){
		// Inflated with no parent; it replaces the dialog's window content after show() below.
		View v = LayoutInflater.from(this).inflate(R.layout.account_user_take_money_popup_sy, null);
		TextView tvContent = (TextView) v.findViewById(R.id.account_user_take_money_popup_i_knoww);
		tvContent.setText(msg);
		tvContent.setGravity(Gravity.CENTER);
		tvContent.setTextSize(16);
		TextPaint tp = tvContent.getPaint();
        tp.setFakeBoldText(true);
		// Variable names and ids are crossed: tvCall holds the exit id labelled "取消", and tvExit
		// holds the to_bind id labelled "呼叫". onClick dispatches by id.
		TextView tvCall = (TextView) v.findViewById(R.id.take_money_popup_exit);
		TextView tvExit = (TextView) v.findViewById(R.id.take_money_popup_to_bind);
		tvCall.setText("取消");
		tvCall.setTextSize(16);
		tvExit.setText("呼叫");
		tvExit.setTextSize(16);
		TextPaint textB= tvExit.getPaint();
		textB.setFakeBoldText(true);
		tvExit.setOnClickListener(this);
		tvCall.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = builder.create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(v);
	}
	/**
	 * 函数名称 : toNext
	 * 功能描述 : 点击下一步，进入设置交易密码第二步
	 */
	public void toNext(){
		try{
			// Sends the mobile together with the trimmed login password, answer and SMS code.
			BaseRequest stringRequest = new FindPayPWDRequest(Constant.ACCOUNTMOBILE, 
					etLoginPwd.getText().toString().trim(), 
					etAnswer.getText().toString().trim(), 
					etCode.getText().toString().trim(), new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					System.out.println("我是找回交易密码第一步："+response);
					// Defaults to false here, unlike getQuestion, so a reply without a result
					// field falls through to the error branches.
					if(NetUtil.getBody(response).optBoolean("result",false))
					{
						// Next is disabled before leaving, so it cannot resubmit while the next
						// screen opens.
						btnNext.setBackgroundResource(R.drawable.btn_yes_grey);
						btnNext.setEnabled(false);
						goToOthersF(AccountUserManagerResetBuyPasswordActivity.class);
					}
					else if(NetUtil.getBody(response).optInt("typecode", 0) == 1001){
						Constant.ISLOGIN = false;
						Bundle b = new Bundle();
						if(Constant.ISSETGESTURE){
							b.putInt("index", 0);
							goToOthers(AccountUserGestureLoginActivity.class, b);
						}else{
							b.putInt("index", 0);
							goToOthers(AccountUserLoginActivity.class, b);
						}
						
					}
					else
					{
						// With no tips field, an empty message is shown.
						String errorMsg = NetUtil.getBody(response).optString("tips","");
						showDialog(errorMsg, ResUtils.getString(R.string.tv_sure), null);
					}
				}}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure only shows a dialog; the fields and button state are
						// left unchanged.
						showDialog(ResUtils.getString(R.string.network_connection_timeout), ResUtils.getString(R.string.already_know), null);
					}
				}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		}catch(Exception e){
		}
	}
}
