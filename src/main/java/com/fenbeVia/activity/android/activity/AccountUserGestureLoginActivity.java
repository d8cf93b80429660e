/*
 * Unlocks a saved account with a drawn gesture pattern. onComplete hashes the pattern with
 * Tools.sha256, compares it with the digest stored in shared preferences and, on a match, sends a
 * Volley login request with the stored account and decrypted password. The integer index from the
 * launching intent picks the next screen after login (goToByIndex) and on return or back (onClick,
 * onKeyDown); webviewIndex can override that routing. Failed logins branch on errorType or a
 * migration code into dialogs, a retry or password login. Requests are tagged with the activity so
 * onDestroy can cancel pending ones, and a download popup fetches an installer on a worker thread
 * and passes its path to handler1.
 */
package com.fenbeVia.activity.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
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
import com.fenbeVia.activity.net.StartImageType2Request;
import com.fenbeVia.activity.net.Tokentions;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ResUtils;
import com.fenbeVia.activity.utils.ToastUtil;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.activity.view.myclass.LocusPassWordView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势密码登录界面
 */
public class AccountUserGestureLoginActivity extends BaseActivity implements
		LocusPassWordView.OnCompleteListener {
	/**
	 * Main-thread handler, used only to delay the jump to password login after the third wrong
	 * pattern.
	 */
	private Handler handler;
	
	/**
	 * Read only by the index 23 route in goToByIndex; reset to empty when the intent has no
	 * "intentData" bundle.
	 */
	private String bidId = "";
	
	/**
	 * Forwarded to DetailsActivity for index 2; falls back to 1 when absent.
	 */
	private int details_type = 1;
	
	
	private LocusPassWordView lpv;
	private LinearLayout ivReturn;
	private TextView tvToRegister;
	private TextView tvUserPhone;
	private TextView tvMessage;
	private TextView tvNoLogin;
	private TextView tvForgetPwd;
	private SharedPreferences sp ;
	/**
	 * Wrong patterns still allowed before lockout. onComplete tests for 0 before decrementing, so
	 * two mismatches take it 2 to 1 to 0 and the third mismatch finds 0 and starts the lockout,
	 * giving three tries in all.
	 */
	private int errorCount = 2;
	
	/**
	 * Route code from the launching intent. goToByIndex reads it after login, and onClick and
	 * onKeyDown read it on return; 26 instead hands navigation to
	 * CommonUtils.createAccountToLoginHuanxin.
	 */
	private int index = 0;
	/**
	 * After a successful login, 0 routes by index, 1 only finishes, 2 opens the start-picture
	 * page; for any other value no navigation step runs.
	 */
	private int webviewIndex = 0;
	private String webviewUrl = "";
	/**
	 * Passed to CommonUtils.createAccountToLoginHuanxin when index is 26; defaults to true.
	 */
	private boolean isNeedLoginHuanxin = true;
	
	private String currenttime ;
	private RelativeLayout buttom_user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before info(), which looks up every view with findViewById.
		setContentView(R.layout.account_user_gesture_login);
		info();
	}

	public void info() {
		Constant.SAVEMONEYSHOWDIALOG = true;
		handler = new Handler();
		// sp must be ready here because the account line below and every later pattern check read
		// it.
		sp = initSP(sp);
		// Two launch shapes are accepted: an "intentData" bundle carries the full set of routing
		// values, otherwise only index and the chat flag are read from plain extras, and index
		// becomes 1 when there are no extras at all.
		Bundle extras = getIntent().getBundleExtra("intentData");
		if (extras != null) {
			index = extras.getInt("index", 1);
			bidId = extras.getString("bidId");
			webviewIndex = extras.getInt("webviewIndex", 0);
			webviewUrl = extras.getString("webviewUrl", "");
			details_type = extras.getInt("details_type",1);
			isNeedLoginHuanxin = extras.getBoolean(HuanxinKefuHelper.isNeedLoginHuanxin, true);
		} else {
			Bundle extra = getIntent().getExtras();
			if (extra != null) {
				index = extra.getInt("index", 1);
				isNeedLoginHuanxin = extra.getBoolean(HuanxinKefuHelper.isNeedLoginHuanxin, true);
			} else {
				index = 1;
			}
			bidId = "";
			details_type = 1;
		}
		lpv = (LocusPassWordView) findViewById(R.id.gesture_login_lpv);
		ivReturn = (LinearLayout) findViewById(R.id.gesture_login_return_iv);
		tvToRegister = (TextView) findViewById(R.id.gesture_to_register);
		tvToRegister.setOnClickListener(this);
		tvUserPhone = (TextView) findViewById(R.id.gesture_login_user_phone_tv);
		tvMessage = (TextView) findViewById(R.id.gesture_login_message_tv);
		tvNoLogin = (TextView) findViewById(R.id.gesture_no_login_tv);
		tvForgetPwd = (TextView) findViewById(R.id.gesture_forget_gesture_pwd_tv);
		buttom_user      =   (RelativeLayout) findViewById(R.id.buttom_user);
		tvMessage.setText("");
		// Shows the saved account through Tools.addPhonePase; an empty string is passed when
		// nothing is saved.
		tvUserPhone
				.setText(Tools.addPhonePase(sp.getString("account", "")));
		tvNoLogin.setOnClickListener(this);
		tvForgetPwd.setOnClickListener(this);
		// 绑定按钮点击事件
		ivReturn.setOnClickListener(this);
		lpv.setOnCompleteListener(this);
		// May open the forced re-login dialog before anything is drawn, based on the two global
		// timestamps.
		CommanrTime(Constant.CURRENTTIME, Constant.ENDTIME);
		
	
		
	}

	@Override
	public void onClick(View v) {
		Bundle b = new Bundle();
		
		
		// Return routing: 100, 1 and any other unlisted code open HomeActivity with index 1, 22
		// reopens transfer details for Constant.ConstId, 0 only finishes. onKeyDown repeats this
		// table and adds result 101.
		switch (v.getId()) {
		case R.id.gesture_login_return_iv:// 返回
			
			if(index == 100){
				b.putInt("index", 1);
				goToOthersF(HomeActivity.class, b);
			}else if(index == 1){		
				b.putInt("index", 1);
				goToOthersF(HomeActivity.class, b);
			} else if(index == 22){
				Intent details_intent = new
						Intent(this,Details_TransferActivity.class);
				details_intent.putExtra("bidId", Constant.ConstId);
				startActivity(details_intent);
				finish();
			}else if(index == 0){
				finish();
			}else {
				b.putInt("index", 1);
				goToOthersF(HomeActivity.class, b);
			
			}

			break;

		case R.id.gesture_to_register:// 快速注册
		// The logged-in flag is cleared before leaving so later screens treat the user as logged
		// out.
		Constant.ISLOGIN = false;
			 goToOthers(AccountUserRegisterActivity.class);
			break;

		case R.id.gesture_forget_gesture_pwd_tv:// 忘记手势密码
			Constant.ISLOGIN = false;
			b.putInt("index", 1);
			Log.v("TAG", "账户的手机号:" + Constant.ACCOUNTMOBILE);
			// Falls back to account and password login while the stored pattern digest is kept,
			// unlike the lockout path, which removes it.
			goToOthersF(AccountUserLoginActivity.class, b);
			break;

		case R.id.gesture_no_login_tv:
			    
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class, b);

			break;

		default:
			break;
		}
	}

	/*********************************************************
	 * LocusPassWordView的OnCompleteListener回调，手势绘制完成后调用
	 * 
	 * @param password
	 *            从左上角0开始的序号为密码
	 *********************************************************/

	@Override
	public void onComplete(final String password) {
		// Each new pattern clears the previous message.
		tvMessage.setText("");		
		// With no network the pattern is cleared after 500 ms and is not counted against
		// errorCount.
		if (!Tools.isConnectNet(this)) {
			showDialog(
					ResUtils.getString(R.string.network_connection_timeout),
					ResUtils.getString(R.string.already_know), null);
			lpv.clearPassword(500);
		} else {
			// 只存了图案的摘要，比较摘要
			boolean isRight = sp.getString("GesturePassowrd", ",").equals(Tools.sha256(password));
			if (errorCount == 0 && !isRight) {
				tvMessage.setText("您已连续3次输入错误，请使用用户名密码登录");
				/* 延迟两秒跳转至用户名密码登录界面 */
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 跳转至用户名密码登录界面
						Editor et = sp.edit();
						et.remove("GesturePassowrd");
						et.commit();
						Bundle b = new Bundle();
						b.putInt("index", 1);
						AccountUserLoginActivity.isFromLoginActivity=false;
						goToOthersF(AccountUserLoginActivity.class, b);
					}
				}, 2000);
			} else {
				// 如果密码输入正确
				if (isRight) {
					// The password is stored encrypted and decrypted here; account and pwd are
					// final so the listener and sendGestureLoginRequestAgain can reuse them.
					final String pwd =MyApplication.getInstance().sharedPreferencesFactory.decryptPwd(sp.getString("password", ""));
					final String account = sp.getString("account", "");
					try {
						BaseRequest stringRequest = new LoginRequest(account, "1", pwd, null,"2",
								new Listener<JSONObject>() {
									@Override
									public void onResponse(JSONObject response) {
										// getBoolean("result") throws when the field is missing;
										// the catch below only prints the trace, so the pattern
										// stays on screen.
										JSONObject body = NetUtil.getBody(response);
										try {
											if (body.getBoolean("result")) {
												// With migration on, code "0011" also starts
												// User_quanyi, which may open its own page; the
												// normal success steps below still run.
												if(Constant.isMigrate==1&&body.optString("code").equals("0011")){
													User_quanyi(body.optString("url"), account);								
												}
												Constant.ACCOUNTMOBILE = sp
														.getString("account", "")
														.toString();
												Constant.ISLOGIN = true;
												
												// The server time from the response head becomes
												// Constant.CURRENTTIME, the start time CommanrTime
												// compares when this screen opens again.
												Constant.CURRENTTIME =  NetUtil.getHead(response).optString("currenttime");
												// Result code 3 reports success to a caller that
												// started this screen for a result.
												setResult(3);
												// For index 26 navigation is left to
												// CommonUtils.createAccountToLoginHuanxin, and
												// goToByIndex is skipped below.
												if(index == 26){
													CommonUtils.createAccountToLoginHuanxin(account, index, AccountUserGestureLoginActivity.this, isNeedLoginHuanxin);
												}
												
												if (webviewIndex == 1) {
													finish();
												} else if (webviewIndex == 0) {
													if (index != 26) {
														 System.out.println("当前的index"+index);
														goToByIndex();
												
													}
												} else if (webviewIndex == 2){
													// Type 1 opens the stored start-picture URL
													// directly; type 2 first asks the server for the
													// page URL through startImageType2Request; any other
													// type opens nothing.
													int type = sp.getInt("start_picture_type", 1);												
													if (type == 1) {
														finish();
														Intent intent = new Intent(AccountUserGestureLoginActivity.this, WebViewActivity.class);
														Bundle b = new Bundle();
														b.putString("url", sp.getString("start_picture_url", ""));
														b.putString("titleName", "");
														intent.putExtra("webviewIndex", 2);
														intent.putExtras(b);
														intent.putExtra("index", 1);
														startActivity(intent);
													} else if (type == 2) {
														startImageType2Request();
													}
												}
												
												// Runs after every successful login, whatever route
												// was taken above.
												newThread(AccountUserGestureLoginActivity.this
														.getApplicationContext());
											} else {
											
												// In migration mode codes "0010" and "0005" show the
												// download popup naming Constant.siteName; other
												// codes only clear the pattern.
												if(Constant.isMigrate==1){
													if(body.optString("code").equals("0010")){
														 initPopup("您的账户已迁移至新平台「"+Constant.siteName+"」，请您下载安装「"+Constant.siteName+"」客户端后登录");									
													}
													if(body.optString("code").equals("0005")){
														initPopup("链家理财已全面升级为"+Constant.siteName+"，旧平台停止注册请您下载安装「"+Constant.siteName+"」客户端后重新注册");
													}	
												}else{
													// errorType 2 shows a confirm dialog that wipes the
													// saved login, 1 resends the same request, and
													// anything else shows the server's tips text.
													int errorType = NetUtil.getBody(response).optInt("errorType", 0);
													// A missing "tips" field throws before errorType is
													// checked, so none of the branches below run for
													// that response.
													String tips = body.getString("tips");
													if(errorType == 2){
														showDialog("您的登录密码已被修改，请使用手机号与密码登录", 
																ResUtils.getString(R.string.tv_sure), 
																new MyDialogListener() {
																	@Override
																	public void onSure() {                                                                                                
																		// Confirming clears the logged-in flag, removes
																		// account, password and digest, marks no gesture as
																		// set, then opens password login with the current
																		// index.
																		Constant.ISLOGIN = false;
																		Editor et = sp.edit();
																		et.remove("GesturePassowrd");
																		et.remove("account");
																		et.remove("password");
																		Constant.ISSETGESTURE = false;
																		AccountUserLoginActivity.isFromLoginActivity=false;
																		et.commit();
																		Bundle b = new Bundle();
																		b.putInt("index", index);
																		goToOthersF(AccountUserLoginActivity.class, b);
																	}
																});
														lpv.clearPassword(500);
														
														// Returns early because the pattern was already
														// cleared above, skipping the shared clear at the
														// end of this branch.
														return;
													}else if(errorType == 1){
														sendGestureLoginRequestAgain(account, pwd);
													}else{
														showDialog(tips,ResUtils.getString(R.string.already_know),null);
													}
												}
												
												lpv.clearPassword(500);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										// Volley failures clear the pattern and show a toast;
										// errorCount is left unchanged.
										lpv.clearPassword(500);
										ToastUtil.toast("服务器繁忙，请稍后再试！");
									}
								}, this);
						// The tag lets onDestroy cancel this request with queue.cancelAll(this).
						stringRequest.setTag(this);
						queue.add(stringRequest);
					} catch (Exception e) {
						// A failure while building or queuing the request clears the pattern at
						// once.
						e.printStackTrace();
						lpv.clearPassword();
					}
				} else {
					// Wrong pattern: clear, count the miss, show the message, mark the view with
					// error(), then schedule a delayed clear.
					lpv.clearPassword();
					errorCount--;
					tvMessage.setText("手势错误，请重新输入");
					lpv.error();
					lpv.clearPassword(500);
				}
			}
		}
	}
	
	/**
	 * 再次发送手势登录接口请求
	 * @param account
	 * @param pwd
	 */
	private void sendGestureLoginRequestAgain(final String account,final String pwd){
		// Repeats the login with the same credentials. Success only sets the globals and result 3,
		// then calls goToByIndex; webviewIndex, index 26, migration codes and server time are not
		// handled. Each errorType 1 answer sends another identical request.
		try {
			BaseRequest stringRequest = new LoginRequest(account, "1", pwd, null,"2",
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							JSONObject body = NetUtil.getBody(response);
							try {
								if (body.getBoolean("result")) {
									Constant.ACCOUNTMOBILE = sp
											.getString("account", "")
											.toString();
									Constant.ISLOGIN = true;
									setResult(3);
									goToByIndex();
									newThread(AccountUserGestureLoginActivity.this
											.getApplicationContext());
								} else {
									int errorType = NetUtil.getBody(response).optInt("errorType", 0);
									String tips = body.getString("tips");
									if(errorType == 2){
										showDialog("您的登录密码已被修改，请使用手机号与密码登录", 
												ResUtils.getString(R.string.tv_sure), 
												new MyDialogListener() {
													@Override
													public void onSure() {
														Constant.ISLOGIN = false;
														// Unlike the first dialog, this one also logs out
														// through EMChatManager before the saved login is
														// wiped.
														EMChatManager.getInstance().logout(); // 退出环信登录
														Editor et = sp.edit();
														et.remove("account");
														et.remove("password");
														et.remove("GesturePassowrd");
														et.commit();
														Constant.ISSETGESTURE = false;
														AccountUserLoginActivity.isFromLoginActivity=false;
														Bundle b = new Bundle();
														b.putInt("index", index);
														goToOthersF(AccountUserLoginActivity.class, b);
													}
												});
										lpv.clearPassword(500);
										return;
									}else if(errorType == 1){
										sendGestureLoginRequestAgain(account, pwd);
									}else{
										showDialog(tips,ResUtils.getString(R.string.already_know),null);
									}
									lpv.clearPassword(500);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// Failures here clear the pattern without a toast.
							lpv.clearPassword();
						}
					}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
			e.printStackTrace();
			lpv.clearPassword();
		}
	}

	@Override
	public void onPwdError() {
		// The view calls this for a pattern shorter than four points; errorCount is untouched and
		// the message turns white.
		tvMessage.setText("密码位数不足四位，请重新输入");
		tvMessage.setTextColor(getResources().getColor(R.color.white));
	}

	public void goToByIndex() {
		Bundle b = new Bundle();
		// Maps index to the screen opened after login. Some codes share a target: 1 and 5 open
		// Home with index 3, 6 and 10 open the verification screen, 8 and 17 open bank card
		// update, 15 and 20 open take money. Any code not listed, such as 3, opens Home with index
		// 1 and also finishes.
		switch (index) {
		case 0:
			finish();
			break;
		case 1:
			b.putInt("index", 3);
			goToOthersF(HomeActivity.class, b);
			break;
		case 2: // 详情页
			// Index 2 takes the bid id from Constant.ConstId, not from the bidId field; only index
			// 23 uses bidId.
			Intent details_intent = new Intent(this,DetailsActivity.class);
			details_intent.putExtra("bidId", Constant.ConstId);
			details_intent.putExtra("details_type" ,details_type);
			startActivity(details_intent);
			finish();
			break;
		case 4:
			b.putInt("index", 4);
			goToOthersF(HomeActivity.class, b);
			break;
		case 5:
			b.putInt("index", 3);			
			goToOthersF(HomeActivity.class, b);
			break;
 
		case 6:
			b.putString("mobile", Constant.ACCOUNTMOBILE);
			goToOthersF(AccountUserVerificationEmpSureMessageActivity.class, b);
			break;
		case 7: // 清除手势密码后回首页
			// Index 7 removes the stored digest before going home, so the next unlock has no
			// pattern to match.
			Editor ett = sp.edit();
			ett.remove("GesturePassowrd");
			ett.commit();
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class, b);
			break;
		case 8: // 修改银行卡
			b.putString("mobile", Constant.ACCOUNTMOBILE);
			goToOthersF(AccountUserUpdateBankCardActivity.class, b);
			break;
		case 9: // 绑定银行卡
			b.putString("mobile", Constant.ACCOUNTMOBILE);
			goToOthersF(AccountUserBindBankCardActivity.class, b);
			break;
		case 10:
			b.putString("mobile", Constant.ACCOUNTMOBILE);
			goToOthersF(AccountUserVerificationEmpSureMessageActivity.class, b);
			break;
		case 11: // 安全问题/交易密码密保
			b.putString("mobile", Constant.ACCOUNTMOBILE);
			goToOthersF(
					AccountUserSafeQuestionAndPasswordActivity.class, b);
			break;
		case 12:
			b.putInt("index", 2);
			goToOthersF(HomeActivity.class, b);
			break;
		case 13: // 修改交易密码
			goToOthersF(AccountUserMangerUpdateBuyPasswordActivity.class);
			break;
		case 14: // 修改登录密码
			goToOthersF(AccountUserMangerUpdateLoginPasswordActivity.class);
			break;
		case 15: // 提现界面
			goToOthersF(AccountUserTakeMoneyActivity.class);
			break;
		case 16: // 实名
			b.putString("mobile", Constant.ACCOUNTMOBILE);
			goToOthersF(AccountUserTrueNameActivity.class, b);
			break;
		case 17: // 修改银行卡
			b.putString("mobile", Constant.ACCOUNTMOBILE);
			goToOthersF(AccountUserUpdateBankCardActivity.class, b);
			break;
		case 18: // 验证
			b.putString("mobile", Constant.ACCOUNTMOBILE);
			goToOthersF(AccountUserVerificationEmpActivity.class, b);
			break;
		case 19: // 推送
			goToOthersF(PushSettingActivity.class);
			break;
		case 20: // 提现界面
			goToOthersF(AccountUserTakeMoneyActivity.class);
			break;
		case 21:
			goToOthersF(Details_MakeActivity.class);
			break;
		case 22:
			Intent details_intent_02 = new Intent(this,Details_TransferActivity.class);
			details_intent_02.putExtra("bidId", Constant.ConstId);
			startActivity(details_intent_02);
			finish();
			break;
		// Explicit intents are used where extras go straight on the intent, and finish() closes
		// this screen after starting the next one.
		case 23:
			Intent intent = new Intent(this,Details_endActivity.class);
			intent.putExtra("bidId", bidId);
			startActivity(intent);
			finish();
			break;
		case 24://跳转到 我的账户 界面
			goToOthersF(AccountUserManagerActivity.class);
			break;
		case 25://投资统计
			goToOthersF(InvestStatisticsActivity.class);
			break;
			
		case 100:
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class, b);
			break;
		// Codes 312 and 314 open InvestActivity at position 2 or 4 with isInvestRegular false; 322
		// and 324 open RegularTreasureActivity at the same positions with it true.
		case 312:
			b.putInt("position", 2);
			b.putBoolean("isInvestFragment", true);
			Constant.isInvestRegular = false;
			goToOthersF(InvestActivity.class, b);
			break;
		case 314:
			b.putInt("position", 4);
			b.putBoolean("isInvestFragment", true);
			Constant.isInvestRegular = false;
			System.out.println("position----密码登录---314");
			goToOthersF(InvestActivity.class, b);		
			break;
		case 322:
			b.putInt("position", 2);
			Constant.isInvestRegular = true;
			goToOthersF(RegularTreasureActivity.class, b);
			break;
		case 324:
			b.putInt("position", 4);
			Constant.isInvestRegular = true;
			goToOthersF(RegularTreasureActivity.class, b);
			break;
		case 326://进入账户记录界面
			goToOthersF(AccountUserMoneyHistoryActivity.class);
			break;
		default:
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class, b);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled (repeat count 0), and returning true stops the
		// default finish. Other keys reach super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Bundle b = new Bundle();
			if(index == 100){
				b.putInt("index", 1);
				goToOthersF(HomeActivity.class, b);
				
			}
			else if(index == 1){		
				b.putInt("index", 1);
				goToOthersF(HomeActivity.class, b);
			} else {
				if(index == 22){
					Intent details_intent = new
							Intent(this,Details_TransferActivity.class);
					details_intent.putExtra("bidId", Constant.ConstId);
					startActivity(details_intent);
					finish();
				}else if(index == 0){
					finish();
				}else {
					b.putInt("index", 1);
					goToOthersF(HomeActivity.class, b);
				
				}
				
				// Result 101 is set only for codes other than 100 and 1, after navigation has
				// begun.
				setResult(101);
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Cancels every request tagged with this activity so their listeners don't touch views or
		// start screens after destruction.
		queue.cancelAll(this);
		super.onDestroy();
	}

	public void requestInvitationFridens() {
		// Asks the server for the invite page. result true opens WebViewActivity with the page URL
		// plus share title, content and image, then finishes. Otherwise typecode picks a follow-up
		// screen: 1001 login, 1011 real name, 1031 and 1033 bank card binding, 1032 home, 1021
		// security question; other codes and Volley errors do nothing.
		BaseRequest stringRequest = new InviteFriendsRequest(
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (NetUtil.getRet(response) == 200) {
							if (NetUtil.getBody(response).optBoolean("result",
									false)) {
								Intent intent = new Intent (AccountUserGestureLoginActivity.this,
										WebViewActivity.class);
								intent.putExtra("titleName", "");
								intent.putExtra("webviewIndex", 2);
								intent.putExtra("url", NetUtil.getBody(response).optString("pageUrl"));
								Bundle b = new Bundle();
								b.putString("sharedTitle", NetUtil.getBody(response).optString("sharedTitle"));
								b.putString("sharedContent", NetUtil.getBody(response).optString("sharedContent"));
								b.putString("sharedImgUrl", NetUtil.getBody(response).optString("sharedImgUrl"));
								intent.putExtras(b);
								intent.putExtra("index", 1);
								startActivity(intent);
								finish();
							} else {
								if (NetUtil.getBody(response).optInt(
										"typecode") == 1001) {
									Constant.ISLOGIN = false;
									Bundle b = new Bundle();
									b.putInt("index", 5);
									b.putInt("webviewIndex", 2);
									// With a gesture set, this same screen opens again with index
									// 5, so a later unlock routes through goToByIndex case 5.
									if (Constant.ISSETGESTURE) {
										goToOthersF(AccountUserGestureLoginActivity.class,
												b);
									} else {
										goToOthersF(AccountUserLoginActivity.class, b);
									}
								} else if (NetUtil.getBody(response).optInt(
										"typecode") == 1011) {// 实名
													Bundle b = new Bundle();
													b.putInt("index", 16); 
													b.putInt("webviewIndex", webviewIndex);
													b.putString("mobile", sp
															.getString("account", ""));
													goToOthers(AccountUserTrueNameActivity.class, b);
													finish();
								} else if (NetUtil.getBody(response).optInt(
										"typecode") == 1031) {// 绑卡
													Bundle b = new Bundle();
													b.putInt("index", 5);
													b.putInt("webviewIndex", 2);
													b.putString("mobile", sp
															.getString("account", ""));
													goToOthersF(AccountUserBindBankCardActivity.class, b);
								} else if (NetUtil.getBody(response).optInt(
										"typecode") == 1032) {// 已绑卡
													Bundle b = new Bundle();
													b.putInt("index", 1);
													goToOthersF(HomeActivity.class, b);
													finish();
								} else if (NetUtil.getBody(response).optInt(
										"typecode") == 1033) {// 已充值
													Bundle b = new Bundle();
													b.putInt("index", 5); 	
													b.putInt("webviewIndex", 2);
													b.putString("mobile", sp
															.getString("account", ""));
													goToOthersF(AccountUserBindBankCardActivity.class, b);
								} else if (NetUtil.getBody(response).optInt(
										"typecode") == 1021) {// 密保
													Bundle b = new Bundle();
													b.putInt("index", 11); 
													b.putInt("webviewIndex", webviewIndex);
													b.putString("mobile", sp
															.getString("account", ""));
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
				}, this);
		stringRequest.setTag(this);
		queue.add(stringRequest);
	}
	
	
	
	/**
	 * Code 1 shows the recharge text and any other code the generic binding text. Both buttons use
	 * this activity's onClick, and the dialog goes into the shared dialog field.
	 */
	public void initPopup(int code) {
		View v = LayoutInflater.from(this).inflate(
				R.layout.account_user_take_money_popup_sy, null);
		TextView tvExit = (TextView) v.findViewById(R.id.take_money_popup_exit);
		TextView tvBind = (TextView) v
				.findViewById(R.id.take_money_popup_to_bind);
		TextView tv_text = (TextView) v
				.findViewById(R.id.account_user_take_money_popup_i_knoww);
		if (code == 1) {
			tv_text.setText("您尚未绑定银行卡，无法完成充值");
		} else {
			tv_text.setText("您尚未完成银行卡绑定，无法进行相关操作");
		}

		tvExit.setOnClickListener(this);
		tvBind.setOnClickListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = builder.create();
		// The custom view is set on the window after show(), since AlertDialog installs its own
		// content when first shown and would replace an earlier view.
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(v);

	}
	private void startImageType2Request() {
		// Posts the stored start-picture URL; with result true it closes this screen and opens the
		// returned pageUrl in WebViewActivity. Failures branch on typecode like
		// requestInvitationFridens, but with different extras: 1011 uses index 5, and 1032 and
		// 1033 both go home.
		BaseRequest stringRequest = new StartImageType2Request(sp.getString("start_picture_url", ""), 
				new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (NetUtil.getRet(response) == 200) {
					if (NetUtil.getBody(response).optBoolean("result",false)) {
						
						finish();
						Intent intent = new Intent(AccountUserGestureLoginActivity.this, WebViewActivity.class);
						Bundle b = new Bundle();
						b.putString("url", NetUtil.getBody(response).optString("pageUrl"));
						b.putString("titleName", "");
						intent.putExtra("webviewIndex", 2);
						intent.putExtras(b);
						intent.putExtra("index", 1);
						startActivity(intent);
						
					} else {
						if (NetUtil.getBody(response).optInt("typecode") == 1001) {
							Constant.ISLOGIN = false;
							Bundle b = new Bundle();
							b.putInt("index", 5);
							b.putInt("webviewIndex", 2);
							if (Constant.ISSETGESTURE) {
								goToOthersF(AccountUserGestureLoginActivity.class, b);
							} else {
								goToOthersF(AccountUserLoginActivity.class, b);
							}
						} else if (NetUtil.getBody(response).optInt("typecode") == 1011) {// 实名
													Bundle b = new Bundle();
													b.putInt("index", 5);
													b.putString("mobile", sp.getString("account", ""));
													goToOthersF(AccountUserTrueNameActivity.class, b);
													finish();
						} else if (NetUtil.getBody(response).optInt("typecode") == 1031) {// 绑卡
													Bundle b = new Bundle();
													b.putInt("index", 5);
													b.putInt("webviewIndex", 2);
													b.putString("mobile",sp.getString("account", ""));
													goToOthersF(AccountUserBindBankCardActivity.class, b);
						} else if (NetUtil.getBody(response).optInt("typecode") == 1032) {// 已绑卡
													Bundle b = new Bundle();
													b.putInt("index", 1);
													goToOthersF(
															HomeActivity.class,
															b);
						} else if (NetUtil.getBody(response).optInt("typecode") == 1033) {// 已充值
													Bundle b = new Bundle();
													b.putInt("index", 1);
													goToOthersF(HomeActivity.class,b);
						} else if (NetUtil.getBody(response).optInt("typecode") == 1021) {// 密保
													Bundle b = new Bundle();
													// "mobile" is put twice; the second put, the saved
													// account, replaces Constant.ACCOUNTMOBILE.
													b.putString("mobile", Constant.ACCOUNTMOBILE);
													b.putInt("index", 5);
													b.putString("mobile", sp.getString("account", ""));
													goToOthersF(AccountUserSafeQuestionAndPasswordActivity.class,b);
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, this);
		
		stringRequest.setTag(this);
		queue.add(stringRequest);	
	}
	/**
	 * Uses a local dialog, not the field, and makes it non-cancelable, so the button is the only
	 * way out: it closes the dialog, clears the logged-in flag and opens password login with the
	 * current index.
	 */
	public void initPopup_two(String message, String btn) {
		View v = LayoutInflater.from(this).inflate(R.layout.account_user_dialog_bg_no_title, null);
		TextView tvContent = (TextView) v.findViewById(R.id.account_user_dialog_no_content);
		TextView tvSure = (TextView) v.findViewById(R.id.account_user_dialog_no_sure);
		tvContent.setText(message);
		tvSure.setText(btn);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		final Dialog dialog = builder.create();
		dialog.show();
		tvSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel();
				Constant.ISLOGIN = false;
				Bundle b = new Bundle();	
				b.putInt("index", index);
				goToOthersF(AccountUserLoginActivity.class, b);
			}
		});
		Window w = dialog.getWindow();
		w.setContentView(v);

	}
	/**
	 * Both arguments are epoch milliseconds held as strings. Only starttime is tested for null or
	 * empty; endtime is then parsed unchecked, so it must be numeric whenever starttime is set.
	 */
	public  void CommanrTime(String starttime,String endtime){
		SimpleDateFormat    df;
		df= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
		if (starttime != null && starttime.length() > 0) {
			// Formatting and parsing back with the same pattern drops milliseconds: a start of
			// 1000500 ms becomes 1000000. With start "0" and end "1296000000" the difference is
			// exactly 1296000000, so the dialog opens.
			String Srart_Date=df.format(new Date(Long.parseLong(starttime)));
			String End_date=df.format(new Date(Long.parseLong(endtime))); 
			try {
					Date date_start = df.parse(Srart_Date); 
					Date date_end = df.parse(End_date); 	
					// 间隔达到1296000000毫秒（15天）时提示重新登录
					if(date_end.getTime()-date_start.getTime() >= 1296000000){
			        	     initPopup_two("您已超过7天未登录，请使用用户名密码重新登录", "知道了");
	
					} 				
			} catch (ParseException e) {
					// A ParseException only shows a short toast; no dialog appears.
					Toast.makeText(this, "出错啦", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}	

	}
	/**
	 * Shared by both initPopup overloads; the buttons of initPopup(String) cancel whichever dialog
	 * this field holds when clicked.
	 */
	private   AlertDialog dialog ;
	/**
	 * Shows the given migration message with download and cancel buttons, reusing the take-money
	 * popup layout with relabelled buttons.
	 */
	public void initPopup(final String one_string) {		
		View v = LayoutInflater.from(this).inflate(R.layout.account_user_take_money_popup_sy, null);
		TextView tvExit_bown = (TextView) v.findViewById(R.id.take_money_popup_exit);
		TextView tvBind = (TextView) v.findViewById(R.id.take_money_popup_to_bind);
		TextView tv_text = (TextView) v.findViewById(R.id.account_user_take_money_popup_i_knoww);
		
		  	tv_text.setText(one_string);
			tvBind.setText("去下载");
			tvExit_bown.setText("取消");

		tvBind.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
		        Toast.makeText(AccountUserGestureLoginActivity.this, "正在下载，完成后会提示安装请耐心等待。。", Toast.LENGTH_SHORT).show();
				// The download runs on a new thread; networkTask later posts the file path to
				// handler1.
				new Thread(networkTask).start(); // 开启连接网络的线程
		        // 取消一个Dialog
			    dialog.cancel();
				}
			});
		tvExit_bown.setOnClickListener(new OnClickListener() {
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
	
	public void User_quanyi(String banner_url,String mobile) {
		BaseRequest stringRequest = new Tokentions(banner_url,mobile,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (200 == NetUtil.getRet(response)) {
								try {
									if (NetUtil.getBody(response)
											.optBoolean("result",
													false)) {
												Intent intent = new Intent(
														AccountUserGestureLoginActivity.this,
														WebViewActivity.class);
												 intent.putExtra("titleName", "");
												intent.putExtra("url" ,NetUtil.getBody(response).optString("pageUrl"));
												intent.putExtra("index", 1);
										
										startActivity(intent);
										finish();
												
									} 
								} catch (Exception e) {
								     e.printStackTrace();
								}
						} else {
							Toast.makeText(AccountUserGestureLoginActivity.this, "网络获取异常", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, this);
		stringRequest.setTag(this);
		queue.add(stringRequest);

	}
	/**
	 * Built when the activity is constructed, so its messages are handled on that thread's looper;
	 * it expects the file path under "value".
	 */
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			 String path =msg.getData().getString("value");
			// 打开下载完成的安装包
			openFile(new File(path));
		}
	};
	//使用Runnable定义子线程，下载安装包后通知主线程
	Runnable networkTask = new Runnable() {	
		@Override
		public void run() {		
		    Message msg = new Message();
	        Bundle data = new Bundle();
	        // Constant.downLoadUrl is fetched by downLoadFile; if the returned file doesn't exist
	        // no message is sent and nothing opens.
	        File apk = downLoadFile(Constant.downLoadUrl);
	        if (!apk.exists()) {
	            return;
	        }
	        data.putString("value",apk.toString());
	        msg.setData(data);
	        handler1.sendMessage(msg);
		}
	};
	  //定义打开文件的方法
	private void openFile(File file) {		
		// Opens the file with ACTION_VIEW and the Android package archive MIME type;
		// FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
		Log.e("OpenFile", file.getName());
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);	
	}
}
