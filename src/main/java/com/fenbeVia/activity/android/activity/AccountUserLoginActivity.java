/*
 * Runs the phone-number and password login screen. It reads a routing index and several flags from
 * the launching intent, wires the inputs and buttons, and asks the server whether a captcha and a
 * forgot-password button are needed. Every text edit re-runs isVerificationLogin, which enables
 * the login button only when the fields required by the current captcha mode are filled. loginIn
 * posts the credentials: a failed result refreshes the captcha and clears the password, while a
 * success saves the account and encrypted password to SharedPreferences, updates shared Constant
 * flags and hands off to goToByIndex or a web page. All Volley requests are tagged with this
 * activity so onDestroy can cancel them, and a migration dialog can download and open an installer
 * package on a worker thread.
 */
package com.fenbeVia.activity.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.easemob.chat.EMChatManager;
import com.easemob.easeuix.HuanxinKefuHelper;
import com.easemob.easeuix.utils.CommonUtils;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.MyApplication;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyDialogListener;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.InviteFriendsRequest;
import com.fenbeVia.activity.net.LoginRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.QuestionListRequest;
import com.fenbeVia.activity.net.StartImageType2Request;
import com.fenbeVia.activity.net.Tokentions;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ResUtils;
import com.fenbeVia.activity.utils.ToastUtil;
import com.fenbeVia.activity.utils.Tools;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, text-change, focus and dialog-confirm listener, so onClick, the
 * three TextWatcher callbacks, onFocusChange and onSure all react to the views registered in
 * info().
 */
public class AccountUserLoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener,MyDialogListener{
	private String Down_String;
	private EditText etAccount,etPassword,etVerificationCode;
	private LinearLayout llVerificationCode,llBody,llpassword;
	private Button btnLogin,btn_forget_psw;
	private TextView tvError,tv_url_homelink;
	private TextView tvToRegister,tvForgetPassword;
	private LinearLayout ivReturn;
	private ImageView ivVerifiactionImg;
	private ImageLoader loader;
	/**
	 * index selects where the back button and a successful login lead (see onClick, onKeyDown and
	 * goToByIndex); details_type is only forwarded to DetailsActivity when index is 2.
	 */
	private int index, details_type;
//	用于记录输入密码时，是否需要显示验证码框 judge是否需要验证码   默认是2，1是需要
	private String ifCheckCode ="2";
	//用于标记是否向服务器发起过请求，并且明确返回需要弹出验证码，如果没有则不需要填写验证码也可以发起登录请求。这样做的目的是为了减少用户输入操作
	private boolean isCanVerification = true;
	/**
	 * url is the captcha image endpoint assigned in info(); bidId is forwarded only by the index
	 * 23 branch of goToByIndex.
	 */
	private String url = "",bidId ="";
	private SharedPreferences sp;
	/**
	 * webviewIndex picks the post-login path: 0 routes through goToByIndex, 1 just finishes, and 2
	 * follows the saved start-picture type.
	 */
	private int webviewIndex = 0;
	private String webviewUrl = "";
	private ToggleButton tb_ispsd_show;//密码是否显示的toggleButton

