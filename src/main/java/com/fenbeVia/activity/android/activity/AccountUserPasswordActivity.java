/*
 * Runs the account security settings screen and reads the stored gesture password from shared
 * preferences to choose the "设置" or "修改" wording and to set the global gesture flag. Row clicks
 * open the other password screens. The gesture row opens a dialog that asks for the login
 * password. Confirming compares the trimmed input with the decrypted stored "password" value, and
 * a match opens the gesture screen with the chosen title. While the dialog is up, every text
 * change re-checks whether confirm may be pressed. A network request run from info() shows or
 * hides the "find payment password" row.
 */
package com.fenbeVia.activity.android.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.MyApplication;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.StartImageType2Request;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ResUtils;
import com.fenbeVia.activity.utils.ToastUtil;
import com.fenbeVia.activity.utils.Tools;

import org.json.JSONObject;

/**
 * @discription 设置
 */

public class AccountUserPasswordActivity extends BaseActivity implements
		TextWatcher {
	private RelativeLayout updateLoginPwd, safeQuestion, gesture_password,getBackBuyPwd;
	private SharedPreferences sp;// 保存数据
	private Handler handler;
	/**
	 * Read once in info(); an empty value means no gesture password is stored, which drives the
	 * row label, the global flag and the popup wording.
	 */
	private String gesturePwd;// 数据
	private TextView userpass_textinfo,userpass_title_back;
	private RelativeLayout updateBuyPwd;
	private EditText etPassword;
	private AlertDialog dialog;
	private TextView take_money__ok;
	/**
	 * Title picked in initPopup and passed as "tv_title_gesture" to the gesture screen once the
	 * login password matches.
	 */
	private String tv_gesture;
	private boolean isUpdateGesturePwd = false;
	private TextView tvToggleState;// ToggleButton显示状态的文本控件
	private boolean tbState = false;// ToggleButton状态值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_userpass);
		info();
	}

	public void info() {
		// Must come before the "GesturePassowrd" read below, which uses this preferences object.
		sp = initSP(sp);
		handler = new Handler();
		safeQuestion = (RelativeLayout) findViewById(R.id.manager_setting_safequestion);// 安全问题
		gesture_password = (RelativeLayout) findViewById(R.id.gesture_password);// 设置手势密码
		userpass_textinfo = (TextView) findViewById(R.id.userpass_textinfo);
		gesturePwd = sp.getString("GesturePassowrd", "");
		updateLoginPwd = (RelativeLayout) findViewById(R.id.manager_update_login_password);
		updateBuyPwd = (RelativeLayout) findViewById(R.id.manager_update_buy_password);//修改支付密码
		getBackBuyPwd=(RelativeLayout)findViewById(R.id.manager_getback_buy_password);//找回支付密码
		userpass_title_back = (TextView) findViewById(R.id.userpass_title_back);//返回
		
		// The global Constant.ISSETGESTURE is kept in step with whether a gesture password is
		// stored, so other screens see the same answer.
		if (Tools.isEmpty(gesturePwd)) {
			userpass_textinfo.setText("设置");
			tbState = false;
			Constant.ISSETGESTURE = false;
			SharedPreferences.Editor et = sp.edit();
			et.commit();
		} else {
			userpass_textinfo.setText("修改");
			Constant.ISSETGESTURE = true;
			tbState = true;
		}
		// 监听
		safeQuestion.setOnClickListener(this);
		gesture_password.setOnClickListener(this);
		updateLoginPwd.setOnClickListener(this);
		updateBuyPwd.setOnClickListener(this);
		getBackBuyPwd.setOnClickListener(this);
		userpass_title_back.setOnClickListener(this);
		
		// Needs getBackBuyPwd assigned above, because the response callback changes its
		// visibility.
		startTypecode();//查询是否显示找回支付密码
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.manager_update_login_password:// 修改登录密码
			goToOthers(AccountUserMangerUpdateLoginPasswordActivity.class);
			break;
		case R.id.manager_update_buy_password:// 修改支付密码
			goToOthers(AccountUserMangerUpdateBuyPasswordActivity.class);
			break;
		case R.id.manager_getback_buy_password://忘记支付密码
			goToOthers(AccountUserManagerGetBackBuyPasswordActivity.class);
			break;
		case R.id.gesture_password:// 手势
			// Set only when a stored gesture password exists; nothing here resets it to false.
			if (!Tools.isEmpty(gesturePwd)) {
				isUpdateGesturePwd = true;
			}
			initPopup();
			break;
		case R.id.manager_setting_safequestion:// 设置安全问题
			showDialog("如您忘记安全问题与答案，请准备好本人身份证联系客服400-0000-000",ResUtils.getString(R.string.already_know),null);
			break;
		case R.id.userpass_title_back:
			finish();
			break;
		// These two ids live in the popup view, not the layout; they reach this switch because
		// initPopup registers this activity on them and assigns dialog and etPassword first.
		case R.id.tv_cancle:
			dialog.dismiss();
			break;
		case R.id.tv_change_shoushi:

			MyApplication application = ((MyApplication) getApplication());
			// The stored value is encrypted; the registration screen writes it with encryptPwd
			// under the same key, so decryptPwd gives back the plain login password to compare
			// against.
			String password = MyApplication.getInstance().sharedPreferencesFactory.decryptPwd(sp.getString("password", ""));
			// Input is trimmed before comparing, so "abc " matches a stored "abc", but the stored
			// password itself is not trimmed.
			if ((etPassword.getText().toString()).trim().equals(password)) {
				etPassword.setText("");
				dialog.dismiss();
				Bundle b=new Bundle();
				b.putString("tv_title_gesture", tv_gesture);
				// The title string tells the gesture screen whether it is setting or changing,
				// matching the wording shown in the popup.
				goToOthersF(
						AccountUserUpdateGesturePwdActivity.class,b);

			} else {
				dialog.dismiss();
				// On a wrong password the popup is closed and the field cleared, so the next try
				// starts from an empty dialog.
				showDialog("密码错误",ResUtils.getString(R.string.tv_sure), null);
				etPassword.setText("");
				tbState = false;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @discription 手势密码弹出框
	 */
	public void initPopup() {
		View v = LayoutInflater.from(this).inflate(
				R.layout.account_user_password_popup, null);
		ToggleButton password_visib_take = (ToggleButton) v
				.findViewById(R.id.password_visib_take);
		TextView passwrod_i_know = (TextView) v
				.findViewById(R.id.account_user_take_passwrod_i_know);// 提示

		TextView tv_title_popup = (TextView) v
				.findViewById(R.id.tv_reset_gesture_login_psd_popup_account_user_password);// 弹出框标题
		// Same emptiness test as in info(), so the popup wording always matches the row label.
		if (!Tools.isEmpty(gesturePwd)) {
			passwrod_i_know.setText("请输入您的理财账户登录密码，以修改手势密码");
			tv_title_popup.setText("修改手势密码");
			tv_gesture = "修改手势密码";
		} else {
			passwrod_i_know.setText("请输入您的理财账户登录密码，以设置手势密码");
			tv_title_popup.setText("设置手势密码");
			tv_gesture = "设置手势密码";
		}

		etPassword = (EditText) v.findViewById(R.id.account_edit_password);
		// This activity is the watcher, so each keystroke in the popup runs isBeforeVerification
		// through the three callbacks below.
		etPassword.addTextChangedListener(this);

		TextView take_money_no = (TextView) v.findViewById(R.id.tv_cancle);// 取消
		take_money__ok = (TextView) v.findViewById(R.id.tv_change_shoushi);// 确定

		// Set before the listener is attached, so this reset fires no toast.
		password_visib_take.setChecked(false);
		password_visib_take
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							ToastUtil.toast(AccountUserPasswordActivity.this,
									"密码显示：开");
							// Switching the input type moves the caret, which is why
							// editTextToLast is called after either branch.
							etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							ToastUtil.toast(AccountUserPasswordActivity.this,
									"密码显示：关");
							etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
						Tools.editTextToLast(etPassword);// 点击设置编辑光标选择到最后面
					}
				});

		// Sets the initial grey and disabled state for an empty field; it needs etPassword and
		// take_money__ok, which are both assigned above.
		isBeforeVerification();

		take_money_no.setOnClickListener(this);
		take_money__ok.setOnClickListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = builder.create();
		// The custom view is placed into the window after show(), replacing the builder's default
		// content.
		dialog.show();

		Window w = dialog.getWindow();
		w.setContentView(v);
		// An AlertDialog whose content has no text editor when it is created blocks the soft
		// keyboard with these flags, so they are cleared to let the password field take input.
		w.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// All three watcher callbacks run the same check; beforeTextChanged still sees the old
		// text, so the result from afterTextChanged is the one that stays.
		isBeforeVerification();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		isBeforeVerification();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		isBeforeVerification();
	}

	/**
	 * @updata 如果输入框的内容不为空，则可以进行下一步操作
	 */
	public void isBeforeVerification() {
		// Trimmed, so input made only of spaces, such as "   ", keeps the confirm button grey and
		// disabled.
		if (Tools.isEmpty(etPassword.getText().toString().trim())) {
			take_money__ok.setEnabled(false);
			take_money__ok
					.setBackgroundResource(R.drawable.modify_gesture_pwd_grey);
		} else {
			take_money__ok
					.setBackgroundResource(R.drawable.modify_gesture_pwd_blue);
			take_money__ok.setEnabled(true);
		}
	}
	/**
	 * 查询是否显示找回支付密码
	 */
	public void startTypecode(){
		BaseRequest stringRequest = new StartImageType2Request(
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Only a ret of 200 changes the row; any other code, and any network
						// error, leaves its visibility as the layout set it.
						switch (NetUtil.getRet(response)) {
						case 200:
							JSONObject body = NetUtil.getBody(response);
							// A missing "isShowForgetPwd" key counts as false, so the row is
							// hidden.
							boolean isShowForgetPwd = body.optBoolean("isShowForgetPwd",false);
							if(isShowForgetPwd){
								getBackBuyPwd.setVisibility(View.VISIBLE);
							}else{
								getBackBuyPwd.setVisibility(View.GONE);
							}
							break;
						default:

							break;
						}
					}
				}, new Response.ErrorListener() {// 失败

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}, this);
		// Tagged with the activity so the queue can cancel this request by that tag.
		stringRequest.setTag(this);
		queue.add(stringRequest);
	}
}
