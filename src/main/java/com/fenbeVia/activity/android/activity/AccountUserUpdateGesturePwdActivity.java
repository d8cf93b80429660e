/*
 * Lets the user set a gesture pattern by drawing it twice. LocusPassWordView reports each finished
 * drawing to onComplete, which keeps the first in pwdOne and compares the second against it. A
 * match stores a SHA-256 hash of the pattern in SharedPreferences and updates shared flags in
 * Constant. A mismatch or a too-short pattern goes through onPwdError, which resets pwdOne so
 * drawing starts again. The index extra, read once in onCreate, decides where goToPage leads from
 * the back key, the return row and the success dialog.
 */
package com.fenbeVia.activity.android.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyDialogListener;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ResUtils;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.activity.view.myclass.LocusPassWordView;
import com.umeng.analytics.MobclickAgent;

// 手势密码
public class AccountUserUpdateGesturePwdActivity extends BaseActivity implements LocusPassWordView.OnCompleteListener,
		PopupWindow.OnDismissListener {
	private LinearLayout llReturn;
	private TextView tvPhone;
	private TextView tvMessage;
	private LocusPassWordView lpv;
	private String pwdOne = null;
	private SharedPreferences sp;
	private Handler handler;
	private TextView tv_title;
	private Button btn_cancel;

	/**
	 * Set just before onComplete calls onPwdError on a mismatch, so onPwdError can tell that case
	 * from a too-short pattern reported by the pattern view; both branches of onPwdError clear it
	 * again.
	 */
	private boolean isErrorNotEquals = false;
	/**
	 * Destination selector for goToPage: 0 goes home and 1 goes to AccountUserPasswordActivity; it
	 * defaults to 1 when the extra lacks it.
	 */
	private int index;
	private TextView update_login_text, update_password, wrap_gesture_update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_user_update_gesture_pwd);
		info();
		// info must run first, because tv_title and btn_cancel used below are looked up there. The
		// intentData bundle extra is required: without it getBundleExtra returns null and this
		// line throws.
		index = getIntent().getBundleExtra("intentData").getInt("index", 1);
		Bundle b = getIntent().getBundleExtra("intentData");
		String title = b.getString("tv_title_gesture", ResUtils.getString(R.string.account_user_manager_set_gestrure_password));
		tv_title.setText(title);
		// When the back control is shown, the cancel button is hidden. Otherwise cancel is the
		// only way out, and the pending gesture-setup flag in Constant is cleared.
		if (b.getBoolean("is_btn_back_visible", true)) {
			btn_cancel.setVisibility(View.GONE);
			llReturn.setVisibility(View.VISIBLE);
		} else {
			llReturn.setVisibility(View.GONE);
			Constant.is_need_set_gesture_pwd = false;//手势
			btn_cancel.setVisibility(View.VISIBLE);
		}
		Constant.ISOPENQUITESAVE = true;
	}

	public void info() {
		sp = initSP(sp);
		handler = new Handler();
		llReturn = (LinearLayout) findViewById(R.id.account_user_manager_update_gesture_password_ll_return);
		tvPhone = (TextView) findViewById(R.id.update_gesture_pwd_phone);
		tvPhone.setText(Tools.addPhonePase(Constant.ACCOUNTMOBILE));
		wrap_gesture_update = (TextView) findViewById(R.id.wrap_gesture_update);
		tvMessage = (TextView) findViewById(R.id.update_gesture_pwd_message);
		tvMessage.setText("请绘制图案");
		lpv = (LocusPassWordView) findViewById(R.id.update_gesture_pwd_lpv);
		update_login_text = (TextView) findViewById(R.id.update_login_text);
		update_password = (TextView) findViewById(R.id.update_password);
		llReturn.setOnClickListener(this);
		lpv.setOnCompleteListener(this);
		wrap_gesture_update.setOnClickListener(this);
		update_password.setOnClickListener(this);
		// tv_title refers to the same view as update_login_text.
		tv_title = (TextView) findViewById(R.id.update_login_text);
		btn_cancel = (Button) findViewById(R.id.btn_cancel_account_user_update_gesture_pwd);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name must be the same string in onPageStart and onPageEnd so that the two calls
		// pair up.
		MobclickAgent.onPageStart("AccountUserUpdateGesturePwdActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountUserUpdateGesturePwdActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		Bundle b = new Bundle();
		switch (v.getId()) {
		case R.id.account_user_manager_update_gesture_password_ll_return:
			goToPage();
			break;
		case R.id.update_password:
			Toast.makeText(this, "忘记密码", Toast.LENGTH_SHORT).show();
			goToOthers(AccountUserManagerGetBackBuyPasswordActivity.class);
			break;
		case R.id.wrap_gesture_update:
			finish();
			break;
		// Skips setting a gesture: it goes home with index 3 and is_need_set_gesture_pwd false,
		// then finishes this screen.
		case R.id.btn_cancel_account_user_update_gesture_pwd:
			b.putBoolean("is_need_set_gesture_pwd", false);
			b.putInt("index", 3);
			goToOthersF(HomeActivity.class, b);
			finish();
			break;
		}

	}

	@Override
	public void onComplete(String password) {
		// First drawing of a round: keep it and ask for the same pattern again.
		if (Tools.isEmpty(pwdOne)) {
			pwdOne = password;
			lpv.clearPassword(500);
			tvMessage.setText("请再次确认您刚才绘制的图案");
			tvMessage.setTextColor(Color.WHITE);
		} else {
			if (password.equals(pwdOne)) {
				SharedPreferences.Editor et = sp.edit();
				// Only the hash is stored, under the key GesturePassowrd exactly as spelled; code
				// that reads it back must use the same key and hash.
				et.putString("GesturePassowrd", Tools.sha256(pwdOne));
				et.commit();
				Constant.ISSETGESTURE = true;
				Constant.is_need_set_gesture_pwd = false;
				showDialog("设置成功！\n以后输入手势密码即可登录啦~", "知道了", new MyDialogListener() {
					
					@Override
					public void onSure() {
						// Runs only once the user confirms the dialog, so navigation waits for
						// that acknowledgement.
						sp.edit().putBoolean("is_first_to_gesture", false).commit();
						Constant.isGestureOut = false;
						Constant.ISSETGESTURE = true;
						goToPage();//回调页面
					}
				});
			} else {
				isErrorNotEquals = true;
				onPwdError();
			}
		}

	}

	@Override
	public void onPwdError() {
		if (isErrorNotEquals) {
			isErrorNotEquals = false;
			tvMessage.setText("您与上次绘制的图案不一致，请重新绘制");
			lpv.error();
			lpv.clearPassword(500);
		} else {
			// Reached when the pattern view itself reports an error; the message tells the user
			// the pattern has fewer than four points.
			tvMessage.setText("手势密码不足4位，请重新绘制");
			isErrorNotEquals = false;
		}
		tvMessage.setTextColor(Color.RED);
		// In both error cases the stored first drawing is replaced by an empty string, so the next
		// drawing passes through the emptiness check in onComplete again.
		pwdOne = "";
	}

	@Override
	public void onDismiss() {
		getWindowSetAlpha(this, 1.0f);
	}

	/**
	 * 拦截返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first event of a held back key navigates. The method returns false for
			// every key, so the event is never reported as handled.
			if (event.getRepeatCount() == 0) {
				// 按逻辑返回上级页面
				goToPage();
			}
			break;
		}
		return false;
	}

	public void goToPage() {
		// Any index other than 0 or 1 leaves goToPage with no effect; for example, index 3 does
		// nothing.
		switch (index) {
		case 0:
			Bundle b = new Bundle();
			b.putInt("index", 3);
			goToOthersF(HomeActivity.class, b);
			break;
		case 1:
			goToOthersF(AccountUserPasswordActivity.class);
			break;
		}
	}
}
