/*
 * Drives the account flows through real activities: registration, password login with its captcha
 * escalation, gesture login and its fallback, gesture setup, forgotten password, the
 * migrated-platform blocks, logout and the register-finished page. Each test gets a fresh user
 * from `server`, then either reaches a screen from the home activity or builds it directly, and
 * follows launched screens with next(...). Login state is checked in three shared places: the
 * Constant flags, the userId in ShareData.head, and the account, password and gesture entries in
 * the app's preferences. storedLogin writes those preferences directly to mimic an earlier
 * session. Tests that enable migration switch it off again in finally, so later tests see the
 * normal platform.
 */
package com.fenbeVia.activity.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenbeVia.activity.AppTestCase;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.MyApplication;
import com.fenbeVia.activity.android.activity.AccountUserGestureLoginActivity;
import com.fenbeVia.activity.android.activity.AccountUserLoginActivity;
import com.fenbeVia.activity.android.activity.AccountUserManagerActivity;
import com.fenbeVia.activity.android.activity.AccountUserPasswordActivity;
import com.fenbeVia.activity.android.activity.AccountUserPhoneVerificationCodeActivity;
import com.fenbeVia.activity.android.activity.AccountUserRegisterActivity;
import com.fenbeVia.activity.android.activity.AccountUserTrueNameActivity;
import com.fenbeVia.activity.android.activity.AccountUserUpdateGesturePwdActivity;
import com.fenbeVia.activity.android.activity.HomeActivity;
import com.fenbeVia.activity.android.activity.MyInvestItemDetailsActivity;
import com.fenbeVia.activity.android.activity.RegisterFinishActivity;
import com.fenbeVia.activity.android.activity.RetrievepasswordActivity;
import com.fenbeVia.activity.android.activity.WebViewActivity;
import com.fenbeVia.activity.android.fragment.FragmentAccountUser;
import com.fenbeVia.activity.android.fragment.PanicFragment;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ShareData;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.stub.Model;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 注册、密码与手势登录、设置手势、忘记登录密码、退出登录、注册完成页、迁移。 */
public class AuthJobsTest extends AppTestCase {

	/** 服务器上的新用户（登录密码 a123456） */
	private static Model.User user() {
		// Each call yields a distinct user from the same prefix, which is why
		// migratedForgetPasswordAsksForMigrateStatus can type two mobiles and get different
		// outcomes.
		return newUser("1370010");
	}