	//登录时光标样式一些控件
	private LinearLayout account_user_linearlayout;
	private LinearLayout ll_bewteen_psw_verifycode;
	private ImageView iv_phone_num,iv_psd,iv_verifycode;//手机号，密码 前方的图标
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_user_login);
		info();
	}
	
	/**
	 * Set to true when goToByIndex sends a freshly logged-in user to gesture-password setup; being
	 * static, it outlives this activity instance.
	 */
	public static boolean isFromLoginActivity = false;
	/**
	 * Called once from onCreate after setContentView, because every findViewById here needs the
	 * inflated layout.
	 */
	public void info() {
		Constant.SAVEMONEYSHOWDIALOG=true;
		sp = initSP(sp);
		// Extras come either wrapped in an "intentData" bundle or as plain intent extras. Only the
		// wrapped form carries details_type, bidId and the webview fields, so the other branches
		// fall back to details_type 1, an empty bidId and webviewIndex 0; with no extras at all
		// index becomes 1 and isNeedLoginHuanxin keeps its true default.
		Bundle bundle2 = getIntent().getBundleExtra("intentData");
		if (bundle2 != null) {
			index = bundle2.getInt("index",1);
			details_type = bundle2.getInt("details_type", 1);
			bidId = bundle2.getString("bidId");
			webviewIndex = bundle2.getInt("webviewIndex",0);
			webviewUrl = bundle2.getString("webviewUrl","");
			isNeedLoginHuanxin = bundle2.getBoolean(HuanxinKefuHelper.isNeedLoginHuanxin,true);
		} else {
			Bundle intent = getIntent().getExtras();
			if (intent != null) {
				index = intent.getInt("index", 1);
				isNeedLoginHuanxin = intent.getBoolean(HuanxinKefuHelper.isNeedLoginHuanxin,true);
			}else{
				index = 1;
			}
			
			bidId = "";
			details_type = 1;
		}
		llBody = (LinearLayout) findViewById(R.id.account_user_login_body);
		llBody.setOnClickListener(this);

		tvToRegister = (TextView) findViewById(R.id.account_user_login_registerr);
		tv_url_homelink = (TextView) findViewById(R.id.tv_url_homelink_login);
		tv_url_homelink.setOnClickListener(this);
		tvForgetPassword = (TextView) findViewById(R.id.account_user_login_forgetpassword);
		llVerificationCode = (LinearLayout) findViewById(R.id.account_user_login_code_ll);
		etPassword = (EditText) findViewById(R.id.account_user_login_et_psw);
		llpassword = (LinearLayout) findViewById(R.id.account_user_login_et_ll);
		tvError = (TextView) findViewById(R.id.account_user_login_tv_error);
		// tvError starts hidden and empty; loginIn shows the server tips in it when
		// Constant.isMigrate is not 1.
		tvError.setText("");
		tvError.setVisibility(View.GONE);
		ivReturn = (LinearLayout) findViewById(R.id.account_user_login_iv_return);
		btnLogin = (Button) findViewById(R.id.account_user_login_btn);
		etAccount = (EditText) findViewById(R.id.account_user_Login_et_account);
		account_user_linearlayout = (LinearLayout)findViewById(R.id.account_user_linearlayout);
		// Losing focus on the account field triggers the 11-character length check in
		// onFocusChange.
		etAccount.setOnFocusChangeListener(this);

		etVerificationCode = (EditText) findViewById(R.id.account_user_login_et_verification_code);
		etVerificationCode.addTextChangedListener(this);
		ivVerifiactionImg = (ImageView) findViewById(R.id.account_user_login_et_verification_img);

		btnLogin.setOnClickListener(this);
		ivReturn.setOnClickListener(this);
		tvToRegister.setOnClickListener(this);
		ivVerifiactionImg.setOnClickListener(this);

		// Together with the verification-code field above, all three inputs share this activity as
		// TextWatcher, so editing any of them re-evaluates the login button and the field icons.
		etAccount.addTextChangedListener(this);
		etPassword.addTextChangedListener(this);


		// startTypecode only queues a request, and Volley delivers its callback on the main thread
		// after info() has returned. By then url, btn_forget_psw and ll_bewteen_psw_verifycode
		// below are assigned, which that callback and toGetVerificationImage rely on.
		startTypecode();
		// Both fields start empty, so this sets the initial grey, disabled login button.
		isVerificationLogin();
		url = Constant.URL_WAP + "/v2/Login/getKaptchaImage";
		tb_ispsd_show = (ToggleButton) findViewById(R.id.tb_isloginpsd_show_login);
		//密码显示或者不显示的开关
		tb_ispsd_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					ToastUtil.toast(AccountUserLoginActivity.this,"密码显示：开");
					// Switching between the visible and hidden password input types keeps the
					// typed text; the cursor is then put back at the end so typing continues after
					// the existing characters.
					etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);  
				}else{
					ToastUtil.toast(AccountUserLoginActivity.this,"密码显示：关");
					etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);  
				}
				Tools.editTextToLast(etPassword);//将EditText的光标放到末尾
				
			}
		});
		btn_forget_psw = (Button) findViewById(R.id.btn_forget_psw_accountuser_login);
		btn_forget_psw.setOnClickListener(this);
		
		ll_bewteen_psw_verifycode = (LinearLayout) findViewById(R.id.ll_bewteen_psw_verifycode);
		iv_phone_num = (ImageView) findViewById(R.id.iv_phone_num_account_user_login);
		iv_psd = (ImageView) findViewById(R.id.iv_psd_account_user_login);
		iv_verifycode = (ImageView)findViewById(R.id.iv_inputcode_login);
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Sends a security-question list request each time the screen resumes. The response is
		// only logged and errors are ignored, so it does not change the login flow.
		BaseRequest stringRequest = new QuestionListRequest(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				System.out.println("我是在登录之前做了判断的请求了一次安全问题："+response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, this);
		stringRequest.setTag(this);
		queue.add(stringRequest);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_user_login_iv_return:// 按返回键
			// Hides the soft keyboard before leaving so it does not stay over the next screen.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);    
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			Bundle b = new Bundle();
			// The return destination follows index. 1, 100 and any unlisted value reopen
			// HomeActivity with index 1, 12 reopens it with index 2, 2 and 22 reopen the details
			// or transfer screen for Constant.ConstId, and 0 just closes this screen; every branch
			// finishes this activity.
			if (index == 1) {
				b.putInt("index", 1);
				goToOthers(HomeActivity.class, b);
				finish();
			} else if (index == 2) {
				Intent details_intent = new Intent(this, DetailsActivity.class);
				details_intent.putExtra("bidId", Constant.ConstId);
				details_intent.putExtra("details_type", details_type);
				startActivity(details_intent);
				finish();
			} else if (index == 100) {
				b.putInt("index", 1);
				goToOthers(HomeActivity.class, b);
				finish();
			} else if (index == 22) {
				Intent details_intent = new Intent(this, Details_TransferActivity.class);
				details_intent.putExtra("bidId", Constant.ConstId);
				startActivity(details_intent);
				finish();
			} else if (index == 0) {
				finish();
			} else if (index == 12) {//从活动页面过来登录的
				b.putInt("index", 2);
				goToOthers(HomeActivity.class, b);
				finish();
			} else {
				b.putInt("index", 1);
				goToOthers(HomeActivity.class, b);
				finish();
			}
			break;
		case R.id.account_user_login_btn:
			loginIn();
			break;
		case R.id.btn_forget_psw_accountuser_login:
			// When Constant.isMigrate is not 1, the password reset page opens in WebViewActivity;
			// during migration the native RetrievepasswordActivity is used instead.
			if (Constant.isMigrate != 1) {
				Intent in = new Intent(this, WebViewActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("titleName", "找回密码");
				mBundle.putString("url", "https://passport.example/register/resources/m/forget.html?service=https://portal.example/login");
				in.putExtras(mBundle);
				startActivity(in);
			} else {
				Intent in_two = new Intent(this,
						RetrievepasswordActivity.class);
				startActivity(in_two);
			}
			break;
		case R.id.account_user_login_registerr:

			if (Constant.isMigrate != 1) {// 不在迁移时间内
				goToOthers(AccountUserRegisterActivity.class);
			}else{
				// During migration, registration is replaced by the download dialog from
				// initPopup, whose button fetches and opens the new client package.
				initPopup("即日起，"+Constant.siteName+"将启动运营并替\n代示例理财，旧平台停止注册\n请您下载安装「"+Constant.siteName+"」客户端\n继续使用");
			}
			
			break;
		case R.id.account_user_login_body:
			// Tapping the empty body area is treated like leaving the account field. A non-empty
			// number shorter than 11 characters, for example "1380013", opens a dialog whose
			// confirm (onSure) clears the field and refocuses it.
			if (etAccount.getText().toString().length() < 11
					&& !Tools.isEmpty(etAccount.getText().toString())) {
				showDialog(ResUtils.getString(R.string.input_correct_phone_num), ResUtils.getString(R.string.already_know),this);
			}
			break;
		case R.id.account_user_login_et_verification_img:
			// 更新验证码
			ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap bitmap) {
					if (bitmap != null) {
						ivVerifiactionImg.setImageBitmap(bitmap);
					}
				}
			}, 0, 0, null, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {

				}
			}) {

				@Override
				public Map<String, String> getHeaders() {
					Map<String, String> headers = new HashMap<String, String>();
					String userAgent = System.getProperty("http.agent");
					headers.put("User-agent", userAgent+ "Android App Ver2.0");
					return headers;
				}
			};
			request.setTag(this);
			queue.add(request);
			break;
		default:
			break;
		}
	}

	//登录时候请求数据
	private void loginIn() {
		// Checks run in order: a short non-empty account first, then connectivity. The request is
		// built only when both pass, and the network dialog passes null instead of this as its
		// listener.
		if (etAccount.getText().toString().length() < 11&& !Tools.isEmpty(etAccount.getText().toString())) {
			showDialog(ResUtils.getString(R.string.input_correct_phone_num), ResUtils.getString(R.string.already_know),this);
		}else if(!Tools.isConnectNet(this)){
			showDialog(ResUtils.getString(R.string.network_connection_timeout),
					ResUtils.getString(R.string.already_know), null);
		}else{
		try {
			// An empty captcha is sent as null rather than "". ifCheckCode goes along to tell the
			// server whether captcha mode is on ("1") or off ("2").
			BaseRequest stringRequest = new LoginRequest(etAccount.getText().toString(), null,
					etPassword.getText().toString(), Tools.isEmpty(etVerificationCode.getText().toString()) ? null : etVerificationCode.getText().toString(), ifCheckCode, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							int ret = NetUtil.getRet(response);
							// The server time from the head is stored in Constant.CURRENTTIME for
							// every response, before ret is checked.
							Constant.CURRENTTIME = NetUtil.getHead(response).optString("currenttime");
							if (ret == 200) {
								JSONObject body = NetUtil.getBody(response);
								JSONObject head = NetUtil.getHead(response);
								NetUtil.getPhone(response);
								try {
									// Outside migration the server tips are always shown in
									// tvError, and the success path hides it again further down.
									// During migration only code "201" shows its tips, as a
									// dialog.
									if (Constant.isMigrate != 1) {
										tvError.setVisibility(View.VISIBLE);
										tvError.setText(body.getString("tips"));
									}else{
										if(body.optString("code").equals("201")){
											showDialog(body.getString("tips"), ResUtils.getString(R.string.already_know),null);
										}
									}
									//根据count判断是否需要验证码
									if (body.optInt("count", 1) == 2) {
										ifCheckCode = "1";
										llVerificationCode.setVisibility(View.VISIBLE);
										ll_bewteen_psw_verifycode.setVisibility(View.VISIBLE);
										isCanVerification = false;
									}
									// A missing or false result counts as a failed login. In
									// migration mode, codes "0010" and "0005" also show the
									// download dialog with a migrated-account or
									// closed-registration message.
									if (!body.optBoolean("result", false)) {

										if(Constant.isMigrate == 1){
										if(body.optString("code").equals("0010")){
											initPopup("您的账户已迁移至新平台「"+Constant.siteName+"」，请您下载安装「"+Constant.siteName+"」客户端后登录");
										}
										if(body.optString("code").equals("0005")){
											initPopup("即日起，"+Constant.siteName+"将启动运营并替\n代示例理财，旧平台停止注册\n请您下载安装「"+Constant.siteName+"」客户端\n后重新注册");
										}
										}

										//账号密码错误
										toGetVerificationImage();
										etPassword.setText("");
									} else {
										// A success resets ifCheckCode to "2", so the next login
										// starts without a captcha unless the server asks for one
										// again.
										ifCheckCode = "2";

										// A homelinkFlag of "1" or "3" leaves Constant.ISEMPINSIDE
										// untouched, and any other value clears it. A missing
										// homelinkFlag throws JSONException, which the catch below
										// only prints, so none of the later saving or navigation
										// runs.
										if (head.getString("homelinkFlag").equals("1") || head.getString("homelinkFlag").equals("3")) {
											// 员工
										} else {
											Constant.ISEMPINSIDE = false;// 普通用户
										}
										if (Constant.isMigrate != 1) {
											tvError.setVisibility(View.GONE);
										}
										SharedPreferences.Editor et = sp.edit();
										// When the typed account differs from the saved one, the
										// gesture-password preferences and flags are reset. If a
										// stored account was present, the chat SDK's conversations
										// are also deleted and it logs out.
										if (!etAccount.getText().toString().equals(sp.getString("account", ""))) {
											// 切换了账号，重置手势密码相关状态
											et.remove("GesturePassowrd");
											et.putBoolean("is_first_to_gesture", true);
											et.remove("isMoneyShow");
											Constant.ISSETGESTURE = false;
											Constant.isGestureOut = true;
											Constant.is_need_set_gesture_pwd = true;//是否需要设置手势密码
											if(sp.getString("account", "") !="") {
												EMChatManager.getInstance().deleteAllConversation();//清除环信记录
												EMChatManager.getInstance().logout();
											}
										} else {
											// For the same account, the gesture flags are set to
											// require setup only when no gesture password is
											// stored.
											String gesturePwd = sp.getString(
													"GesturePassowrd", "");
											if (Tools.isEmpty(gesturePwd)) {
												Constant.isGestureOut = true;
												Constant.ISSETGESTURE = false;
												Constant.is_need_set_gesture_pwd = true;//是否需要设置手势密码
											}
										}
										// Login state is published to Constant and the preferences
										// before any navigation. The button is greyed and disabled
										// so a second tap cannot submit again while the screen is
										// being left.
										Constant.ISLOGIN = true;
										et.putBoolean("isLogin", true);
										Constant.ACCOUNTMOBILE = etAccount.getText().toString();
										btnLogin.setBackgroundResource(R.drawable.btn_yes_grey);
										btnLogin.setEnabled(false);
										InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow (getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
										et.putString("account", etAccount.getText().toString());
										//将密码保存到本地之前进行加密
										String psd = MyApplication.getInstance().sharedPreferencesFactory.encryptPwd(etPassword.getText().toString());
										et.putString("password",psd);
										et.putBoolean("is_login", true);//用于判断是否登录了
										et.commit();
										// Reports result code 3 to a caller that started this
										// screen for a result.
										setResult(3);
										//在崩溃上报中标记当前用户
										CrashReport.setUserId(Constant.ACCOUNTMOBILE);
										
										// In migration mode, code "0011" also requests a benefits
										// page through User_quanyi, which may open a WebView and
										// finish this screen.
										if (Constant.isMigrate == 1 && body.optString("code").equals("0011")) {
											User_quanyi(body.optString("url"), Constant.ACCOUNTMOBILE);
										}
										//@极速贷款审核拒绝后，登录时会用到调到此界面
										if (index == 26) {
											// For index 26 the chat account login is delegated to
											// CommonUtils with isNeedLoginHuanxin, and goToByIndex
											// is skipped below.
											CommonUtils.createAccountToLoginHuanxin(etAccount.getText().toString(),index,AccountUserLoginActivity.this,isNeedLoginHuanxin);
										}
										if (webviewIndex == 0) {
											if(index != 26){//当是极速贷登录的时候不要在此跳转了
												goToByIndex();
											}
										}else if(webviewIndex == 1){
											finish();
										}else if(webviewIndex == 2){//启动的时候进行跳转，即启动图，根据不同的类型进行相应的跳转
											// type 1 网页，2 接口获取
											int type = sp.getInt("start_picture_type",1);
											if(type == 1){
												finish();
												Intent intent = new Intent(AccountUserLoginActivity.this, WebViewActivity.class);
												Bundle b = new Bundle();
												b.putString("url", sp.getString("start_picture_url", ""));
												b.putString("titleName", "");
												intent.putExtra("webviewIndex", 2);
												intent.putExtras(b);
												intent.putExtra("index", 1);
												startActivity(intent);
											}else if(type == 2){
												startImageType2Request();
											}
										}
										// Runs on every successful login, whichever route was
										// started above.
										newThread(getApplicationContext());
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								// A non-200 ret and a Volley error both show the same busy toast
								// and leave the screen as it is.
								ToastUtil.toast("服务器繁忙，请稍后再试！");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							System.out.println("错误函数"+error);
							ToastUtil.toast("服务器繁忙，请稍后再试！");
						}
					},this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	}

	/**
	 *   判断验证码状态    判断登录输入框//重写方法改变背景颜色
	 */
	public void isVerificationLogin() {
		if (isCanVerification) {
			if (!Tools.isEmpty(etAccount.getText().toString().trim()) && !Tools.isEmpty(etPassword.getText().toString().trim())) {
				btnLogin.setBackgroundResource(R.drawable.u35);
				btnLogin.setEnabled(true);
			} else {
				btnLogin.setBackgroundResource(R.drawable.btn_yes_grey);
				btnLogin.setEnabled(false);
			}
		} else {
			// With a captcha required, for example account "13800000000", password "abc12" and
			// code "7k3q", the button stays grey because the trimmed password has only 5
			// characters. Without captcha mode the same input enables it, since only a non-empty
			// account and password are checked.
			if (!Tools.isEmpty(etAccount.getText().toString().trim()) && !Tools.isEmpty(etPassword.getText().toString().trim()) && etPassword.getText().toString().trim().length()>=6 && !Tools.isEmpty(etVerificationCode.getText().toString().trim())) {
				btnLogin.setBackgroundResource(R.drawable.u35);
				btnLogin.setEnabled(true);
			} else {
				btnLogin.setBackgroundResource(R.drawable.btn_yes_grey);
				btnLogin.setEnabled(false);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// All three TextWatcher callbacks re-run the check. beforeTextChanged still sees the old
		// text, so the state left after an edit comes from the later two calls.
		isVerificationLogin();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		isVerificationLogin();
	}
	/**
	 * account_login 安全输入 根据输入框光标改变图标背景
	 */
	@Override
	public void afterTextChanged(Editable s) {
		isVerificationLogin();
		// Each field's icon switches between its filled and empty drawable according to the
		// trimmed content. The code icon is updated only while the captcha row is visible.
		if(!etAccount.getText().toString().trim().equals("")){
			iv_phone_num.setImageResource(R.drawable.login_psd);
		}else{
			iv_phone_num.setImageResource(R.drawable.login_psd_no_input);
		}
		if(!etPassword.getText().toString().trim().equals("")){
			iv_psd.setImageResource(R.drawable.login_phone_num);
		}else{
			iv_psd.setImageResource(R.drawable.login_phone_num_no_input);
		}
		if(llVerificationCode.getVisibility()==View.VISIBLE){
			if(!etVerificationCode.getText().toString().trim().equals("")){
				iv_verifycode.setImageResource(R.drawable.login_verifycode);
			}else{
				iv_verifycode.setImageResource(R.drawable.login_verifycode_no_input);
			}
		}
	}
	//更新验证码
	public void toGetVerificationImage() {
		// Loads a new captcha into ivVerifiactionImg; a null bitmap or an error keeps the old
		// image. The tag lets onDestroy cancel the request.
		ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				if (bitmap != null) {
					ivVerifiactionImg.setImageBitmap(bitmap);
				}
			}
		}, 0, 0, null, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {

			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				String userAgent = System.getProperty("http.agent");
				headers.put("User-agent", userAgent + "Android App Ver2.0");
				return headers;
			}
		};
		request.setTag(this);
		queue.add(request);
	}
	
	/**
	 * Sends a logged-in user on according to index. Some branches call finish() here, others only
	 * call the inherited goToOthers or goToOthersF, and unlisted values open HomeActivity with
	 * index 1 and finish.
	 */
	public void goToByIndex() {
		Bundle b = new Bundle();
		switch (index) {
			case 0:
				finish();
				break;
			case 1:
				// 已登录但尚未设置手势密码时先去设置手势密码
				if (Constant.ISLOGIN && !Constant.ISSETGESTURE && Constant.is_need_set_gesture_pwd
						&& sp.getString("GesturePassowrd", "") == "") {
					b.putBoolean("is_btn_back_visible", false);
					b.putInt("index", 0);
					b.putString("tv_title_gesture", ResUtils.getString(R.string.account_user_manager_set_gestrure_password));
					b.putBoolean("isFromLoginActivity", true);
					isFromLoginActivity = true;
					goToOthersF(AccountUserUpdateGesturePwdActivity.class, b);
					break;
				}
				b.putInt("index", 3);
				goToOthersF(HomeActivity.class, b);
				finish();
				break;
			case 2:
				Intent details_intent = new Intent(this, DetailsActivity.class);
				details_intent.putExtra("bidId", Constant.ConstId);
				details_intent.putExtra("details_type", details_type);
				startActivity(details_intent);
				finish();
				break;
			case 4:
				b.putInt("index", 4);
				goToOthersF(HomeActivity.class, b);
				break;
			case 6:
				b.putString("mobile", etAccount.getText().toString());
				goToOthersF(AccountUserVerificationEmpSureMessageActivity.class, b);
				break;
			case 7:
				b.putInt("index", 1);
				goToOthersF(HomeActivity.class, b);
				break;
			case 314:// 标的列表
				b.putInt("position", 4);
				b.putBoolean("isInvestFragment", true);
				// The investment-list cases set the shared Constant.isInvestRegular flag: false
				// for InvestActivity at positions 4 and 2, true for RegularTreasureActivity at
				// positions 2 and 4.
				Constant.isInvestRegular = false;
				System.out.println("position----密码登录---314");
				goToOthers(InvestActivity.class, b);
				break;
			case 312:// 收益宝
				b.putInt("position", 2);
				b.putBoolean("isInvestFragment", true);
				Constant.isInvestRegular = false;
				goToOthers(InvestActivity.class, b);
				break;
			case 326:// 充值记录
				goToOthersF(AccountUserMoneyHistoryActivity.class);
				break;

			case 322:// 定期产品列表
				b.putInt("position", 2);
				Constant.isInvestRegular = true;
				goToOthers(RegularTreasureActivity.class, b);
				break;
			case 324:// 债权转让
				b.putInt("position", 4);
				Constant.isInvestRegular = true;
				goToOthers(RegularTreasureActivity.class, b);
				break;
				
			case 10:

				b.putString("mobile", etAccount.getText().toString());
				goToOthersF(AccountUserVerificationEmpSureMessageActivity.class,
						b);
				break;

			case 5:// HomeFragment
				b.putInt("index", 3);
				goToOthersF(HomeActivity.class, b);
				break;

			case 11:
				b.putString("mobile", etAccount.getText().toString());
				goToOthersF(AccountUserSafeQuestionAndPasswordActivity.class, b);
				finish();
				break;
			case 8:// 更新银行卡
				b.putString("mobile", etAccount.getText().toString());
				goToOthersF(AccountUserUpdateBankCardActivity.class, b);
				break;
			case 9:// 绑定银行卡
				b.putString("mobile", etAccount.getText().toString());
				goToOthersF(AccountUserBindBankCardActivity.class, b);
				break;
			case 100:
				b.putInt("index", 1);
				goToOthersF(HomeActivity.class, b);
				break;	
			case 12:
				b.putInt("index", 2);
				goToOthersF(HomeActivity.class, b);
				break;
			case 13:
				goToOthersF(AccountUserMangerUpdateBuyPasswordActivity.class);
				break;
			case 14:
				goToOthersF(AccountUserMangerUpdateLoginPasswordActivity.class);
				break;
			case 15:// 提现
				goToOthersF(AccountUserTakeMoneyActivity.class);
				break;
			case 16://跳转到修改真实姓名界面
				b.putString("mobile", Constant.ACCOUNTMOBILE);
				goToOthersF(AccountUserTrueNameActivity.class, b);
				finish();
				break;
			case 17:
				b.putString("mobile", etAccount.getText().toString());
				goToOthersF(AccountUserUpdateBankCardActivity.class, b);
				break;
			case 18:
				b.putString("mobile", Constant.ACCOUNTMOBILE);
				goToOthersF(AccountUserVerificationEmpActivity.class, b);
				break;
			case 19:// 跳转到设置界面
				goToOthersF(PushSettingActivity.class);
				break;
			case 20:
				goToOthersF(AccountUserTakeMoneyActivity.class);
				break;
			case 21://跳转到出借记录页面
				goToOthersF(Details_MakeActivity.class);
				break;
			case 22://跳转到债权转让页面。
				Intent details_intent_01 = new Intent(this, Details_TransferActivity.class);
				details_intent_01.putExtra("bidId", Constant.ConstId);
				startActivity(details_intent_01);
				finish();
				break;
			case 23:
				Intent details_end_intent = new Intent(this, Details_endActivity.class);
				// Case 23 forwards the bidId taken from the intent, whereas cases 2 and 22 use
				// Constant.ConstId.
				details_end_intent.putExtra("bidId", bidId);
				startActivity(details_end_intent);
				finish();
				break;
			case 24:
				goToOthersF(AccountUserManagerActivity.class);
				break;
			case 25:
				goToOthersF(InvestStatisticsActivity.class);
				break;
			default:
				b.putInt("index", 1);
				goToOthersF(HomeActivity.class, b);
				finish();
				break;
		}
	}


	/**输入焦点离开时校验手机号是否不足11位*/
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only a loss of focus is checked. A non-empty account shorter than 11 characters opens
		// the same dialog as loginIn.
		if(!hasFocus){
			if (etAccount.getText().toString().length() < 11
					&& !Tools.isEmpty(etAccount.getText().toString())) {
				showDialog(ResUtils.getString(R.string.input_correct_phone_num), ResUtils.getString(R.string.already_know),this);
			}
		}
		
	}
	
	
    @Override
    public void onSure() {
      // Confirm callback for the phone-length dialogs, which pass this as their listener. It
      // clears the invalid account and moves focus back so the user can retype it.
      etAccount.setText("");
              etAccount.setFocusable(true);
              etAccount.requestFocus();
    }
    

    //返回键处理方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	// Only the first BACK event (repeat count 0) navigates, so holding the key does not
	    	// fire repeatedly. Destinations match the return button, except that index 2 and 22
	    	// start their screens without calling finish() here, and every key returns false as
	    	// not consumed.
	    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	    		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);    
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				Bundle b = new Bundle();
				if (index == 1) {
					b.putInt("index", 1);
					goToOthers(HomeActivity.class, b);
					finish();
				} else if (index == 2) {
					Intent details_intent = new Intent(this, DetailsActivity.class);
					details_intent.putExtra("bidId", Constant.ConstId);
					details_intent.putExtra("details_type", details_type);
					startActivity(details_intent);
				} else if(index==100){
					b.putInt("index", 1);
					goToOthers(HomeActivity.class, b);
					finish();
				}else if(index==22){
					Intent details_intent = new Intent(this, Details_TransferActivity.class);
					details_intent.putExtra("bidId", Constant.ConstId);
					startActivity(details_intent);
				}else if(index == 0){
					finish();
				}
				else if (index == 12) {
					b.putInt("index", 2);
					goToOthers(HomeActivity.class, b);
					finish();
				} else {
					b.putInt("index", 1);
					goToOthers(HomeActivity.class, b);
					finish();
				}
	    	}
	               return false ;
    }
	@Override
	protected void onDestroy() {
		// Cancelling by the this tag drops every queued or running request started by this screen,
		// so no Volley callback touches its views after destruction.
		queue.cancelAll(this);
		super.onDestroy();
	}
	
	public void requestInvitationFridens(){
		// Requests the invite-friends page. When result is true it opens pageUrl in
		// WebViewActivity with the share title, content and image, forwards webviewIndex and
		// finishes. Otherwise typecode picks a follow-up: 1001 clears ISLOGIN and reopens a login
		// screen (the gesture one when a gesture is set), 1011 opens the true-name screen, 1021
		// the safety-question screen, 1031 and 1033 bank-card binding, and 1032 home. Other codes
		// and errors do nothing.
		BaseRequest stringRequest = new InviteFriendsRequest(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				int ret = NetUtil.getRet(response);
				if (ret == 200) {//返回的状态值
					if (NetUtil.getBody(response).optBoolean("result", false)) {
						Intent intent = new Intent(AccountUserLoginActivity.this,WebViewActivity.class);
						intent.putExtra("titleName", "");
						intent.putExtra("webviewIndex", webviewIndex);
						intent.putExtra("url", NetUtil.getBody(response).optString("pageUrl"));
						Bundle b = new Bundle();
						b.putString("sharedTitle", NetUtil.getBody(response).optString("sharedTitle"));
						b.putString("sharedContent", NetUtil.getBody(response).optString("sharedContent"));
						b.putString("sharedImgUrl", NetUtil.getBody(response).optString("sharedImgUrl"));
						intent.putExtras(b);
						intent.putExtra("index", 1);
						startActivity(intent);
						finish();
					}else{
						if(NetUtil.getBody(response).optInt("typecode") == 1001){
							Constant.ISLOGIN = false;
							Bundle b1 = new Bundle();
							b1.putInt("index", 5);
							b1.putInt("webviewIndex", 2);
							if (Constant.ISSETGESTURE) {
								goToOthersF(AccountUserGestureLoginActivity.class, b1);
							} else {
								goToOthersF(AccountUserLoginActivity.class, b1);
							}
						}else if(NetUtil.getBody(response).optInt("typecode") == 1011){
							Bundle b = new Bundle();
							b.putInt("index", 16);
							b.putInt("webviewIndex", webviewIndex);
							b.putString("mobile", sp.getString("account", ""));
							goToOthers(AccountUserTrueNameActivity.class, b);//跳转到修改真实姓名界面
							finish();
						}
						else if(NetUtil.getBody(response).optInt("typecode") == 1031){
							Bundle args = new Bundle();
							args.putInt("index", 5);
							args.putInt("webviewIndex", 2);
							args.putString("mobile", sp.getString("account", ""));
							goToOthersF(AccountUserBindBankCardActivity.class, args);
						}else if(NetUtil.getBody(response).optInt("typecode") == 1032){
							Bundle args = new Bundle();
							args.putInt("index", 1);
							goToOthersF(HomeActivity.class, args);
							finish();
						}else if(NetUtil.getBody(response).optInt("typecode") == 1033){
							Bundle args = new Bundle();
							args.putInt("index", 5);
							args.putInt("webviewIndex", 2);
							args.putString("mobile", sp.getString("account", ""));
							goToOthersF(AccountUserBindBankCardActivity.class, args);
						}else if(NetUtil.getBody(response).optInt("typecode") == 1021){
							Bundle b = new Bundle();
							b.putInt("index", 11);
							b.putInt("webviewIndex", webviewIndex);
							b.putString("mobile", sp.getString("account", ""));
							goToOthers(AccountUserSafeQuestionAndPasswordActivity.class, b);
							finish();
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		},this);
		stringRequest.setTag(this);
		queue.add(stringRequest);
	}
	
	/**
	 * 弹出未绑定银行卡的提示框
	 * code == 1 充值时未绑卡，其他为未完成绑卡
	 */
	public void initPopup(int code) {
		// Builds the bind-card prompt from the same popup layout: code 1 selects the recharge
		// text, and any other value the incomplete-binding text. Its two buttons use this activity
		// as their click listener.
		View v = LayoutInflater.from(this).inflate(R.layout.account_user_take_money_popup_sy,null);
		TextView tvExit = (TextView) v.findViewById(R.id.take_money_popup_exit);
		TextView tvBind = (TextView) v.findViewById(R.id.take_money_popup_to_bind);
		//弹出去绑定卡或完成绑定卡的按钮
		TextView tv_text = (TextView) v.findViewById(R.id.account_user_take_money_popup_i_knoww);
		if (code == 1) {
			tv_text.setText("您尚未绑定银行卡，无法完成充值");
		} else {
			tv_text.setText("您尚未完成银行卡绑定，无法进行相关操作");
		}

		tvExit.setOnClickListener(this);
		tvBind.setOnClickListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The popup view is set on the dialog window after show(), so it replaces the builder's
		// empty default content. The dialog is kept in the shared dialog field.
		dialog = builder.create();
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(v);
	}
	//下载迁移的东西。
	private AlertDialog dialog;
	public void initPopup(String one_string) {
		View v = LayoutInflater.from(this).inflate(R.layout.account_user_take_money_popup_sy,null);
		TextView tvExit_bown = (TextView) v.findViewById(R.id.take_money_popup_exit);
		TextView tvBind = (TextView) v.findViewById(R.id.take_money_popup_to_bind);
		//弹出去绑定卡或完成绑定卡的按钮
		TextView tv_text = (TextView) v.findViewById(R.id.account_user_take_money_popup_i_knoww);
		tv_text.setText(one_string);
		tvBind.setText("去下载");
		tvExit_bown.setText("取消");
		// The download button starts networkTask on a new thread, because downLoadFile does
		// blocking network and file I/O that Android does not allow on the main thread. It then
		// dismisses the dialog.
		tvBind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(AccountUserLoginActivity.this, "正在下载，完成后会提示安装请耐心等待。。", Toast.LENGTH_SHORT).show();
				new Thread(networkTask).start();
				dialog.cancel();
			}
			});
		tvExit_bown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
			});
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = builder.create();
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(v);
	}
	/**
	 * 获取登录页配置：是否显示忘记密码、是否需要验证码
	 */
	public void startTypecode() {
		BaseRequest stringRequest = new StartImageType2Request(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (NetUtil.getRet(response) == 200) {
					// A true isShowForgetPwd shows the forgot-password button. False or missing
					// hides it and shows the text link and account_user_linearlayout instead.
					if (NetUtil.getBody(response).optBoolean("isShowForgetPwd", false)) {
						btn_forget_psw.setVisibility(View.VISIBLE);
					} else {
						btn_forget_psw.setVisibility(View.GONE);
						tvForgetPassword.setVisibility(View.VISIBLE);
						account_user_linearlayout.setVisibility(View.VISIBLE);
					}

					//需要验证码的功能
					if (NetUtil.getBody(response).optBoolean("isUseCaptcha", false)) {
						llVerificationCode.setVisibility(View.VISIBLE);
						ll_bewteen_psw_verifycode.setVisibility(View.VISIBLE);
						isCanVerification = false;
						toGetVerificationImage();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		},this);
		stringRequest.setTag(this);
		queue.add(stringRequest);
	}
	private void startImageType2Request(){
		// Type-2 start-picture flow: sends the saved start_picture_url, and on a true result
		// finishes before launching WebViewActivity with the returned pageUrl. The typecode
		// handling resembles requestInvitationFridens, but passes index 5, and 1032 and 1033 both
		// open home.
		BaseRequest stringRequest = new StartImageType2Request(sp.getString("start_picture_url", ""), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				int ret = NetUtil.getRet(response);
				if (ret == 200) {//返回的状态值
					if (NetUtil.getBody(response).optBoolean("result", false)) {
						finish();
						Intent intent = new Intent(AccountUserLoginActivity.this,WebViewActivity.class);
						Bundle b = new Bundle();
						b.putString("url", NetUtil.getBody(response).optString("pageUrl"));
						b.putString("titleName", "");
						intent.putExtra("webviewIndex", 2);
						intent.putExtras(b);
						intent.putExtra("index", 1);
						startActivity(intent);
					}else{
						if(NetUtil.getBody(response).optInt("typecode") == 1001){
							Constant.ISLOGIN = false;
							Bundle b1 = new Bundle();
							b1.putInt("index", 5);
							b1.putInt("webviewIndex", 2);
							if (Constant.ISSETGESTURE) {
								goToOthersF(AccountUserGestureLoginActivity.class, b1);
							} else {
								goToOthersF(AccountUserLoginActivity.class, b1);
							}
						}else if(NetUtil.getBody(response).optInt("typecode") == 1011){
							Bundle b = new Bundle();
							b.putInt("index", 5);
							b.putString("mobile", sp.getString("account", ""));
							goToOthersF(AccountUserTrueNameActivity.class, b);//跳转到修改真实姓名界面
							finish();
						}
						else if(NetUtil.getBody(response).optInt("typecode") == 1031){
							Bundle b1 = new Bundle();
							b1.putInt("index", 5);
							b1.putInt("webviewIndex", 2);
							b1.putString("mobile", sp.getString("account", ""));
							goToOthersF(AccountUserBindBankCardActivity.class, b1);
						}else if(NetUtil.getBody(response).optInt("typecode") == 1032){
							Bundle b1 = new Bundle();
							b1.putInt("index", 1);
							goToOthersF(HomeActivity.class, b1);
						}else if(NetUtil.getBody(response).optInt("typecode") == 1033){
							Bundle b1 = new Bundle();
							b1.putInt("index", 1);
							goToOthersF(HomeActivity.class, b1);
						}else if(NetUtil.getBody(response).optInt("typecode") == 1021){
							Bundle b = new Bundle();
							b.putString("mobile", Constant.ACCOUNTMOBILE);
							b.putInt("index", 5);
							// This second "mobile" entry overwrites the first, so the saved
							// account rather than Constant.ACCOUNTMOBILE is what gets sent.
							b.putString("mobile", sp.getString("account", ""));
							goToOthersF(AccountUserSafeQuestionAndPasswordActivity.class, b);
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		},this);
		stringRequest.setTag(this);
		queue.add(stringRequest);
	}
	/**
	 * 迁移之后获取权益
	 */
	public void User_quanyi(String banner_url, String mobile) {
		// Requests the benefits page for banner_url and mobile. A true result opens pageUrl in
		// WebViewActivity with index_cool 1 and finishes; a non-200 ret shows a network toast, and
		// Volley errors are ignored.
		BaseRequest stringRequest = new Tokentions(banner_url, mobile, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (200 == NetUtil.getRet(response)) {
							try {
								if (NetUtil.getBody(response).optBoolean("result", false)) {
									Intent intent = new Intent(AccountUserLoginActivity.this,WebViewActivity.class);
									intent.putExtra("titleName", "");
									intent.putExtra("index_cool", 1);
									intent.putExtra("url", NetUtil.getBody(response).optString("pageUrl"));
									startActivity(intent);
									finish();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else
							Toast.makeText(AccountUserLoginActivity.this,"网络获取异常", Toast.LENGTH_SHORT).show();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				},this);
				stringRequest.setTag(this);
				queue.add(stringRequest);
	}
	/* 子线程 下载apk */
	@Override
	protected File downLoadFile(String httpUrl) {
		// The target file comes from the inherited updateApkFile and is returned whatever happens.
		// On an IOException or a malformed URL it is deleted, which the exists() check in
		// networkTask uses to skip the install.
		final File file = updateApkFile();
		try {
			URL url = new URL(httpUrl);
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				is = conn.getInputStream();
				fos = new FileOutputStream(file);
				byte[] buf = new byte[256];
				conn.connect();
				double count = 0;
				if (conn.getResponseCode() >= 400) {
					Toast.makeText(AccountUserLoginActivity.this,"连接超时", Toast.LENGTH_SHORT).show();
				} else {
					// count is never changed, so the loop copies 256 bytes at a time until read
					// reports end of stream or the stream is null.
					while (count <= 100) {
						if (is != null) {
							int numRead = is.read(buf);
							if (numRead <= 0) {
								break;
							} else {
								fos.write(buf, 0, numRead);
							}
						} else {
							break;
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
			} finally {
				// The finally block disconnects and closes both streams on success and after an
				// IOException alike.
				if (conn != null) {
					conn.disconnect();
				}
				closeQuietly(fos);
				closeQuietly(is);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			file.delete();
		}
		return file;
	}

	/**
	 * The Handler is created without a Looper argument while the activity is being constructed, so
	 * it binds to the main thread. handleMessage, and with it the installer launch, therefore runs
	 * there even though the download posts from a worker thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String val = b.getString("value");
			openFile(new File(val));// 跳到安装界面
		}

	};

	Runnable networkTask = new Runnable() {

		@Override
		public void run() {
			// 在子线程中下载apk，完成后通知主线程安装
			Message msg = new Message();
			Bundle data = new Bundle();
			// Downloads from Constant.downLoadUrl. When no file remains nothing is posted;
			// otherwise the file path travels under "value" and handleMessage turns it back into a
			// File.
			File apk = downLoadFile(Constant.downLoadUrl);
			if (!apk.exists()) {
				return;
			}
			String result = apk.toString();
			data.putString("value", result);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	};

	private void openFile(File file) {

		Log.e("OpenFile", file.getName());
		Intent intent = new Intent();
		// Hands the package to whichever activity handles the package-archive MIME type.
		// FLAG_ACTIVITY_NEW_TASK starts it in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
	//极速贷款审核拒绝后，登录时会用到调到此界面
	private boolean isNeedLoginHuanxin = true;

}
