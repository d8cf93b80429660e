/*
 * Home screen with four tabs that swap fragments in R.id.realtabcontent and highlight their icon
 * through changeImageAndText. A tab is picked by the "index" value in the "intentData" bundle, in
 * onCreate or onNewIntent, or by tapping one of four layouts. Tab 3 needs Constant.ISLOGIN;
 * otherwise a gesture or password login activity opens. On creation it may run an update check
 * whose custom dialog routes its buttons back into onClick. It also enables push, reports
 * analytics on resume and pause, and passes chat message events to HuanxinKefuHelper's notifier. A
 * double back press within two seconds exits the process.
 */
package com.fenbeVia.activity.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;
import com.easemob.easeuix.HuanxinKefuHelper;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.fragment.FragmentAccountUser;
import com.fenbeVia.activity.android.fragment.FragmentFactory;
import com.fenbeVia.activity.android.fragment.PanicFragment;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyDialogListener;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 * 
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
		FragmentAccountUser.onPopWindowSafeExitClickListener, EMEventListener {
	private ImageView financlal_one;
	private ImageView financlal_two;
	private ImageView financlal_three;
	private ImageView financlal_four;
	private RelativeLayout relative1;
	private RelativeLayout relative2;
	private RelativeLayout relative3;
	private RelativeLayout relative4;
	private FrameLayout myframe;
	private int index;
	private TextView zh_text;
	private TextView messsage_text;
	private TextView mytext;
	private TextView hot_text;
	private SharedPreferences sp;
	/**
	 * Holds the update dialog: the two update buttons cancel it and onDestroy dismisses it.
	 * showDialog_one uses its own local of the same name, not this field.
	 */
	private AlertDialog dialog;
	/**
	 * Set in the update callback before the dialog is shown, then opened by the "update now"
	 * button.
	 */
	private String downloadUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// 检查app版本更新
		if (Constant.splash_view_sohw) {
			// Both update buttons set Constant.splash_view_sohw to false, so later creations of
			// this activity skip the check.
			checkVersion();
		}

		// =================友盟推送配置====================
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		UmengRegistrar.getRegistrationId(this);
		// =================友盟推送配置====================
		info();
		
		Bundle args = getIntent().getBundleExtra("intentData");
		if (args != null) {
			// A missing key defaults to 1. A value outside 1 to 4 leaves the fragment and icon
			// that info() set.
			index = args.getInt("index", 1);
		} else {
			index = 1;
		}
		switch (index) {
		case 1:
			replaceFragment(R.id.realtabcontent,
					FragmentFactory.createFragment(FragmentFactory.PANICFRAGMENT), false);
			changeImageAndText(financlal_one);
			boolean isConn = Tools.isConnectNet(HomeActivity.this);
			if (!isConn) {
				showDialog_one("网络连接超时，请检查您的网络", "知道了", null);
			}
			break;
		case 2:
			replaceFragment(R.id.realtabcontent,
					FragmentFactory.createFragment(FragmentFactory.PRODUCTFRAGMENT), false);
			changeImageAndText(financlal_two);
			break;
		case 3:
			System.out.println("我是点击我的账户看我的登录状态：" + Constant.ISLOGIN);
			// When logged out, the fragment is not changed and the first tab stays in place while
			// the login screen opens with index 1.
			if (Constant.ISLOGIN) {
				// 必须在这里创建一个新的fragment的实例
				FragmentAccountUser thr_0 = new FragmentAccountUser();
				replaceFragment(R.id.realtabcontent, thr_0, false);
				changeImageAndText(financlal_three);
			} else {
				Bundle b = new Bundle();
				b.putInt("index", 1);
				if (Constant.ISSETGESTURE) {
					goToOthersF(AccountUserGestureLoginActivity.class, b);
				} else {
					goToOthersF(AccountUserLoginActivity.class, b);
				}
			}
			break;
		case 4:
			// Reuses the tab-4 click path, so this also clears Constant.isGestureOut.
			onClick(relative4);
			break;

		default:
			break;
		}

	}

	public void info() {
		relative1 = (RelativeLayout) findViewById(R.id.one_center_homeactivity);
		relative2 = (RelativeLayout) findViewById(R.id.two_center);
		relative3 = (RelativeLayout) findViewById(R.id.three_center);
		relative4 = (RelativeLayout) findViewById(R.id.four_center);
		financlal_one = (ImageView) findViewById(R.id.home_icon);
		financlal_two = (ImageView) findViewById(R.id.meassage_icon);
		financlal_three = (ImageView) findViewById(R.id.more_icon);
		financlal_four = (ImageView) findViewById(R.id.selfinfo_icon);

		myframe = (FrameLayout) findViewById(R.id.realtabcontent);

		PanicFragment one = new PanicFragment();
		replaceFragment(R.id.realtabcontent, one, false);
		changeImageAndText(financlal_one);

		relative1.setOnClickListener(this);
		relative2.setOnClickListener(this);
		relative3.setOnClickListener(this);
		relative4.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟统计时长
	}

	public void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Same routing as onCreate for an intent delivered to the existing instance, but tab 1
		// does no network check here.
		Bundle b = intent.getBundleExtra("intentData");
		if (b != null) {
			index = b.getInt("index", 1);
		} else {
			index = 1;
		}

		switch (index) {
		case 1:
			replaceFragment(R.id.realtabcontent,
					FragmentFactory.createFragment(FragmentFactory.PANICFRAGMENT), false);
			changeImageAndText(financlal_one);
			break;
		case 2:
			replaceFragment(R.id.realtabcontent,
					FragmentFactory.createFragment(FragmentFactory.PRODUCTFRAGMENT), false);
			changeImageAndText(financlal_two);
			break;
		case 3:
			// 判断用户是否登录
			if (Constant.ISLOGIN) {
				FragmentAccountUser thr_0 = new FragmentAccountUser();
				replaceFragment(R.id.realtabcontent, thr_0, false);
				changeImageAndText(financlal_three);
			} else {
				Bundle b2 = new Bundle();
				b2.putInt("index", 1);
				if (Constant.ISSETGESTURE) {
					goToOthersF(AccountUserGestureLoginActivity.class, b2);
				} else {
					goToOthersF(AccountUserLoginActivity.class, b2);
				}
			}
			break;
		case 4:
			onClick(relative4);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.one_center_homeactivity:
			replaceFragment(R.id.realtabcontent,
					FragmentFactory.createFragment(FragmentFactory.PANICFRAGMENT), false);
			changeImageAndText(financlal_one);
			// Every tab tap clears Constant.isGestureOut, whether or not the user is logged in.
			Constant.isGestureOut = false;
			boolean isConn = Tools.isConnectNet(HomeActivity.this);
			if (!isConn) {
				showDialog_one("网络连接超时，请检查您的网络", "知道了", null);
			}
			break;
		case R.id.two_center:
			replaceFragment(R.id.realtabcontent,
					FragmentFactory.createFragment(FragmentFactory.PRODUCTFRAGMENT), false);
			changeImageAndText(financlal_two);
			Constant.isGestureOut = false;
			break;
		case R.id.three_center:
			if (Constant.ISLOGIN) {
				FragmentAccountUser thr_0 = new FragmentAccountUser();
				replaceFragment(R.id.realtabcontent, thr_0, false);
				changeImageAndText(financlal_three);
			} else {
				Bundle b = new Bundle();
				b.putInt("index", 1);
				if (Constant.ISSETGESTURE) {
					goToOthersF(AccountUserGestureLoginActivity.class, b);
				} else {
					goToOthersF(AccountUserLoginActivity.class, b);
				}
			}
			Constant.isGestureOut = false;
			break;
		case R.id.four_center:
			replaceFragment(R.id.realtabcontent,
					FragmentFactory.createFragment(FragmentFactory.ABOUTUSFRAGMENT), false);
			changeImageAndText(financlal_four);
			Constant.isGestureOut = false;
			break;
		//  ======检测app更新============
		case R.id.tv_update_now://立即更新
			// These buttons live only in the update dialog view, so they can only be tapped after
			// showUpdateDialog has assigned and shown dialog.
			dialog.cancel();
			Constant.splash_view_sohw = false;
			try {
				
				// Hands the URL to any app that handles ACTION_VIEW. Any failure, such as no
				// matching app, is silently dropped.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
				startActivity(intent);
				
			} catch (Exception e) {

			}
			
			break;
		case R.id.tv_update_nexttime://下次再说
			dialog.cancel();
			Constant.splash_view_sohw = false;
			break;
		//  ======检测app更新============
		default:
			break;

		}
	}

	public void changeImageAndText(ImageView image) {

		// Picks by the icon's id: the tapped icon gets its "_onck" drawable and the other three go
		// back to normal. Any other id changes nothing.
		switch (image.getId()) {
		case R.id.home_icon:
			image.setBackgroundResource(R.drawable.financial_one_onck);
			financlal_two.setBackgroundResource(R.drawable.financial_two);
			financlal_three.setBackgroundResource(R.drawable.financial_three);
			financlal_four.setBackgroundResource(R.drawable.financial_four);

			break;
		case R.id.meassage_icon:
			image.setBackgroundResource(R.drawable.financial_two_onck);
			financlal_one.setBackgroundResource(R.drawable.financial_one);
			financlal_three.setBackgroundResource(R.drawable.financial_three);
			financlal_four.setBackgroundResource(R.drawable.financial_four);
			break;
		case R.id.more_icon:
			image.setBackgroundResource(R.drawable.financial_three_onck);
			financlal_two.setBackgroundResource(R.drawable.financial_two);
			financlal_one.setBackgroundResource(R.drawable.financial_one);
			financlal_four.setBackgroundResource(R.drawable.financial_four);
			break;
		case R.id.selfinfo_icon:
			image.setBackgroundResource(R.drawable.financial_four_onck);
			financlal_one.setBackgroundResource(R.drawable.financial_one);
			financlal_three.setBackgroundResource(R.drawable.financial_three);
			financlal_two.setBackgroundResource(R.drawable.financial_two);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every BACK key-down goes to exitBy2Click, and false is returned for all keys without
		// calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;// 取消返回事件
	}

	// 双击推出程序 两秒钟内按两次退出
	private void exitBy2Click() {
		// The first press sets the shared flag and shows a toast, and a Timer clears the flag
		// after 2000 ms. Presses at 0 s and 1.5 s exit; presses at 0 s and 3 s both count as first
		// presses.
		if (Constant.isExit == false) {
			Constant.isExit = true;
			Toast.makeText(HomeActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					Constant.isExit = false;
					tExit.cancel();
				}
			}, 2000);
		} else {
			
			 // Uses the current time as the cutoff, so every cache file last modified before now
			 // is eligible for deletion.
			 clearCacheFolder(getCacheDir(),System.currentTimeMillis());//清理缓存
			 deleteDatabase("webview.db");
			 deleteDatabase("webviewCache.db");
			 MobclickAgent.onKillProcess(this);
			finish();
			// Ends the process after finish, so static Constant flags do not survive into the next
			// launch.
			System.exit(0);
		}
	}

	/**
	* 递归清空文件夹
	* @param dir 要删除的根目录
	*/
	private int clearCacheFolder(File dir, long numDays) {
		// Depth-first: a subdirectory's children are deleted before the subdirectory itself, which
		// File.delete can only remove once empty. Directories count toward the total too.
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				// If listFiles returns null, the loop throws a NullPointerException. It is caught
				// below, and the count so far is returned.
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, numDays);
					}
					if (child.lastModified() < numDays) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	// 友盟检查app更新
	private void checkVersion() {
		// Checks only on Wi-Fi and turns off the library's own popup, so the listener shows the
		// custom dialog instead. It does so only for status 0 with a non-null response.
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				if (updateStatus == 0) {
					if (updateInfo != null) {
						downloadUrl = updateInfo.path;
						showUpdateDialog(updateInfo.path, updateInfo.updateLog);
					}
				}

			}
		});
		UmengUpdateAgent.update(this);
	}

	// 弹出是否更新
	private void showUpdateDialog(String downloadUrl, String tips) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.layout_update_dialog, null);
		TextView dialog_title = (TextView) v.findViewById(R.id.dialog_title);
		TextView tv_update_content = (TextView) v
				.findViewById(R.id.tv_update_content);
		TextView tv_update_nexttime = (TextView) v
				.findViewById(R.id.tv_update_nexttime);
		TextView tv_update_now = (TextView) v.findViewById(R.id.tv_update_now);
		PackageManager manager = getPackageManager();
		PackageInfo info;
		try {
			// The version shown in the title is this installed package's versionName, read
			// locally.
			info = manager.getPackageInfo(getPackageName(), 0);
			String serverVersion = info.versionName;
			dialog_title.setText("发现新版本" + serverVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		tv_update_nexttime.setOnClickListener(this);
		tv_update_now.setOnClickListener(this);
		tv_update_content.setText(tips);

		// 一定要保证防止dialog崩溃的module为弹出dialog的activity所属的activity
		Activity mContext = this;
		// Climbs getParent to the top-level activity so the dialog is attached to the outermost
		// window.
		while (null != mContext.getParent()) {
			mContext = mContext.getParent();
		}
		AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(
				mContext);
		dialog = mAlertDialogBuilder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(false);
		// When the activity is finishing, nothing is shown, but dialog is still assigned for
		// onDestroy.
		if (isFinishing()) {
			return;
		}
		// show() comes before setContentView so the window exists; the custom layout then replaces
		// the builder's empty content.
		dialog.show();
		Window window = dialog.getWindow();
		// 设置窗口的内容页面,layout_update_dialog.xml文件中定义view内容
		window.setContentView(v);
		if (!isFinishing()) {
			dialog.show();
		}
	}

	@Override
	public void onPopWindowSafeExitClick(int index) {
		// Called by FragmentAccountUser on its safe-exit action; it returns the screen to the
		// first tab.
		replaceFragment(R.id.realtabcontent,
				FragmentFactory.createFragment(FragmentFactory.PANICFRAGMENT), false);
		changeImageAndText(financlal_one);
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// A new message carries one EMMessage for onNewMsg; offline delivery carries a List for
		// onNewMesg; other event types are ignored.
		switch (event.getEvent()) {
		case EventNewMessage: // 普通消息
		{
			EMMessage message = (EMMessage) event.getData();
			HuanxinKefuHelper.getInstance().getNotifier()
					.onNewMsg(message);
			break;
		}

		case EventOfflineMessage: {
			@SuppressWarnings("unchecked")
			List<EMMessage> messages = (List<EMMessage>) event.getData();
			HuanxinKefuHelper.getInstance().getNotifier()
					.onNewMesg(messages);
			break;
		}

		default:
			break;
		}
	}
	
	// 这里定义一个提示dialog
	public Dialog showDialog_one(String message, String btn,
			final MyDialogListener dl) {
		// Builds a non-cancelable one-button dialog. With a listener, the button calls onSure and
		// then dismiss; with null, as every call in this class passes, it only cancels. The Dialog
		// is returned so callers can close it.
		LayoutInflater flater = LayoutInflater.from(HomeActivity.this);
		View v = flater.inflate(R.layout.account_user_dialog_bg_no_title, null);
		TextView content = (TextView) v
				.findViewById(R.id.account_user_dialog_no_content);
		TextView sure = (TextView) v
				.findViewById(R.id.account_user_dialog_no_sure);
		content.setText(message);
		sure.setText(btn);
		AlertDialog.Builder b = new AlertDialog.Builder(HomeActivity.this);
		b.setCancelable(false);
		final Dialog dialog = b.create();
		// A dialog just created by the builder is never showing, so show always runs here.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		// 确定
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dl != null) {
					dl.onSure();
					dialog.dismiss();
				} else {
					dialog.cancel();
				}
			}
		});

		Window window = dialog.getWindow();
		// 设置窗口的内容页面,account_user_dialog_bg_no_title.xml文件中定义view内容
		window.setContentView(v);

		return dialog;
	}

}
