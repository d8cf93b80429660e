/*
 * Shows an about-us screen. After the fragment's activity is created, init binds views found
 * through the host activity, makes this fragment the click listener for all of them, and requests
 * the product description and service hours. Each onResume repeats a push-switch request while
 * Constant.ISLOGIN is set; its response stores masterSwitch and typeCode, and onClick later reads
 * these to pick a login, verification or push-setting screen. initPopup and initPopupToWeixin both
 * store their AlertDialog in the shared dialog field, and the onClick cases for the popup buttons
 * dismiss it, so those cases expect a popup to be showing.
 */
package com.fenbeVia.activity.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.easeuix.HuanxinKefuHelper;
import com.easemob.easeuix.utils.CommonUtils;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.AccountUserGestureLoginActivity;
import com.fenbeVia.activity.android.activity.AccountUserLoginActivity;
import com.fenbeVia.activity.android.activity.AccountUserSafeQuestionAndPasswordActivity;
import com.fenbeVia.activity.android.activity.AccountUserTrueNameActivity;
import com.fenbeVia.activity.android.activity.HelpCenterActivity;
import com.fenbeVia.activity.android.activity.PushSettingActivity;
import com.fenbeVia.activity.android.activity.WebViewActivity;
import com.fenbeVia.activity.base.BaseFragment;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.GetSwitchRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ToastUtil;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 说明：关于我们
 */
