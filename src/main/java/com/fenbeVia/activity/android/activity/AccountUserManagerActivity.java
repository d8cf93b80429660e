/*
 * Drives the account-settings screen: it shows the phone number, real-name, bank-card,
 * risk-assessment, WeChat-binding and push-switch rows, and routes taps to other screens or
 * dialogs. onCreate runs info(), which binds the views, reads the stored gesture password and asks
 * for the push switch. Each onResume, when online, sends the account-data request and the switch
 * request again. The account-data response may chain a bank-list request. Responses write fields
 * such as isCanUpdateBank, tempBankName, rilk_boolean, user_take and masterSwitch, plus static
 * flags in Constant and FragmentAccountUser. onClick later reads these values to choose its
 * navigation, so a tap made before the responses arrive sees their defaults.
 */
package com.fenbeVia.activity.android.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.fragment.FragmentAccountUser;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.bean.BankList;
import com.fenbeVia.activity.net.BankListRequest;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.GetSwitchRequest;
import com.fenbeVia.activity.net.LoginRequest;
import com.fenbeVia.activity.net.LogoutRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.SafeManagerRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ResUtils;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountUserManagerActivity extends BaseActivity {

	private LinearLayout llContainer;// 父布局
	private TextView managerTv1;// 手机号
	private TextView managerTv2;// 手机号内容
	private TextView managerTv3;// 姓名
	private TextView tvBindCardState;// 银行卡
	private TextView tvBindCardStateTwo;// 银行卡状态操作文字
	private ImageView manaer_image_shezhi;
	private RelativeLayout rl_msg_putset;
	private RelativeLayout phone;// 手机号布局
	private RelativeLayout tureName;// 真实姓名
	private RelativeLayout bankCard;// 银行卡
	private Button btnLogin;// 退出
	private TextView bind_wechat_state;// 微信状态
	private AlertDialog dialog;// 微信dialog
	private AlertDialog dialogTwo;// 退出登陆
	private String errorMsg;// 错误信息
	private TextView tv_back;// 返回
	private TextView tvLoginOutExit;
	private TextView tvLoginOutSure;
	private Handler handler;
	private boolean tbState = false;
	private String bankName;// 银行卡
	private String tempBankName = "";// 临时银行卡账号
	private boolean isBindBank = false;// 是否有绑定过银行卡
	private boolean isCanUpdateBank = false;// 是否可以改绑银行卡，true可以反之不可以
	private SharedPreferences sp;
	private boolean isUpdateGesturePwd = false;
	private String gesturePwd;// 手势密码
	private EditText etPassword;// 密码
	/**
	 * Shared navigation bundle, filled with index 1 in info() and passed by toLogin when it opens
	 * the gesture-update screen; onClick uses its own local bundle instead.
	 */
	private Bundle b;
	private boolean ispassword = false;
	private AlertDialog dialog_two;
	private TextView bind_wechat_textinfo;
	private boolean mess_balk;
	private View ShowGestureLine;
	private TextView tv_bankcard_status;// 对于银行卡的状态
	private RelativeLayout risk_assessment_bankcard;// 风险评估
	private TextView risk_assessment_state;// 风险状态
	private TextView risk_assessment_tv4;// 立即评估
	private ImageView risk_assessment_u102;
	private RelativeLayout manager_getback_buy_password;
	private TextView tv_msg_push_set;
	private int masterSwitch;
	private String user_take;
	/**
	 * Declared here but not read or written by any method in this class.
	 */
	Map<String, Integer> map = new HashMap<>();
	Map<String, Integer> map1 = new HashMap<>();
	/**
	 * True once the account data carries a risk-assessment score; it decides whether the risk row
	 * opens the detail popup or the assessment page.
	 */
	private boolean rilk_boolean = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_user_manager);
		info();
		
	}

	// 初始化控件
	public void info() {
		// Preferences must be ready before the gesture-password lookup below, and before
		// toLoginOut and toLogin edit them.
		sp = initSP(sp);
		b = new Bundle();
		b.putInt("index", 1);
		handler = new Handler();
		ShowGestureLine = findViewById(R.id.show_gesture_line);
		tv_back = (TextView) findViewById(R.id.tv_back_account_user_manager);
		tvBindCardStateTwo = (TextView) findViewById(R.id.manager_bind_card_state_two);
		llContainer = (LinearLayout) findViewById(R.id.manager_ll_containerr);
		llContainer.setOnTouchListener(this);
		managerTv1 = (TextView) findViewById(R.id.manager_tv1);
		managerTv2 = (TextView) findViewById(R.id.manager_tv2);
		// Shows the cached mobile right away; toLoadData writes the same text again when its
		// response succeeds.
		managerTv2.setText(Tools.addPhonePase(Constant.ACCOUNTMOBILE));
		managerTv3 = (TextView) findViewById(R.id.manager_tv3);
		manaer_image_shezhi = (ImageView) findViewById(R.id.manaer_image_shezhi);
		bind_wechat_state = (TextView) findViewById(R.id.bind_wechat_state);
		bind_wechat_textinfo = (TextView) findViewById(R.id.bind_wechat_textinfo);
		manager_getback_buy_password = (RelativeLayout) findViewById(R.id.manager_getback_buy_password);
		risk_assessment_bankcard = (RelativeLayout) findViewById(R.id.risk_assessment_bankcard);
		risk_assessment_state = (TextView) findViewById(R.id.risk_assessment_state);
		risk_assessment_tv4 = (TextView) findViewById(R.id.risk_assessment_tv4);
		risk_assessment_u102 = (ImageView) findViewById(R.id.risk_assessment_u102);
		tvBindCardState = (TextView) findViewById(R.id.manager_bind_card_state);
		phone = (RelativeLayout) findViewById(R.id.manager_setting_account_phone);
		tureName = (RelativeLayout) findViewById(R.id.manager_setting_truename);
		bankCard = (RelativeLayout) findViewById(R.id.manager_setting_bankcard);
		// Keeps the bank-card row untappable until the account-data response decides the card
		// state and enables it.
		bankCard.setEnabled(false);
		btnLogin = (Button) findViewById(R.id.manager_exit_login);
		bankCard.setOnClickListener(this);
		tureName.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		// 显示手势密码
		gesturePwd = sp.getString("GesturePassowrd", "");
		// An empty stored gesture password means none is set: the gesture hint line is shown and
		// Constant.ISSETGESTURE is cleared. Otherwise the flag is set and the line is hidden.
		if (Tools.isEmpty(gesturePwd)) {
			ispassword = false;
			tbState = false;
			ShowGestureLine.setVisibility(View.VISIBLE);
			Constant.ISSETGESTURE = false;
			SharedPreferences.Editor et = sp.edit();
			et.commit();
		} else {
			Constant.ISSETGESTURE = true;
			tbState = true;
			ShowGestureLine.setVisibility(View.GONE);
		}
		rl_msg_putset = (RelativeLayout) findViewById(R.id.rl_msg_putset_account_user_manager);
		tv_msg_push_set = (TextView) findViewById(R.id.tv_msg_push_set_account_user_manager);
		rl_msg_putset.setOnClickListener(this);
		manager_getback_buy_password.setOnClickListener(this);
		risk_assessment_bankcard.setOnClickListener(this);
		tv_bankcard_status = (TextView) findViewById(R.id.tv_bankcard_status_account_usermanager);
		// This first switch request runs at creation, and onResume sends another, so the label is
		// fetched twice when the screen first opens.
		getSwitch();


	}

	private void getSwitch() {
		BaseRequest switchRequest = new GetSwitchRequest(Constant.ACCOUNTMOBILE, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				int ret = NetUtil.getRet(response);
				if (ret == 200) {
					JSONObject body = NetUtil.getBody(response);

					// When result is true, a masterSwitch of -1 shows "closed" and stores 0. Any
					// other value, including a missing one that optInt reads as 0, shows "open"
					// and stores 1. This 0/1 value is later passed to the push-settings screen.
					if (body.optBoolean("result", false)) {
						if (body.optInt("masterSwitch") == -1) {
							tv_msg_push_set.setText("已关闭");
							masterSwitch = 0;
						} else {
							tv_msg_push_set.setText("已开启");
							masterSwitch = 1;
						}
					} else {
						// 1001：登录已失效，需要重新登录
						if (NetUtil.getBody(response).optInt("typecode", 0) == 1001) {
							Constant.ISLOGIN = false;
							if (Constant.ISSETGESTURE) {
								Bundle b = new Bundle();
								b.putInt("index", 24);
								goToOthersF(AccountUserGestureLoginActivity.class, b);
							} else {
								Bundle b = new Bundle();
								b.putInt("index", 11);
								goToOthersF(AccountUserLoginActivity.class, b);
							}
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// A network error only resets the stored switch to 0; the label text keeps
				// whatever it showed before.
				masterSwitch = 0;
			}
		}, this);
		// Every request in this class is tagged with the activity, so onDestroy can cancel all of
		// them at once.
		switchRequest.setTag(this);
		queue.add(switchRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AccountUserManagerActivity");
		MobclickAgent.onResume(this);
		// When offline, only a notice is shown and no requests are sent, so the rows keep their
		// last values.
		if (!Tools.isConnectNet(this)) {
			showDialog(ResUtils.getString(R.string.network_connection_timeout), ResUtils.getString(R.string.already_know), null);
		} else {
			toLoadData();
			getSwitch();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountUserManagerActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// This local bundle hides the field b; each tap starts from an empty bundle.
		Bundle b = new Bundle();
		switch (v.getId()) {
		case com.fenbeVia.activity.R.id.tv_howto_pay_attention:
			// The dialog field is created by initPopupToWeixin, and this case and the next two are
			// that popup's buttons.
			dialog.dismiss();
			String urlHowToPayAttention = "http://zt.licai.example/page/prompt?plg_nld=1&plg_uin=1&plg_auth=1&plg_nld=1&" +
					"plg_usr=1&plg_vkey=1&plg_dev=1&from=singlemessage&isappinstalled=1";
			Intent intentToWeb = new Intent(this,WebViewActivity.class);
			intentToWeb.putExtra("titleName", "");
			intentToWeb.putExtra("url", urlHowToPayAttention);
			startActivity(intentToWeb);
			break;
		case com.fenbeVia.activity.R.id.tv_to_weixin:
			// The chat client is launched only if its package is installed, and then as a new task
			// through its launcher activity. Otherwise a notice appears over the popup, which
			// stays open.
			if (judgeInstalled("com.tencent.mm", this)) {
				dialog.dismiss();
				Intent intent = new Intent();
				ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(cmp);
				intent.setAction("android.intent.action.MAIN");
				startActivity(intent);
			} else {
				showDialog("您尚未安装微信客户端", "知道了", null);
			}
			break;

		case com.fenbeVia.activity.R.id.tv_cancle:
			dialog.dismiss();
			break;


		// The confirm and cancel buttons of the logout dialog built in initPopupTwo; confirm
		// closes it before sending the logout request.
		case com.fenbeVia.activity.R.id.loginout_sure:
			dialogTwo.dismiss();
			toLoginOut();
			break;

		case com.fenbeVia.activity.R.id.loginout_exit:
			dialogTwo.dismiss();
			break;

		case com.fenbeVia.activity.R.id.tv_back_account_user_manager:
			b.putInt("index", 3);
			goToOthersF(HomeActivity.class, b);
			break;

		case com.fenbeVia.activity.R.id.manager_setting_truename:
			showDialog("实名认证信息一旦认证成功，将不可更改", ResUtils.getString(R.string.already_know), null);
			break;

		case com.fenbeVia.activity.R.id.manager_setting_bankcard:// 银行卡设置
			b.putString("mobile", Constant.ACCOUNTMOBILE);// 传递手机号码

		// 判断是否绑定的银行卡，并且是否可以更改银行卡：1、没有绑定银行卡跳转到绑定银行卡页面
			if (!FragmentAccountUser.isBindBankCard) {
				b.putString("mobile", Constant.ACCOUNTMOBILE + "m");// 传递手机号码
				b.putInt("index", 24);// 页面跳转类型区分
				goToOthersF(AccountUserBindBankCardActivity.class, b);
			} else {
				if (isCanUpdateBank) {// 没有充值和投资金额的人可以更换银行卡
					b.putString("mobile", Constant.ACCOUNTMOBILE);// 传递手机号码
					// tempBankName is only filled after toGetBankList's response, so it is still
					// empty if that request has not finished.
					b.putString("bankname", tempBankName);
					goToOthersF(AccountUserUpdateBankCardActivity.class, b);
				} else {
					showDialog("您的资产总额不为0，或存在其他投资项目，不可更换银行卡。", "知道了", null, 3);
				}
			}
			break;
		case com.fenbeVia.activity.R.id.risk_assessment_bankcard:// 风险评估布局

			// With a score on record, the popup shows the riskBearingCapacity text. Without one,
			// the assessment web page opens with index_cool 21 and this activity finishes, so
			// coming back creates a fresh screen.
			if(rilk_boolean ==true){
				initPopup(user_take);
			}else{
				Intent webintent=new Intent(this,WebViewActivity.class);
				webintent.putExtra("titleName", "风险承受能力评估");
				webintent.putExtra("index_cool", 21);
				webintent.putExtra("url", Constant.URL_WAP+"/v2/Page/riskAssessment");
				startActivity(webintent);
				finish();
			}
			break;
		case com.fenbeVia.activity.R.id.manager_getback_buy_password://找回交易密码
			goToOthers(AccountUserPasswordActivity.class);
			break;
		case R.id.rl_msg_putset_account_user_manager:
			Bundle args = new Bundle();
			args.putInt("masterSwitch", masterSwitch);
			goToOthersF(PushSettingActivity.class, args);
			break;
		case com.fenbeVia.activity.R.id.manager_exit_login:// 退出登陆

			initPopupTwo();
			break;
		// The cancel text of the risk-detail popup; it is the only shown way to close that popup,
		// because its key listener swallows the back key.
		case R.id.take_money_popup_exit:
			dialog_two.cancel();
			break;
		}
	}

	// 退出登陆提示
	public void initPopupTwo() {

		View v = (LayoutInflater.from(this)).inflate(R.layout.account_user_loginout_popup, null);
		TextView view = (TextView) v.findViewById(com.fenbeVia.activity.R.id.loginout_content);
		TextView tvExit = (TextView) v.findViewById(com.fenbeVia.activity.R.id.loginout_exit);
		TextView tvBind = (TextView) v.findViewById(com.fenbeVia.activity.R.id.loginout_sure);
		tvExit.setOnClickListener(this);
		tvBind.setOnClickListener(this);
		// 设置Dialog样式
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The custom view is set on the window after show(), so it replaces the default alert
		// layout that the dialog installs when first shown; setting it before show() would be
		// overwritten.
		dialogTwo = builder.create();
		dialogTwo.show();
		// 设置Dilaog的View
		Window w = dialogTwo.getWindow();
		w.setContentView(v);
	}

	/*
	 * 弹出风险承受能力详情
	 */
	public void initPopup(String user_take) {

		View v = (LayoutInflater.from(this)).inflate(com.fenbeVia.activity.R.layout.account_user_take_money_popup_sy, null);
		TextView tvContent = (TextView) v.findViewById(com.fenbeVia.activity.R.id.account_user_take_money_popup_i_knoww);
		tvContent.setText(user_take);
		TextView tvExit = (TextView) v.findViewById(com.fenbeVia.activity.R.id.take_money_popup_exit);
		tvExit.setText("取消");
		tvExit.setOnClickListener(this);
		// 设置Dialog样式
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Makes the back key ignore this popup; see keylistener.
		builder.setOnKeyListener(keylistener);
		dialog_two = builder.create();
		dialog_two.show();
		// 设置Dilaog的View
		Window w = dialog_two.getWindow();
		w.setContentView(v);
	}

	// 拦截返回键，弹窗不随返回键关闭
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Consuming only the first back press (repeat count 0) keeps the dialog open. Repeats
			// and all other keys return false and fall through to the dialog's normal handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

				return true;
			} else {
				return false; // 默认返回 false
			}
		}

	};

	// 弹出关注微信公众号的提示
	public void initPopupToWeixin() {
		View v = (LayoutInflater.from(this)).inflate(com.fenbeVia.activity.R.layout.about_us_to_weixin_popup, null);
		TextView tv_to_weixin = (TextView) v.findViewById(com.fenbeVia.activity.R.id.tv_to_weixin);
		TextView tv_cancle = (TextView) v.findViewById(com.fenbeVia.activity.R.id.tv_cancle);
		TextView tv_howto_pay_attention = (TextView)v.findViewById(com.fenbeVia.activity.R.id.tv_howto_pay_attention);
		tv_to_weixin.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
		tv_howto_pay_attention.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Stored in the dialog field so that the three button cases in onClick can dismiss it; the
		// animation style must be set on the window that show() has created.
		dialog = builder.create();
		dialog.show();
		Window w = dialog.getWindow();
		w.setWindowAnimations(com.fenbeVia.activity.R.style.popup_animation_style);
		// 设置Dilaog的View
		w.setContentView(v);
	}

	// 加载数据
	public void toLoadData() {
		try {
			BaseRequest loadDataRequest = new SafeManagerRequest(new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject respons) {
					try {
						// An isWechatBind of 0, or a missing value, counts as unbound; any other
						// number counts as bound and sets mess_balk.
						int is_wechat_bind = NetUtil.getBody(respons).optInt("isWechatBind", 0);
						if (is_wechat_bind == 0) {
							bind_wechat_state.setText("关注「示例金融」公众号并绑定账户，可实时接收账户动态信息");
							bind_wechat_textinfo.setText("未绑定");
							mess_balk = false;
						} else {
							bind_wechat_state.setText("已绑定");
							mess_balk = true;
						}
							// optString returns an empty string when the key is missing, so both a
							// missing and an empty score mean "not assessed". A present score sets
							// rilk_boolean and keeps riskBearingCapacity in user_take for the
							// popup.
							if (NetUtil.getBody(respons).optString("riskAssessmentScore").equals("")){
								rilk_boolean = false;
								risk_assessment_state.setText("尚未进行评估");
								risk_assessment_tv4.setText("立即评估");
								risk_assessment_u102.setVisibility(View.VISIBLE);
							}else {
								rilk_boolean = true;
								user_take = NetUtil.getBody(respons).optString("riskBearingCapacity");
								risk_assessment_state.setText(NetUtil.getBody(respons).optString("riskAssessmentScore"));
								risk_assessment_tv4.setText("详情");
							}
						JSONObject jo = NetUtil.getBody(respons).optJSONObject("bankList");
						NetUtil.getBody(respons).optJSONObject("bankFail");
						// Card state codes from the server: 0 unbound, 1 under review, 2 bound, -1
						// failed. A missing value reads as 0 and shows the bind prompt.
						int bindCardStatus = NetUtil.getBody(respons).optInt("bindCardStatus");// 0-未绑卡，1-审核中，2-绑卡成功，-1-绑卡失败

						// The rest of the update runs only when bankList is present and its result
						// is true; otherwise the name and card rows keep their previous text.
						if (jo != null && jo.optBoolean("result", false)) {

							managerTv2.setText(Tools.addPhonePase(Constant.ACCOUNTMOBILE));// 获取到的手机号码
							// getString throws JSONException when idNo or userName is missing, and
							// the catch below then skips every later update in this response. For
							// an id ending in 1234, the label shows "(身份证尾号1234)".
							String idCard = jo.getString("idNo");
							managerTv3.setText(jo.getString("userName") + " (身份证尾号" + idCard.substring(idCard.length() - 4) + ")");

							// The condition is true when the body's isConvenient is true or the
							// head's withholdingFlag is 1, and then nothing happens; otherwise
							// Constant.QUITESAVE becomes 1. getBoolean throws if isConvenient is
							// missing.
							if (NetUtil.getBody(respons).getBoolean("isConvenient") || NetUtil.getHead(respons).optInt("withholdingFlag", 0) == 1){

							}else{
								Constant.QUITESAVE =1;
							}

							// optDouble keeps fractions, so only a zero or missing balance counts
							// as 0. Either way the card may be changed; any other value blocks
							// the change dialog at the click handler.
							if (NetUtil.getBody(respons).optDouble("accountBalance", 0) == 0) {
								isCanUpdateBank = true;
							} else {
								isCanUpdateBank = false;
							}

							// A missing total defaults to 1, so the first data entry is still
							// read. Status "1" marks the card bound and fetches its bank name, "2"
							// clears both bound flags, and "0" shows the verifying text.
							if (jo.optInt("total", 1) > 0) {
								JSONObject joList = (JSONObject) jo.getJSONArray("data").get(0);
								if (joList.getString("status").equals("1")) {
									isBindBank = true;
									Constant.ISBANKCARD = 1;
									toGetBankList(((JSONObject) jo.getJSONArray("data").get(0)).getString("bankId"), ((JSONObject) jo.getJSONArray("data").get(0)).getString("bankAccNo"));
								} else if (joList.getString("status").equals("2")) {
									Constant.ISBANKCARD = 2;
									isBindBank = false;
									FragmentAccountUser.isBindBankCard = false;
								} else if (joList.getString("status").equals("0")) {
									Constant.ISBANKCARD = 2;
									tvBindCardState.setVisibility(View.VISIBLE);
									tvBindCardStateTwo.setVisibility(View.VISIBLE);
									tvBindCardStateTwo.setText("验卡中...");
									bankCard.setEnabled(false);
									isBindBank = false;
								}

							}
							// Re-enables the row after the status checks above; the bindCardStatus
							// chain that follows sets the final state and can disable it again.
							bankCard.setEnabled(true);
							// When status "1" and bindCardStatus 2 both hold, toGetBankList is
							// sent twice, and each response writes the same labels.
							if (bindCardStatus == 2) {
								isBindBank = true;
								Constant.ISBANKCARD = 1;
								toGetBankList(((JSONObject) jo.getJSONArray("data").get(0)).getString("bankId"), ((JSONObject) jo.getJSONArray("data").get(0)).getString("bankAccNo"));
							} else if (bindCardStatus == -1) {
								manaer_image_shezhi.setVisibility(View.VISIBLE);
								Constant.ISBANKCARD = 2;
								tvBindCardState.setText("绑卡失败，请重试或更换其他银行卡");
								tvBindCardStateTwo.setText("重试");
								isBindBank = false;
								bankCard.setEnabled(true);
								FragmentAccountUser.isBindBankCard = false;
								setTextViewDrawable(tv_bankcard_status, R.drawable.account_user_manager_img5);
							} else if (bindCardStatus == 1) {
								manaer_image_shezhi.setVisibility(View.INVISIBLE);
								Constant.ISBANKCARD = 2;
								tvBindCardState.setVisibility(View.VISIBLE);
								tvBindCardState.setText("请等待验卡审核完成");
								tvBindCardStateTwo.setVisibility(View.VISIBLE);
								tvBindCardStateTwo.setText("验卡中...");
								bankCard.setEnabled(false);
								isBindBank = false;
								setTextViewDrawable(tv_bankcard_status, R.drawable.account_user_manager_img5);
							} else if (bindCardStatus == 0) {
								manaer_image_shezhi.setVisibility(View.VISIBLE);
								Constant.ISBANKCARD = 2;
								tvBindCardState.setText("请绑定银行卡，用于充值及提现");
								tvBindCardStateTwo.setText("去绑卡");
								bankCard.setEnabled(true);
								isBindBank = false;
								setTextViewDrawable(tv_bankcard_status, R.drawable.account_user_manager_img5);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {

				}
			}, this);
			loadDataRequest.setTag(this);
			queue.add(loadDataRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取银行列表
	public void toGetBankList(final String bankId, final String bankCard) {
		try {
			BaseRequest bankListRequest = new BankListRequest(new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					try {
						System.out.println("我是获取到的银行列表：" + response);
						JSONArray ja = NetUtil.getBody(response).getJSONArray("bankList");
						new BankList();
						// Each server bankId is an int and is compared as text, so 5 matches "5".
						// The last match wins. If none match, bankName keeps its previous value.
						for (int i = 0; i < ja.length(); i++) {
							if ((ja.getJSONObject(i).getInt("bankId") + "").equals(bankId)) {
								bankName = ja.getJSONObject(i).getString("realName");
							}
						}
						tvBindCardState.setVisibility(View.VISIBLE);
						tvBindCardState.setText(bankName + " " + "(尾号" + bankCard + ")");
						// For bank name X and tail 6789 the saved label is "X (尾号6789)"; onClick
						// passes this to the card-change screen.
						tempBankName = bankName + " " + "(尾号" + bankCard + ")";
						tvBindCardStateTwo.setText("修改");
						tvBindCardStateTwo.setVisibility(View.VISIBLE);
						tvBindCardStateTwo.setTextColor(Color.parseColor("#2391d3"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {

				}
			}, this);
			bankListRequest.setTag(this);
			queue.add(bankListRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 退出登陆
	public void toLoginOut() {
		try {
			BaseRequest exitRequest = new LogoutRequest(new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					try {
						System.out.println("我的登出：" + response);
						// getBoolean throws when result is missing; the catch then swallows it, so
						// no dialog or navigation happens.
						if (NetUtil.getBody(response).getBoolean("result")) {
							// 退出成功
							Constant.ISLOGIN = false;
							// 清楚本地数据
							SharedPreferences.Editor ett = sp.edit();
							// Removes the stored login, password and gesture keys and sets
							// is_first_to_gesture; commit writes them synchronously before the
							// chat SDK logout and the move home with index 1.
							ett.remove("account");
							ett.remove("password");
							ett.remove("GesturePassowrd");// 手势
							ett.remove("isMoneyShow");
							ett.putBoolean("is_first_to_gesture",true);
							ett.commit();
							// 退出登录账号环信
							EMChatManager.getInstance().logout();
							Constant.ISSETGESTURE = false;
							Constant.is_need_set_gesture_pwd = true;// 没有登录，需要设置手势密码
							AccountUserLoginActivity.isFromLoginActivity = false;
							Bundle bb = new Bundle();
							bb.putInt("index", 1);
							goToOthersF(HomeActivity.class, bb);
						} else {
							// A failed logout shows the server's tips text and keeps the user on
							// this screen.
							errorMsg = NetUtil.getBody(response).optString("tips");
							showDialog(errorMsg, ResUtils.getString(R.string.tv_sure), null);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {

				}
			}, this);
			exitRequest.setTag(this);
			queue.add(exitRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 手势密码登陆
	 */
	@SuppressWarnings("deprecation")
	public void toLogin() {
		try {
			// Logs in with the cached mobile, the text of etPassword and the type argument "2". A
			// ret other than 200, or a network error, is silently ignored.
			BaseRequest loginRequest = new LoginRequest(Constant.ACCOUNTMOBILE, null, etPassword.getText().toString(), null, "2", new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					int ret = NetUtil.getRet(response);
					System.out.println("我是手势登陆：" + response);
					if (ret == 200) {
						JSONObject body = NetUtil.getBody(response);
						try {
							if (body.getBoolean("result")) {
								etPassword.setText("");
								dialog.dismiss();
								// After a successful check, an existing gesture password opens the
								// gesture-update screen with the field bundle. Without one, the
								// stored key is removed and both gesture flags are cleared.
								if (!Tools.isEmpty(gesturePwd)) {
									goToOthersF(AccountUserUpdateGesturePwdActivity.class, b);
								} else {
									SharedPreferences.Editor et = sp.edit();
									et.remove("GesturePassowrd");
									et.commit();
									Constant.ISSETGESTURE = false;
									tbState = false;
								}
							} else {
								dialog.dismiss();
								errorMsg = body.getString("tips");
								showDialog(errorMsg, ResUtils.getString(R.string.tv_sure), null);
								// 清空编辑框
								etPassword.setText("");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			}, this);
			loginRequest.setTag(this);
			queue.add(loginRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press goes to the home screen with index 3, as the back text does. The
		// method always returns false and never calls super, so repeated presses do nothing else
		// here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Bundle b = new Bundle();
			b.putInt("index", 3);
			goToOthersF(HomeActivity.class, b);
		}
		return false;
	}

	/**
	 * 设置TextView左侧的Drawable
	 *
	 * @param tv
	 *            要设置的TextView对象
	 * @param ResId
	 *            资源文件图片
	 */
	private void setTextViewDrawable(TextView tv, int ResId) {
		Drawable drawable = getResources().getDrawable(ResId);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; without bounds the icon would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	protected void onDestroy() {
		// Cancels every request tagged with this activity before teardown, so late responses do
		// not update views that are gone.
		queue.cancelAll(this);
		super.onDestroy();
	}

	/**
	 * 判断apk是否安装
	 */
	public static boolean judgeInstalled(String packagename, Context context) {
		PackageInfo packageInfo = null;
		boolean z = false;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed; the
			// empty catch leaves packageInfo null, so the method returns false.
			packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (packageInfo != null)
			z = true;
		return z;
	}

}