	/** 首页打开并收到首页数据（迁移标志、站点名、应答头） */
	private static HomeActivity homeStarted() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Tests that assert Constant.isMigrate right after reaching the login screen depend on
		// this wait having seen the home data applied.
		waitFor(() -> Constant.siteName != null);
		return home;
	}

	/** 首页点“我的账户”（未登录），等它打开的页面 */
	private static <T extends Activity> T accountTabOpens(HomeActivity home, Class<T> screen) {
		// three_center is the account tab; whether it leads to password login or gesture login
		// depends on the stored records and ISSETGESTURE, which is why the expected screen is a
		// parameter.
		home.findViewById(R.id.three_center).performClick();
		return next(home, screen);
	}

	/** 首页点“我的账户”，未登录时进入登录页 */
	private static AccountUserLoginActivity loginFromAccountTab() {
		AccountUserLoginActivity login = accountTabOpens(homeStarted(), AccountUserLoginActivity.class);
		// The forget-password button becoming visible marks the login screen as started, and only
		// then is answered() called and the screen handed back.
		waitFor(() -> login.findViewById(R.id.btn_forget_psw_accountuser_login).getVisibility() == View.VISIBLE);
		answered();
		return login;
	}

	private static SharedPreferences prefs() {
		// Reading through the application's factory means assertions see the same preferences the
		// app writes and storedLogin fills.
		return MyApplication.getInstance().sharedPreferencesFactory.getSharedPreferences();
	}

	/** 在手势九宫格上依次划过这些点（0..8，左上起按行编号，相邻点） */
	private static void draw(View lpv, String pattern) {
		waitFor(() -> lpv.getWidth() > 0);
		// The grid is a centred square of the smaller side split into thirds, with digit n at
		// column n % 3 and row n / 3. On a 300x450 view the side is 300, a cell is 100, left is 0
		// and top is 75, so digit 5 is touched at (250, 225).
		float side = Math.min(lpv.getWidth(), lpv.getHeight()), cell = side / 3;
		float left = (lpv.getWidth() - side) / 2, top = (lpv.getHeight() - side) / 2;
		// All events share down time t, so the view treats them as one gesture.
		long t = SystemClock.uptimeMillis();
		// The pattern needs at least one digit, because the down event reads p[0].
		float[][] p = new float[pattern.length()][];
		for (int i = 0; i < p.length; i++) {
			int n = pattern.charAt(i) - '0';
			p[i] = new float[] { left + cell * (n % 3) + cell / 2, top + cell * (n / 3) + cell / 2 };
		}
		// 上一次的图案清除前不接受触摸
		waitFor(() -> lpv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0][0], p[0][1], 0)));
		// Event times step by 10 ms per point; for "01258" the moves land at t+10 to t+40 and the
		// up at t+50.
		for (int i = 1; i < p.length; i++) {
			lpv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, p[i][0], p[i][1], 0));
		}
		float[] last = p[p.length - 1];
		lpv.dispatchTouchEvent(MotionEvent.obtain(t, t + p.length * 10, MotionEvent.ACTION_UP, last[0], last[1], 0));
	}

	// ---------------------------------------------------------------- 注册

	@Test
	public void registerCreatesUserLogsInAndLeadsToRealName() {
		AccountUserLoginActivity login = loginFromAccountTab();
		login.findViewById(R.id.account_user_login_registerr).performClick();
		AccountUserRegisterActivity reg = next(login, AccountUserRegisterActivity.class);
		// A new number is used so registration never collides with an already existing account.
		String mobile = newMobile("1370010");
		type(reg, R.id.register_account_phone, mobile);
		type(reg, R.id.register_account_password, "abc123");
		type(reg, R.id.register_account_password_again, "abc123");
		click(reg, R.id.account_user_register_btn_register);
		AccountUserPhoneVerificationCodeActivity code = next(reg, AccountUserPhoneVerificationCodeActivity.class);
		assertEquals(mobile, ((TextView) code.findViewById(R.id.register_to_vf_code_phone)).getText().toString());
		// The code is whatever `server` last sent by SMS to this mobile, so the verification step
		// goes through the same request the app made.
		type(code, R.id.et_register_to_vf_code, server.lastSmsCode(mobile));
		click(code, R.id.phone_verificationcode_next_btn);
		waitForToast("注册成功！");
		// Success is checked on both sides: the server holds the typed password, the app is logged
		// in and the account is remembered.
		assertEquals("abc123", server.user(mobile).password);
		assertTrue(Constant.ISLOGIN);
		assertEquals(mobile, prefs().getString("account", ""));
		// After registration the flow continues straight to real-name verification.
		next(code, AccountUserTrueNameActivity.class);
	}

	@Test
	public void registerChecksShowTheirMessages() {
		// The screen is built directly, with no home screen before it, so only its own checks and
		// requests take part.
		AccountUserRegisterActivity reg = Robolectric.buildActivity(AccountUserRegisterActivity.class).setup().get();
		type(reg, R.id.register_account_password, "abc123");
		type(reg, R.id.register_account_password_again, "abc124");
		// The phone is typed last, yet its check wins: the 7-digit number is refused before the
		// mismatched passwords are compared.
		type(reg, R.id.register_account_phone, "1380000");
		click(reg, R.id.account_user_register_btn_register);
		// The expected value shows dialogText() giving the message and the button label joined by
		// "|".
		assertEquals(text(R.string.input_correct_phone_num) + "|" + text(R.string.already_know), dialogText());
		clickInDialog(text(R.string.already_know));

		type(reg, R.id.register_account_phone, "13800000000");
		type(reg, R.id.register_account_password, "abc123");
		type(reg, R.id.register_account_password_again, "abc124");
		click(reg, R.id.account_user_register_btn_register);
		assertTrue(dialogText(), dialogText().startsWith("两次输入的密码不一致，请重新输入"));
		clickInDialog(text(R.string.already_know));
		// A mismatch empties only the confirm field, so the next attempt has to retype it.
		assertEquals("", ((EditText) reg.findViewById(R.id.register_account_password_again)).getText().toString());

		// "123456" is refused with Constant.ERROR_PWD_MSG, while "abc123" is accepted in the last
		// step, so digits alone do not pass the local rule.
		type(reg, R.id.register_account_password, "123456");
		type(reg, R.id.register_account_password_again, "123456");
		click(reg, R.id.account_user_register_btn_register);
		assertTrue(dialogText(), dialogText().startsWith(Constant.ERROR_PWD_MSG));
		clickInDialog(text(R.string.already_know));

		// 已注册的手机号：服务器的提示
		type(reg, R.id.register_account_password, "abc123");
		type(reg, R.id.register_account_password_again, "abc123");
		click(reg, R.id.account_user_register_btn_register);
		// This rejection comes from the server for an existing number, so it is polled for rather
		// than read at once.
		waitFor(() -> dialogText().startsWith("该手机号已注册"));
	}

	// ---------------------------------------------------------------- 密码登录

	@Test
	public void passwordLoginGoesThroughGestureSetupToAccountTab() {
		Model.User u = user();
		AccountUserLoginActivity login = loginFromAccountTab();
		signIn(login, u.mobile, u.password);
		// A successful password login opens gesture setup first; the session state is checked
		// while that screen is up.
		AccountUserUpdateGesturePwdActivity gesture = next(login, AccountUserUpdateGesturePwdActivity.class);
		assertEquals(String.valueOf(u.id), ShareData.head.optJSONObject("user").optString("userId"));
		assertTrue(Constant.ISLOGIN);
		assertEquals(u.mobile, prefs().getString("account", ""));
		// Cancelling gesture setup returns to home with the account tab selected.
		click(gesture, R.id.btn_cancel_account_user_update_gesture_pwd);
		HomeActivity home = next(gesture, HomeActivity.class);
		assertTrue(tab(home) instanceof FragmentAccountUser);
	}

	@Test
	public void wrongPasswordShowsTipsThenCaptchaIsRequiredAndChecked() {
		Model.User u = user();
		AccountUserLoginActivity login = loginFromAccountTab();
		TextView error = (TextView) login.findViewById(R.id.account_user_login_tv_error);
		type(login, R.id.account_user_login_et_psw, "wrong1");
		// An 8-digit account is caught locally in a dialog before any request is sent.
		type(login, R.id.account_user_Login_et_account, u.mobile.substring(0, 8));
		click(login, R.id.account_user_login_btn);
		assertTrue(dialogText(), dialogText().startsWith(text(R.string.input_correct_phone_num)));
		clickInDialog(text(R.string.already_know));

		// Three wrong passwords are sent in turn. The error text and lastCaptcha are cleared
		// before each click, so the waits below notice only the new error and the new captcha
		// image.
		for (int i = 1; i <= 3; i++) {
			type(login, R.id.account_user_Login_et_account, u.mobile);
			type(login, R.id.account_user_login_et_psw, "wrong" + i);
			error.setText("");
			server.lastCaptcha = "";
			click(login, R.id.account_user_login_btn);
			waitFor(() -> error.getText().length() > 0);
			assertEquals("用户名或密码错误", error.getText().toString());
			// A failed login empties the password field, which is why the last attempt types the
			// password again.
			assertEquals("", ((EditText) login.findViewById(R.id.account_user_login_et_psw)).getText().toString());
			// 每次失败都换一张验证码图
			waitFor(() -> !server.lastCaptcha.isEmpty());
		}
		// 连续失败后出现图片验证码，填对才能登录
		assertEquals(View.VISIBLE, login.findViewById(R.id.account_user_login_code_ll).getVisibility());
		type(login, R.id.account_user_login_et_psw, u.password);
		// With the captcha row visible, the login button stays disabled until the captcha field
		// has text, even though the password is filled.
		assertFalse(login.findViewById(R.id.account_user_login_btn).isEnabled());
		type(login, R.id.account_user_login_et_verification_code, "x");
		// Cleared again so the fresh image fetched after the wrong captcha can be detected and its
		// value used next.
		server.lastCaptcha = "";
		click(login, R.id.account_user_login_btn);
		waitFor(() -> "图片验证码错误".equals(error.getText().toString()));
		waitFor(() -> !server.lastCaptcha.isEmpty());
		// A wrong captcha blocks the login even with the right password.
		assertFalse(Constant.ISLOGIN);
		type(login, R.id.account_user_login_et_psw, u.password);
		type(login, R.id.account_user_login_et_verification_code, server.lastCaptcha);
		click(login, R.id.account_user_login_btn);
		next(login, AccountUserUpdateGesturePwdActivity.class);
		assertTrue(Constant.ISLOGIN);
	}

	// ---------------------------------------------------------------- 手势登录

	/** 上次登录留下的本机记录：账号、加密的登录密码、手势的摘要；启动页据此置 ISSETGESTURE */
	private static void storedLogin(String mobile, String password, String gesture) {
		// The password goes through the factory's encryptPwd and the gesture is kept only as its
		// SHA-256 digest. An empty gesture stores "", which the flows treat as no gesture set.
		prefs().edit().putString("account", mobile)
				.putString("password", MyApplication.getInstance().sharedPreferencesFactory.encryptPwd(password))
				.putString("GesturePassowrd", gesture.isEmpty() ? "" : Tools.sha256(gesture)).commit();
		// These tests start at home without the splash screen, so the flag the splash would derive
		// from these records is set here.
		Constant.ISSETGESTURE = true;
	}

	@Test
	public void rightGestureLogsInWithStoredPassword() {
		Model.User u = user();
		storedLogin(u.mobile, u.password, "01258");
		AccountUserGestureLoginActivity g = accountTabOpens(homeStarted(), AccountUserGestureLoginActivity.class);
		// The mobile is masked as its first three digits, four asterisks and the rest from index
		// 7; for example 13700105678 shows as 137****5678.
		assertEquals(u.mobile.substring(0, 3) + "****" + u.mobile.substring(7),
				((TextView) g.findViewById(R.id.gesture_login_user_phone_tv)).getText().toString());
		draw(g.findViewById(R.id.gesture_login_lpv), "01258");
		HomeActivity home = next(g, HomeActivity.class);
		assertTrue(Constant.ISLOGIN);
		assertEquals(String.valueOf(u.id), ShareData.head.optJSONObject("user").optString("userId"));
		assertTrue(tab(home) instanceof FragmentAccountUser);
	}

	@Test
	public void wrongGesturesFallBackToPasswordLogin() {
		Model.User u = user();
		storedLogin(u.mobile, u.password, "01258");
		AccountUserGestureLoginActivity g = accountTabOpens(homeStarted(), AccountUserGestureLoginActivity.class);
		View lpv = g.findViewById(R.id.gesture_login_lpv);
		TextView msg = (TextView) g.findViewById(R.id.gesture_login_message_tv);
		draw(lpv, "012");
		// "012" is too short and is not counted: the third counted error below is "14785", after
		// the two wrong patterns "03678" and "36785".
		assertEquals("密码位数不足四位，请重新输入", msg.getText().toString());
		draw(lpv, "03678");
		assertEquals("手势错误，请重新输入", msg.getText().toString());
		draw(lpv, "36785");
		assertEquals("手势错误，请重新输入", msg.getText().toString());
		draw(lpv, "14785");
		assertEquals("您已连续3次输入错误，请使用用户名密码登录", msg.getText().toString());
		// After the third wrong pattern the app falls back to password login and deletes the
		// stored gesture digest, so the next visit will not offer gestures.
		next(g, AccountUserLoginActivity.class);
		assertEquals("", prefs().getString("GesturePassowrd", ""));
		assertFalse(Constant.ISLOGIN);
	}

	@Test
	public void rightGestureAfterTwoWrongOnesLogsIn() {
		Model.User u = user();
		storedLogin(u.mobile, u.password, "01258");
		AccountUserGestureLoginActivity g = accountTabOpens(homeStarted(), AccountUserGestureLoginActivity.class);
		View lpv = g.findViewById(R.id.gesture_login_lpv);
		draw(lpv, "03678");
		draw(lpv, "36785");
		// Two wrong patterns stay under the limit of three, so the right one still logs in.
		draw(lpv, "01258");
		next(g, HomeActivity.class);
		assertTrue(Constant.ISLOGIN);
	}

	@Test
	public void gestureLoginStillOfferedAfterAccountManagement() {
		Model.User u = user();
		logIn(u.mobile, u.password);
		storedLogin(u.mobile, u.password, "01258");
		// Opening account management while logged in must leave the stored gesture in place for
		// the check below.
		Robolectric.buildActivity(AccountUserManagerActivity.class).setup();
		answered();
		// 会话过期后再进账户页：仍用手势登录
		synchronized (server) {
			// Clearing every session, under the server's monitor, makes the app's login look
			// expired, so the account tab has to decide from the local records alone.
			server.sessions.clear();
		}
		accountTabOpens(homeStarted(), AccountUserGestureLoginActivity.class);
	}

	@Test
	public void gestureWithChangedPasswordIsRefused() {
		Model.User u = user();
		// The stored password "old1234" differs from the user's real one, so the gesture matches
		// locally but the login sent with it is refused.
		storedLogin(u.mobile, "old1234", "01258");
		AccountUserGestureLoginActivity g = accountTabOpens(homeStarted(), AccountUserGestureLoginActivity.class);
		draw(g.findViewById(R.id.gesture_login_lpv), "01258");
		waitFor(() -> dialogText().startsWith("您的登录密码已被修改，请使用手机号与密码登录"));
		clickInDialog(text(R.string.tv_sure));
		next(g, AccountUserLoginActivity.class);
		// Refusal wipes both the stored account and the gesture digest, so the next start falls
		// back to plain password login.
		assertEquals("", prefs().getString("account", ""));
		assertEquals("", prefs().getString("GesturePassowrd", ""));
		assertFalse(Constant.ISLOGIN);
	}

	@Test
	public void gestureLoginAfterRealNameFromAccountTab() {
		Model.User u = user();
		AccountUserLoginActivity login = loginFromAccountTab();
		signIn(login, u.mobile, u.password);
		// 登录后设手势
		AccountUserUpdateGesturePwdActivity set = next(login, AccountUserUpdateGesturePwdActivity.class);
		View lpv = set.findViewById(R.id.update_gesture_pwd_lpv);
		draw(lpv, "01258");
		// The same pattern drawn twice completes setup; the confirmation dialog has to be
		// dismissed before the screen moves on.
		draw(lpv, "01258");
		clickInDialog("知道了");
		// 未实名：账户页打开实名页（不带登录密码），实名成功
		AccountUserTrueNameActivity real = next(next(set, HomeActivity.class), AccountUserTrueNameActivity.class);
		type(real, R.id.true_name_name, "赵六");
		type(real, R.id.true_name_idcard, "110101199001011234");
		click(real, R.id.true_name_btn_next);
		waitForToast("实名认证成功！");
		// u itself is checked, so the server's record of this user is what the verification
		// changed.
		assertTrue(u.identity);
		nextIntent(real); // 随后去设安全问题
		// 会话过期后再进账户页：手势登录仍用本机存的登录密码
		synchronized (server) {
			server.sessions.clear();
		}
		// This proves the encrypted password stored at login still works for a gesture login after
		// the session is gone.
		AccountUserGestureLoginActivity g = accountTabOpens(homeStarted(), AccountUserGestureLoginActivity.class);
		draw(g.findViewById(R.id.gesture_login_lpv), "01258");
		next(g, HomeActivity.class);
		assertTrue(Constant.ISLOGIN);
		assertEquals(u.mobile, prefs().getString("account", ""));
	}

	// ---------------------------------------------------------------- 设置手势

	@Test
	public void setGestureFromSettingsIsStored() {
		Model.User u = user();
		logIn(u.mobile, u.password);
		// An empty gesture stores no digest, so the settings screen offers to set one.
		storedLogin(u.mobile, u.password, "");
		AccountUserPasswordActivity settings = Robolectric.buildActivity(AccountUserPasswordActivity.class).setup().get();
		settings.findViewById(R.id.gesture_password).performClick();
		assertTrue(dialogText(), dialogText().contains("请输入您的理财账户登录密码，以设置手势密码"));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.account_edit_password)).setText("wrong12");
		clickInDialog("确定");
		// A wrong login password is refused before any gesture screen opens.
		assertEquals("密码错误|" + text(R.string.tv_sure), dialogText());
		clickInDialog(text(R.string.tv_sure));
		settings.findViewById(R.id.gesture_password).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.account_edit_password)).setText(u.password);
		clickInDialog("确定");
		AccountUserUpdateGesturePwdActivity g = next(settings, AccountUserUpdateGesturePwdActivity.class);
		View lpv = g.findViewById(R.id.update_gesture_pwd_lpv);
		TextView msg = (TextView) g.findViewById(R.id.update_gesture_pwd_message);
		assertEquals("请绘制图案", msg.getText().toString());
		// Sequence traced: the first draw asks for confirmation, a different second draw ("03674")
		// resets, a 3-point draw is rejected as too short, and nothing is stored until two
		// matching draws.
		draw(lpv, "03678");
		assertEquals("请再次确认您刚才绘制的图案", msg.getText().toString());
		draw(lpv, "03674");
		assertEquals("您与上次绘制的图案不一致，请重新绘制", msg.getText().toString());
		draw(lpv, "036");
		assertEquals("手势密码不足4位，请重新绘制", msg.getText().toString());
		assertEquals("", prefs().getString("GesturePassowrd", ""));
		draw(lpv, "14785");
		draw(lpv, "14785");
		assertEquals("设置成功！\n以后输入手势密码即可登录啦~|知道了", dialogText());
		// only the pattern's digest is kept
		assertEquals(Tools.sha256("14785"), prefs().getString("GesturePassowrd", ""));
		assertNotEquals("14785", prefs().getString("GesturePassowrd", ""));
		assertTrue(Constant.ISSETGESTURE);
		clickInDialog("知道了");
		// Dismissing the success dialog returns to the settings screen.
		next(g, AccountUserPasswordActivity.class);
	}

	// ---------------------------------------------------------------- 忘记登录密码

	@Test
	public void forgetPasswordOpensTheForgetPage() {
		AccountUserLoginActivity login = loginFromAccountTab();
		click(login, R.id.btn_forget_psw_accountuser_login);
		WebViewActivity web = next(login, WebViewActivity.class);
		assertEquals("找回密码", web.getIntent().getStringExtra("titleName"));
		// Without migration, forgetting the password goes straight to the web page, not to
		// RetrievepasswordActivity.
		assertTrue(web.getIntent().getStringExtra("url").contains("/forget.html"));
	}

	@Test
	public void migratedForgetPasswordAsksForMigrateStatus() {
		Model.User u = user(), moved = user();
		moved.migrated = true;
		// With migration on, the same button opens a mobile-entry screen, whose answer depends on
		// whether that user has moved.
		server.setMigrate(true);
		try {
			AccountUserLoginActivity login = loginFromAccountTab();
			click(login, R.id.btn_forget_psw_accountuser_login);
			RetrievepasswordActivity retrieve = next(login, RetrievepasswordActivity.class);
			type(retrieve, R.id.account_user_retive, u.mobile);
			retrieve.findViewById(R.id.account_user_mima).performClick();
			WebViewActivity web = next(retrieve, WebViewActivity.class);
			assertEquals("找回密码", web.getIntent().getStringExtra("titleName"));

			// Only the migrated user gets the download dialog; the other one opens the web page as
			// before.
			type(retrieve, R.id.account_user_retive, moved.mobile);
			retrieve.findViewById(R.id.account_user_mima).performClick();
			waitFor(() -> dialogText().startsWith("您的账户已迁移至新平台「示例理财新平台」"));
			assertTrue(dialogText().contains("去下载"));
			clickInDialog("去下载");
			assertInstallsFromOwnFolder(retrieve);
		} finally {
			server.setMigrate(false);
		}
	}

	// ---------------------------------------------------------------- 迁移

	/** 下载的新客户端交给安装器，文件在本应用自己的目录里 */
	private static void assertInstallsFromOwnFolder(Activity a) {
		Intent install = nextIntent(a);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The trailing "/" keeps a sibling folder whose name merely starts with the same path from
		// passing.
		assertTrue(install.getData().getPath(), install.getData().getPath().startsWith(a.getExternalFilesDir(null).getPath() + "/"));
	}

	@Test
	public void migratedPlatformBlocksRegisterRechargeRedeemAndOpensRights() {
		Model.User u = user();
		u.identity = true;
		u.realName = "王五";
		u.payPassword = "123456";
		Model.Invest held = new Model.Invest();
		// The record reuses the user's id as its own id, which is also the id the details screen
		// is given below.
		held.id = u.id;
		held.user = u;
		held.regular = true;
		held.state = 2;
		held.amount = 1000;
		held.time = "2026-01-05 10:00:00";
		for (Model.Bid bid : server.bids) {
			// The last bid of kind 3 is the one kept; if there is none, held.bid stays null.
			if (bid.kind == 3) {
				held.bid = bid;
			}
		}
		u.invests.add(held);
		server.setMigrate(true);
		try {
			AccountUserLoginActivity login = loginFromAccountTab();
			// The migration flag comes from the home data that loginFromAccountTab waited for.
			assertEquals(1, Constant.isMigrate);
			login.findViewById(R.id.account_user_login_registerr).performClick();
			assertTrue(dialogText(), dialogText().contains("旧平台停止注册") && dialogText().contains("去下载"));
			// While the stop-registration dialog is up, no screen has been launched; only "去下载"
			// leads to the installer.
			assertEquals(null, shadowOf(login).getNextStartedActivity());
			clickInDialog("取消");
			login.findViewById(R.id.account_user_login_registerr).performClick();
			clickInDialog("去下载");
			assertInstallsFromOwnFolder(login);

			// 登录成功后 code 0011：打开新平台权益页
			// 设置手势页先开，权益页在第二个请求的回答里开；两者可在同一轮里开出，Robolectric 先给后开的
			signIn(login, u.mobile, u.password);
			Intent first = nextIntent(login), second = nextIntent(login);
			boolean webFirst = first.getComponent().getClassName().equals(WebViewActivity.class.getName());
			// Whichever order the two intents arrive in, exactly one must target gesture setup and
			// the other the rights page.
			assertEquals(AccountUserUpdateGesturePwdActivity.class.getName(), (webFirst ? second : first).getComponent().getClassName());
			// Both screens are built from the intents actually sent, so their extras are the real
			// ones.
			Robolectric.buildActivity(AccountUserUpdateGesturePwdActivity.class, webFirst ? second : first).setup();
			WebViewActivity rights = Robolectric.buildActivity(WebViewActivity.class, webFirst ? first : second).setup().get();
			assertEquals(server.baseUrl() + "/v2/Page/migrate", rights.getIntent().getStringExtra("url"));

			// 账户页的充值
			HomeActivity home = home(3).get();
			home.findViewById(R.id.account_user_save_money_btn).performClick();
			assertTrue(dialogText(), dialogText().contains("停止充\n值服务"));
			assertEquals(null, shadowOf(home).getNextStartedActivity());

			// 定期宝投资记录的申请赎回
			Bundle rec = new Bundle();
			// The extras give the details screen the held record's id both as an int and as a
			// string.
			rec.putInt("dingqibao", 2);
			rec.putInt("state", 2);
			rec.putInt("id", held.id);
			rec.putString("dingqijiluId", String.valueOf(held.id));
			rec.putString("tvlenderYearRate", "8%");
			rec.putString("tvproExpire", "90天");
			MyInvestItemDetailsActivity detail = open(MyInvestItemDetailsActivity.class, rec);
			detail.findViewById(R.id.btn_regular_shuhui).performClick();
			assertTrue(dialogText(), dialogText().contains("停止申请赎回服务"));
			// Redemption is blocked by the dialog alone; the details screen launches nothing.
			assertEquals(null, shadowOf(detail).getNextStartedActivity());
		} finally {
			server.setMigrate(false);
		}
	}

	// ---------------------------------------------------------------- 退出登录

	@Test
	public void logoutFromAccountManagement() {
		Model.User u = user();
		logIn(u.mobile, u.password);
		storedLogin(u.mobile, u.password, "01258");
		AccountUserManagerActivity manager = Robolectric.buildActivity(AccountUserManagerActivity.class).setup().get();
		answered();
		manager.findViewById(R.id.manager_exit_login).performClick();
		clickInDialog("退出");
		HomeActivity home = next(manager, HomeActivity.class);
		assertFalse(Constant.ISLOGIN);
		// After logout the header carries userId -1 and the stored account and gesture are erased.
		assertEquals("-1", ShareData.head.optJSONObject("user").optString("userId"));
		assertEquals("", prefs().getString("account", ""));
		assertEquals("", prefs().getString("GesturePassowrd", ""));
		// With no stored records left, the account tab falls back to password login.
		accountTabOpens(home, AccountUserLoginActivity.class);
	}

	@Test
	public void logoutFromAccountTab() {
		Model.User u = user();
		// 实名、设过交易密码的用户，账户页才显示“安全退出”
		u.identity = true;
		u.realName = "王五";
		u.payPassword = "123456";
		logIn(u.mobile, u.password);
		storedLogin(u.mobile, u.password, "01258");
		HomeActivity home = home(3).get();
		View signOut = home.findViewById(R.id.my_account_sign_out);
		waitFor(() -> signOut.getVisibility() == View.VISIBLE);
		answered();
		signOut.performClick();
		// The confirm button sits in a popup window, which is reached through the application's
		// shadow.
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pw.getContentView().findViewById(R.id.btn_safe_exit_popwin).performClick();
		// Logout switches home to the PanicFragment tab instead of opening a new screen.
		waitFor(() -> tab(home) instanceof PanicFragment);
		assertFalse(Constant.ISLOGIN);
		assertEquals("-1", ShareData.head.optJSONObject("user").optString("userId"));
		// Unlike logout from account management, this path keeps the stored gesture, so the
		// account tab still offers gesture login.
		accountTabOpens(home, AccountUserGestureLoginActivity.class);
	}

	// ---------------------------------------------------------------- 注册完成页

	@Test
	public void registerFinishStartsTheJourneyAtHome() {
		RegisterFinishActivity finish = Robolectric.buildActivity(RegisterFinishActivity.class).setup().get();
		assertEquals("注册", ((TextView) finish.findViewById(R.id.tv_title_name)).getText().toString());
		finish.findViewById(R.id.btn_start_manager_money_register_finished).performClick();
		HomeActivity home = next(finish, HomeActivity.class);
		assertTrue(tab(home) instanceof PanicFragment);
		// The finish page closes itself after starting home, so back does not return to it.
		assertTrue(finish.isFinishing());
	}
}
