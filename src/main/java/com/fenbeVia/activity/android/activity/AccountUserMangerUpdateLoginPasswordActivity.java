/*
 * Lets a signed-in user change the login password by entering the old password, an SMS code, and
 * the new password twice. Tapping the get-code link sends the SMS request and starts a 90-second
 * countdown: a Timer thread calls doTask each second, which posts the remaining seconds to a
 * main-thread Handler that swaps the link for the countdown text. Every text change re-runs
 * isVerificationLogin, which enables submit only when all four fields hold text and a code has
 * been requested. On success the new password is stored encrypted in preferences and the screen
 * closes; a 1001 typecode sends the user to gesture or password login instead.
 */
package com.fenbeVia.activity.android.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.MyApplication;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyOnTouchListener;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.ResetLoginPWDRequest;
import com.fenbeVia.activity.net.SendMessageRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ResUtils;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUserMangerUpdateLoginPasswordActivity extends BaseActivity implements OnDismissListener, TextWatcher,
		OnFocusChangeListener,MyOnTouchListener{
	private LinearLayout llReturn;//返回
	private LinearLayout llBody;//背景
	private EditText etOldPwd;//原始密码
	private EditText etCode;//验证码
	private EditText etNewPwd1;//新密码1
	private EditText etNewPwd2;//新密码2
	private Button btnToUpdate;//确定修改登录密码 按钮
	private SharedPreferences sp;
	private TextView tvGetCode;//获取验证码按钮
	private LinearLayout llCoding;//验证码框下倒计时布局
	private TextView tvCoding;//验证码框下倒计时
	private TextView tvPhone;//手机号
	private ToggleButton tb;
	/**
	 * Which input last gained focus: 1 old password, 2 code, 3 first new password, 4 second new
	 * password, 0 none yet; the show-password toggle uses it to pick the field that keeps its
	 * drawables and gets its cursor moved to the end.
	 */
	private int etIndex =0;
	private LinearLayout layout_change_jiaoyi_pwd;
	private Handler handler;
    /**
     * Reset to 90 on each code request; doTask decrements before posting, so the first value shown
     * is 89.
     */
    private int position=90;//时间 秒
    /**
     * Once set it stays true for this activity instance, even if the SMS request then fails.
     */
    private boolean update_huoqued = false; //是否获取过验证码，只有获取过才可以提交密码修改
    private Timer timer;
    /**
     * Replaced on every code request, because a java.util.Timer refuses to schedule a TimerTask
     * that has been cancelled.
     */
    private TimerTask task;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_user_manager_update_login_password);
		info();
		sp=initSP(sp);
		// Built in onCreate on the main thread, so messages sent from the Timer thread are handled
		// on the UI thread. msg.what carries the seconds left: above zero shows the countdown,
		// zero or below restores the link as "重新获取".
		handler=new Handler(new Handler.Callback() {
			@SuppressLint("ResourceAsColor")
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what>0){
					tvGetCode.setVisibility(View.GONE);
					llCoding.setVisibility(View.VISIBLE);
					tvCoding.setText(msg.what+"秒后");
				}
				if(msg.what<=0){
					tvGetCode.setVisibility(View.VISIBLE);
					llCoding.setVisibility(View.GONE);
					tvGetCode.setText("重新获取");
				}
				return false;
			}
		});
	}
	
	/**
	 * @Title: info 
	 * @Description: 获取控件、设置事件监听
	 */
	public void info(){
		// Binds every view and listener. It must run before any text watcher fires, because
		// isVerificationLogin reads all four inputs and the submit button.
		tb=(ToggleButton) findViewById(R.id.update_login_pwd_show_pwd);//密码显示控件
		llCoding=(LinearLayout) findViewById(R.id.update_login_message_codeing_ll);
		tvCoding=(TextView) findViewById(R.id.update_login_message_codeing_tv);
		llReturn=(LinearLayout) findViewById(R.id.account_user_manager_update_login_password_ll_return);
		etOldPwd=(EditText) findViewById(R.id.update_login_pwd_old_pwd);
		Tools.setEdittextCursorVis(etOldPwd);
		etOldPwd.setOnFocusChangeListener(this);
		// Touch 背景
		llBody = (LinearLayout) findViewById(R.id.update_login_pwd_body);
		this.setMyOnTouchListener(this);
		llBody.setOnTouchListener(this);
		llBody.setOnClickListener(this);
		etCode=(EditText) findViewById(R.id.update_login_pwd_to_load_msg);
		etCode.setOnFocusChangeListener(this);
		etNewPwd1=(EditText) findViewById(R.id.update_login_pwd_newpwd1);
		etNewPwd2=(EditText) findViewById(R.id.update_login_pwd_newpwd2);
		etNewPwd2.setOnFocusChangeListener(this);
		etNewPwd1.setOnFocusChangeListener(this);
		tvGetCode=(TextView) findViewById(R.id.update_login_pwd_tv_huoqu);
		tvPhone=(TextView) findViewById(R.id.update_login_pwd_tv_phone);
		tvPhone.setText("请输入"+Tools.addPhonePase(Constant.ACCOUNTMOBILE)+"收到的短信验证码。");
		btnToUpdate=(Button) findViewById(R.id.update_login_pwd_to_update);
		btnToUpdate.setOnClickListener(this);
		tvGetCode.setOnClickListener(this);
		llReturn.setOnClickListener(this);
		etCode.addTextChangedListener(this);
		etNewPwd1.addTextChangedListener(this);
		etNewPwd2.addTextChangedListener(this);
		etOldPwd.addTextChangedListener(this);
		// Sets the submit button to match the fields' starting contents before any typing happens.
		isVerificationLogin();
		// Daemon timer, so it does not keep the process alive. This first task is never scheduled;
		// it exists so the first task.cancel() in onClick has an object to cancel.
		timer = new Timer(true);
		task=new TimerTask(){
			@SuppressLint("ResourceAsColor") @Override
			public void run() {
				doTask();
			}
			
		};

		// Set before the listener is attached, so no toast appears when the screen opens.
		tb.setChecked(false);
		tb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Toast toast = Toast.makeText(AccountUserMangerUpdateLoginPasswordActivity.this, "密码显示：开", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 300);
					toast.show();
					// The visible-password variation shows the characters; the plain password
					// variation masks them. Changing the input type can move the cursor, which is
					// why the switch below calls editTextToLast on the focused field.
					etOldPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
						etNewPwd1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
						etNewPwd2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
				} else {
					Toast toast = Toast.makeText(AccountUserMangerUpdateLoginPasswordActivity.this, "密码显示：关", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 300);
					toast.show();
					etOldPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
						etNewPwd1.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
						etNewPwd2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				}
				// Clears the compound drawables of every field except the focused one. With
				// etIndex 0, all four are cleared and no cursor is moved.
				switch (etIndex) {
				case 1:
					etCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					etNewPwd1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					etNewPwd2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					Tools.editTextToLast(etOldPwd);
					break;
				case 2:
					etOldPwd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					etNewPwd1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					etNewPwd2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					Tools.editTextToLast(etCode);
					break;
				case 3:
					etOldPwd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					etCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					etNewPwd2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					Tools.editTextToLast(etNewPwd1);
					break;
				case 4:
					etOldPwd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					etCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					etNewPwd1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					Tools.editTextToLast(etNewPwd2);
					break;

				default:
					etCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					etNewPwd1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					etNewPwd2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					etOldPwd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					break;
				}
			}
		});
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so analytics time this page only while it is in the
		// foreground.
		MobclickAgent.onPageStart("AccountUserMangerUpdateLoginPasswordActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountUserMangerUpdateLoginPasswordActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread so doTask no longer posts countdown messages after the activity
		// is gone.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/*------------头部-------------*/
		case R.id.account_user_manager_update_login_password_ll_return://头部 返回
			finish();
			break;
		//获取短信验证码 
		case R.id.update_login_pwd_tv_huoqu:
			toGetMsgCode();
			update_huoqued = true;
			position=90;
			task.cancel();
			task = new TimerTask() {

				@Override
				public void run() {
					doTask();

				}
			};
			timer.schedule(task,0,1000);
			isVerificationLogin();
			break;
		case R.id.update_login_pwd_to_update:
			// The comparison is exact, and the request sends etNewPwd2
			// exactly as typed.
			if(etNewPwd1.getText().toString().equals(etNewPwd2.getText().toString())){
				toUpdateLoginPwd();
				
			}else{
				// On a mismatch only the second new-password field is cleared, and it gets focus
				// for re-entry.
				showDialog("两次输入的登录密码不同，请重新输入！", "知道了", null);
				etNewPwd2.setText("");
				etNewPwd2.setFocusable(true);
				etNewPwd2.requestFocus();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * @Title: toGetMsgCode
	 * @Description: 获取验证码
	 */
	private void toGetMsgCode(){
		try {
			// Sends the account mobile number with the code "003" as given. The success listener
			// acts only on a false result: typecode 1001 clears the login flag and opens gesture
			// login if a gesture is set, otherwise password login, both with index 14.
			BaseRequest stringRequest = new SendMessageRequest(Constant.ACCOUNTMOBILE,"003",
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								if(!NetUtil.getBody(response).getBoolean("result")){
									if(NetUtil.getBody(response).optInt("typecode", 0)==1001){//登陆信息已过期。
										Constant.ISLOGIN=false;
										Bundle b= new Bundle();
										if(Constant.ISSETGESTURE){
											b.putInt("index", 14);
											goToOthersF(AccountUserGestureLoginActivity.class,b);
										}else{
											b.putInt("index", 14);
											goToOthersF(AccountUserLoginActivity.class,b);
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A network failure stops the countdown and posts 0 at once, so the
							// user can request a code again right away.
							task.cancel();
							handler.sendEmptyMessage(0);
							showDialog(ResUtils.getString(R.string.network_connection_timeout), ResUtils.getString(R.string.already_know), null);
						}
					},this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {

		}
	}
	
	/**
	 * @Title: doTask 
	 * @Description: 定时任务使用
	 */
	@SuppressLint("ResourceAsColor") public void doTask(){
		// Runs on the timer thread once a second. Trace: 90 becomes 89 and is posted, and so on
		// down to 0, which shows "重新获取". The next tick makes -1, cancels the task, and still posts
		// -1, which the handler treats the same as 0.
		position--;
		Message message=new Message();
		message.what=position;
		if(position==-1){
			task.cancel();
		}
		handler.sendMessage(message);
		
	}
	@Override
	public void onDismiss() {
		// Restores the window to full opacity when a popup closes.
		getWindowSetAlpha(this, 1.0f);
	}
	/**
	 * @Title: toUpdateLoginPwd 
	 * @Description: 修改登录密码
	 */
	public void toUpdateLoginPwd(){
		try {
			// The new password is taken from the second field; onClick has already checked that it
			// equals the first.
			BaseRequest stringRequest = new ResetLoginPWDRequest(Constant.ACCOUNTMOBILE,etOldPwd.getText().toString(),etNewPwd2.getText().toString(),etCode.getText().toString(),
					new Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							try {
								System.out.println("我要修改登录密码："+response);
								// Read before the result check, so a response with no "tips" key
								// throws JSONException; the catch only prints it, and no dialog or
								// navigation follows.
								String errorMsg=NetUtil.getBody(response).getString("tips");
								if(NetUtil.getBody(response).optBoolean("result",false) == true){
									// Disables the button at once so the request cannot be sent
									// again before finish takes effect.
									btnToUpdate.setBackgroundResource(R.drawable.btn_yes_grey);
									btnToUpdate.setEnabled(false);
									showToast(AccountUserMangerUpdateLoginPasswordActivity.this, "登录密码修改成功！");
									MyApplication application = (MyApplication) getApplication();
									// Stored in encrypted form under the key "password". commit
									// writes synchronously, so the value is saved before finish().
									String password=MyApplication.getInstance().sharedPreferencesFactory.encryptPwd(etNewPwd2.getText().toString());
									SharedPreferences.Editor et=sp.edit();
									et.putString("password",password);
									et.commit();
									finish();
								}else{
									if(NetUtil.getBody(response).optInt("typecode", 0)==1001){//登陆信息已过期。
										Constant.ISLOGIN=false;
										Bundle b= new Bundle();
										if(Constant.ISSETGESTURE){
											b.putInt("index", 14);
											goToOthersF(AccountUserGestureLoginActivity.class,b);
										}else{
											b.putInt("index", 14);
											goToOthersF(AccountUserLoginActivity.class,b);
										}
									}else{
									// Any other failure shows the server's tips text to the user.
									showDialog(errorMsg,ResUtils.getString(R.string.tv_sure), null);
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					},
					new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							showDialog(ResUtils.getString(R.string.network_connection_timeout), ResUtils.getString(R.string.already_know), null);
						}
					},this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
		}
	}

	/**
	 * All three watcher callbacks re-check the button. beforeTextChanged sees the old text, while
	 * onTextChanged and afterTextChanged see the new text, so the last call decides the final
	 * state.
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
	 * Submit is enabled only if all four trimmed inputs are non-empty and a code has been
	 * requested. For example, four filled fields with no code requested leave the button grey and
	 * disabled, and whitespace alone in any field counts as empty.
	 */
	public void isVerificationLogin(){
		if (!Tools.isEmpty(etCode.getText().toString().trim())
				&& !Tools.isEmpty(etNewPwd1.getText().toString().trim())
				&& !Tools.isEmpty(etNewPwd2.getText().toString().trim())
				&& !Tools.isEmpty(etOldPwd.getText().toString().trim())) {
			if (update_huoqued) {
				btnToUpdate.setBackgroundResource(R.drawable.btn_yes);
				btnToUpdate.setEnabled(true);
			} else {
				btnToUpdate.setBackgroundResource(R.drawable.btn_yes_grey);
				btnToUpdate.setEnabled(false);
			}
		} else {
			btnToUpdate.setBackgroundResource(R.drawable.btn_yes_grey);
			btnToUpdate.setEnabled(false);
		}
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.update_login_pwd_old_pwd:
			String regExp="[一-龥]";
			Pattern p=Pattern.compile(regExp);
			p.matcher(etOldPwd.getText().toString());
			// Only gaining focus updates etIndex; losing focus keeps the last value.
			if(hasFocus){
				etIndex = 1;
			}
			break;
		case R.id.update_login_pwd_to_load_msg:
			if(hasFocus){
				etIndex = 2;
			}
			break;
		case R.id.update_login_pwd_newpwd1:
			if(hasFocus){
				etIndex = 3;
			}
			break;

		case R.id.update_login_pwd_newpwd2:
			if(hasFocus){
				etIndex = 4;
			}
			break;
		}
	}

	@Override
	public void doOnTouch() {
		// Closes the screen when the base class invokes this touch callback, which info()
		// registers through setMyOnTouchListener.
		finish();
		super.doOnTouch();
	}


}