public class AboutUsFragment extends BaseFragment{
	private RelativeLayout layout_to_help_center,layout_to_push_setting;
	private LinearLayout ll_call,ll_to_weixin;
	private TextView tv_title_name,tv_back,tv_version_name,about_info_one,about_info_twotime,tv_aboutus_push_onoff;
	private SharedPreferences sp;
	private Activity activity;
	/**
	 * Set from the switch response's typecode when its result is false and reset to 0 when it is
	 * true; onClick compares it with 1001, 1011 and 1021 to reroute the push-setting tap.
	 */
	private int typeCode=0;
	/**
	 * Holds the most recently created popup; each popup builder replaces it, and the popup button
	 * cases in onClick dismiss whichever dialog it holds.
	 */
	private AlertDialog dialog =null;
	private Toast toast = null;
	private RelativeLayout rl_to_company_profile;
	private ImageView ll_to_new_weixin,ll_new_call;
	/**
	 * Switch value from the last switch response whose result was true; it is passed on to the
	 * push-setting screen.
	 */
	private int masterSwitch;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the root element's layout parameters are not taken from the
		// container.
		return	inflater.inflate(R.layout.layout_about_us, null);
		
	}
	@Override
	public void onAttach(Activity act) {
		// Kept for the web view and chat launches in onClick, including the one made from a
		// background thread.
		activity = act;
		super.onAttach(activity);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init looks views up through the host activity, so it runs here once the layout exists.
		// It must also run before the title and version texts are set, because it assigns those
		// fields.
		init();
		tv_title_name.setText("关于我们");
		try {
			// The label reads e.g. V2.1 for version name 2.1; if reading the version fails, the
			// label keeps its layout text.
			tv_version_name.setText("V"+Tools.getVersionName(getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		sp=initSP(sp);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AboutUsFragment"); //统计页面
		// Only logged-in sessions query the switch. Because this runs on every resume, the label
		// and typeCode refresh when the user comes back, e.g. from a login screen.
		if (Constant.ISLOGIN) {
			getSwitch();
		}
		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AboutUsFragment");
	}
	//初始化
	private void init() {
		tv_back=(TextView) getActivity().findViewById(R.id.tv_title_back);
		// The back button of the shared title bar is hidden on this screen.
		tv_back.setVisibility(View.GONE);
		tv_title_name=(TextView) getActivity().findViewById(R.id.tv_title_name);
		about_info_one=(TextView) getActivity().findViewById(R.id.about_info_one);
		about_info_twotime=(TextView) getActivity().findViewById(R.id.about_info_twotime);
		layout_to_help_center=(RelativeLayout) getActivity().findViewById(R.id.layout_to_help_center);
		layout_to_push_setting=(RelativeLayout) getActivity().findViewById(R.id.layout_to_push_setting);
		ll_to_new_weixin=(ImageView)getActivity().findViewById(R.id.ll_to_new_weixin);
		ll_new_call=(ImageView)getActivity().findViewById(R.id.ll_new_call);
		// Every listener is this fragment, so all taps go through the view-id switch in onClick.
		layout_to_help_center.setOnClickListener(this);
		layout_to_push_setting.setOnClickListener(this);
		ll_to_new_weixin.setOnClickListener(this);
		ll_new_call.setOnClickListener(this);
		tv_version_name=(TextView) getActivity().findViewById(R.id.tv_version_name);
		ll_call=(LinearLayout) getActivity().findViewById(R.id.ll_call);
		ll_call.setOnClickListener(this);
		ll_to_weixin=(LinearLayout) getActivity().findViewById(R.id.ll_to_weixin);
		ll_to_weixin.setOnClickListener(this);
		tv_aboutus_push_onoff=(TextView) getActivity().findViewById(R.id.tv_aboutus_push_onoff);
		rl_to_company_profile=(RelativeLayout) getActivity().findViewById(R.id.rl_to_company_profile);
		rl_to_company_profile.setOnClickListener(this);
		// The content request is sent once per init, unlike getSwitch, which repeats in onResume.
		SetText();
	}
	/**
	 * Common and special lists from the last switch response whose result was true.
	 */
	JSONArray listCommon;
	JSONArray listSpecial;
	//获取推送开关状态
	private void getSwitch(){
		// Asks for the switch state of Constant.ACCOUNTMOBILE and runs the listener with the
		// parsed response.
		BaseRequest stringRequest = new GetSwitchRequest(Constant.ACCOUNTMOBILE,new Response.Listener<JSONObject>() {



				@Override
				public void onResponse(JSONObject response) {
					// Any other return code, or a body with result false, leaves the label at its
					// layout text; typeCode is cleared by a true result and set by a false one.
					if (NetUtil.getRet(response) == 200) {
						JSONObject obj = NetUtil.getBody(response);
						boolean result=obj.optBoolean("result", false);
						if(result){
							listCommon=obj.optJSONArray("common");
							listSpecial=obj.optJSONArray("special");
							// optInt yields 0 when masterSwitch is missing, and the check below
							// shows 0 as switched off.
							masterSwitch=obj.optInt("masterSwitch");
							typeCode=0;
							if(masterSwitch==1){
								tv_aboutus_push_onoff.setText("已开启");
							}else{
								tv_aboutus_push_onoff.setText("已关闭");
							}
							
						}else{
							typeCode=obj.optInt("typecode",0);
						}

					}

				}

		},

		new Response.ErrorListener() {

			// Network errors are ignored, so the label and typeCode keep their previous values.
			@Override

			public void onErrorResponse(VolleyError arg0) {

			}

		},getActivity());
		// The tag lets the queue cancel requests by this fragment.
		stringRequest.setTag(this);

		queue.add(stringRequest);		
	}
	//获取内容
	private void SetText(){
		// The same request class, built without a mobile; its response is read for productDesc and
		// serviceTime.
		BaseRequest stringRequest = new GetSwitchRequest(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (NetUtil.getRet(response) == 200) {
					// A missing key sets the label to optString's default.
					about_info_one.setText(NetUtil.getBody(response).optString("productDesc"));
					about_info_twotime.setText(NetUtil.getBody(response).optString("serviceTime"));
				}

			}

	},

	new Response.ErrorListener() {

		@Override

		public void onErrorResponse(VolleyError arg0) {

		}

	},getActivity());
	stringRequest.setTag(this);
	queue.add(stringRequest);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_to_help_center:		// 帮助中心
			goToOthers(HelpCenterActivity.class);
			break;
		case R.id.layout_to_push_setting:			// 推送设置
			// Code 1001 also clears Constant.ISLOGIN before opening a login screen with index 4.
			// The gesture login is used when Constant.ISSETGESTURE is set. These three code cases
			// use goToOthersF; the rest use goToOthers.
			if(typeCode==1001){
				Constant.ISLOGIN=false;
				Bundle b =new Bundle();
				b.putInt("index",4);
				if(Constant.ISSETGESTURE){
					goToOthersF(AccountUserGestureLoginActivity.class,b);
				}else{
					goToOthersF(AccountUserLoginActivity.class,b);
				}
				
			}else if(1011==typeCode){
				Bundle b =new Bundle();
				b.putString("mobile",Constant.ACCOUNTMOBILE);
				goToOthersF(AccountUserTrueNameActivity.class,b);
			}else if(1021==typeCode){
				Bundle b =new Bundle();
				b.putString("mobile",Constant.ACCOUNTMOBILE);
				goToOthersF(AccountUserSafeQuestionAndPasswordActivity.class,b);
			}else if(Constant.ISLOGIN){
				Bundle bb=new Bundle();
				bb.putInt("masterSwitch", masterSwitch);
				goToOthers(PushSettingActivity.class,bb);
			}else if(Constant.ISSETGESTURE) {
				Bundle bb= new Bundle();
				bb.putInt("index", 4);
				goToOthers(AccountUserGestureLoginActivity.class, bb);
			}else{
				Bundle b =new Bundle();
				b.putInt("index",4);
				goToOthers(AccountUserLoginActivity.class,b);	
			}
			
			break;
		case R.id.tv_to_weixin://直接打开微信
			// When the package is installed, the popup is dismissed and the package's launcher
			// activity starts as a new task; otherwise a dialog explains that it is missing.
			if(judgeInstalled("com.tencent.mm", getActivity())){
				dialog.dismiss();
				Intent intent = new Intent();
				ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(cmp);
				intent.setAction(Intent.ACTION_MAIN);
				startActivity(intent);
			}else{
				showDialog("您尚未安装微信客户端", "知道了",null);
			}
			break;
		case R.id.tv_cancle:
			dialog.dismiss();
			break;
		case R.id.tv_howto_pay_attention:
		    dialog.dismiss();
			String urlHowToPayAttention = "http://zt.finance.example/page/prompt?plg_nld=1&plg_uin=1&plg_auth=1&plg_nld=1&plg_usr=1&plg_vkey=1&plg_dev=1&from=singlemessage&isappinstalled=1";
			Intent intentToWeb = new Intent(activity,WebViewActivity.class);
			intentToWeb.putExtra("titleName", "");
			intentToWeb.putExtra("url", urlHowToPayAttention);
			activity.startActivity(intentToWeb);
		    break;
		///客服弹出框监听事件
		case R.id.take_money_popup_to_bind:	
			// The call button of the hotline popup dismisses it before dialling through goToCall.
			dialog.dismiss();
			//会拨出tel
			goToCall("400-0000-000");
			break;
		case R.id.take_money_popup_exit:
			dialog.dismiss();
			break;
		    //公司简介
		case R.id.rl_to_company_profile:
			Intent intentToWap = new Intent(getActivity(),
					WebViewActivity.class);
			intentToWap.putExtra("titleName", "公司简介");
			// The page path is appended to Constant.URL_WAP, and index_cool 9 is sent with the
			// title.
			intentToWap.putExtra("url", Constant.URL_WAP+"/v2/Page/companyIntroduce");
			intentToWap.putExtra("index_cool", 9);
			startActivity(intentToWap);
			break;
		case R.id.ll_to_new_weixin:		 //联系我们跳到环信
			// With no connection, only a toast is shown.
			if (!Tools.isConnectNet(activity)) {
				ToastUtil.toast("网络状况不好，请稍后再试！");
			} else {
				if(Constant.ISLOGIN){
					// If the chat client is already logged in, conversations load on a new thread
					// before the chat screen opens. A load failure is printed, and toChatActivity
					// still runs. Otherwise the account mobile is passed to
					// createAccountAndLoginChatServer.
					if(EMChat.getInstance().isLoggedIn()){
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									EMChatManager.getInstance().loadAllConversations();
								} catch (Exception e) {
									e.printStackTrace();
								}

								CommonUtils.toChatActivity(activity);
							}
						}).start();
					}else{
						CommonUtils.createAccountAndLoginChatServer(Constant.ACCOUNTMOBILE,1,activity);
					}
				}else{
					// Logged-out users go to login with index 26 and isNeedLoginHuanxin set to
					// true, using gesture login when it is set.
					Bundle b=new Bundle();
					b.putInt("index",26);
					b.putBoolean(HuanxinKefuHelper.isNeedLoginHuanxin, true);
					if(Constant.ISSETGESTURE){
						goToOthers(AccountUserGestureLoginActivity.class,b);
					}else{
						goToOthers(AccountUserLoginActivity.class,b);
					}
				}
			}
			break;
		case R.id.ll_new_call:		// 客服热线
			// The hotline popup reuses the take_money_popup ids, which is why those ids appear
			// above as its call and cancel cases.
			initPopup("400-0000-000");//调用方法
			break;
		default:
			break;
		}
	}
	/*
	 * tag:客服电话弹出框
	 */
	public void initPopup(String msg) {
		// Shows msg centred in bold text. The take_money_popup_exit view is labelled cancel and
		// take_money_popup_to_bind is labelled call, whatever the local names say; both report to
		// onClick.
		final View v = LayoutInflater.from(getActivity()).inflate(R.layout.account_user_take_money_popup_sy, null);
		
		TextView tvContent = (TextView) v.findViewById(R.id.account_user_take_money_popup_i_knoww);
		tvContent.setText(msg);
		tvContent.setGravity(Gravity.CENTER);
		tvContent.setTextSize(16);
		final TextPaint tp = tvContent.getPaint(); 
		tp.setFakeBoldText(true); 
		final TextView tvCall = (TextView) v.findViewById(R.id.take_money_popup_exit); 
		final TextView tvExit = (TextView) v.findViewById(R.id.take_money_popup_to_bind);
		tvCall.setText("取消");
		tvCall.setTextSize(16);
		tvExit.setText("呼叫");
		tvExit.setTextSize(16);
		final TextPaint textB = tvExit.getPaint(); 
		textB.setFakeBoldText(true); 
		tvExit.setOnClickListener(this);
		tvCall.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The window's content is set after show(), replacing the builder's empty content with the
		// inflated view.
		dialog = builder.create();
		dialog.show();
		final Window w = dialog.getWindow();
		w.setContentView(v);
	}
	/*
	 * tag:微信公众号弹出框
	 */
	public void initPopupToWeixin() {
		final View v = LayoutInflater.from(getActivity()).inflate(R.layout.about_us_to_weixin_popup, null);
		
		// Its three buttons route through onClick: open the installed app, cancel, or open the
		// instructions page in WebViewActivity.
		TextView tv_to_weixin = (TextView) v.findViewById(R.id.tv_to_weixin); 
		TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
		TextView tv_howto_pay_attention = (TextView) v.findViewById(R.id.tv_howto_pay_attention); 
		tv_to_weixin.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
		tv_howto_pay_attention.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		dialog = builder.create();
		dialog.show();
		final Window w = dialog.getWindow();
		
		// The animation style is set on the window before its content is swapped in.
		w.setWindowAnimations(R.style.popup_animation_style);
		w.setContentView(v);
	}
	
	/**
	 * Converts full-width characters to half-width. The ideographic space 12288 becomes a plain
	 * space 32, and code points 65281 to 65374 move down by 65248; for example, full-width A at
	 * 65313 becomes 65313 - 65248 = 65, which is a plain A. All other characters are kept as they
	 * are. An empty input yields an empty string.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
	
	/**
	 * 居中显示提示
	 */
	public void showToast(Activity context,String content){
		// One Toast is reused, so a new message replaces the current text instead of queueing
		// another toast. The gravity is set only when the toast is first made: centred, 10 pixels
		// down.
		if (toast == null){
			toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 10);
		}else {
			toast.setText(content);
		}
		toast.show();
	}
	// 判断应用是否安装
	public static boolean judgeInstalled(String packagename, Context context) {
		PackageInfo packageInfo = null;
		try {
			// Flags 0 fetch only basic package info. NameNotFoundException leaves packageInfo
			// null, which makes the method return false.
			packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}
	
}
