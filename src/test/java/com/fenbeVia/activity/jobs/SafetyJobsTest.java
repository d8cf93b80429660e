package com.fenbeVia.activity.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenbeVia.activity.AppTestCase;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.AccountUserBindBankCardActivity;
import com.fenbeVia.activity.android.activity.AccountUserManagerActivity;
import com.fenbeVia.activity.android.activity.AccountUserManagerGetBackBuyPasswordActivity;
import com.fenbeVia.activity.android.activity.AccountUserManagerResetBuyPasswordActivity;
import com.fenbeVia.activity.android.activity.AccountUserMangerUpdateBuyPasswordActivity;
import com.fenbeVia.activity.android.activity.AccountUserMangerUpdateLoginPasswordActivity;
import com.fenbeVia.activity.android.activity.AccountUserPasswordActivity;
import com.fenbeVia.activity.android.activity.AccountUserSafeQuestionAndPasswordActivity;
import com.fenbeVia.activity.android.activity.AccountUserTrueNameActivity;
import com.fenbeVia.activity.android.activity.AccountUserUpdateBankCardActivity;
import com.fenbeVia.activity.android.activity.AccountUserVerificationEmpActivity;
import com.fenbeVia.activity.android.activity.AccountUserVerificationEmpSureMessageActivity;
import com.fenbeVia.activity.android.activity.PushSettingActivity;
import com.fenbeVia.activity.android.activity.WebViewActivity;
import com.fenbeVia.activity.android.fragment.FragmentAccountUser;
import com.fenbeVia.activity.view.myclass.WheelView;
import com.fenbeVia.stub.Model;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 实名、内部员工代扣、安全问题与交易密码、改密码、找回交易密码、账户管理、风险测评：issue 11，J11–J18。 */
public class SafetyJobsTest extends AppTestCase {

	private static int seq;

	/** 绑卡标志由账户页写入；j17 按已绑卡设置它，之后恢复新进程的值 */
	@After
	public void freshBindFlag() {
		FragmentAccountUser.isBindBankCard = false;
	}

	/** 新用户（登录密码 a123456），已登录 */
	private static Model.User user() {
		Model.User u = new Model.User();
		u.mobile = "1390011" + String.format("%04d", ++seq);
		u.id = Integer.parseInt(u.mobile.substring(5));
		u.password = "a123456";
		synchronized (server) {
			server.users.put(u.mobile, u);
		}
		logIn(u.mobile, u.password);
		return u;
	}

	/** 新用户，已实名（王五，身份证尾号 1234）、已设安全问题（您母亲的姓名？李四）和交易密码 abc123 */
	private static Model.User safeUser() {
		Model.User u = user();
		u.identity = true;
		u.realName = "王五";
		u.idNo = "110101199001011234";
		u.questionId = "1";
		u.answer = "李四";
		u.payPassword = "abc123";
		return u;
	}

	/** 开启页面，参数放在 intentData 里（goToOthers 的方式） */
	private static <T extends Activity> T open(Class<T> type, Bundle data) {
		Intent in = new Intent();
		if (data != null) {
			in.putExtra("intentData", data);
		}
		return Robolectric.buildActivity(type, in).setup().get();
	}

	private static Bundle extras(String key, String value) {
		Bundle b = new Bundle();
		b.putString(key, value);
		return b;
	}

	private static void type(Activity a, int id, String s) {
		EditText et = (EditText) a.findViewById(id);
		et.requestFocus();
		shadowOf(a).setCurrentFocus(et);
		et.setText(s);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 等 a 开启下一个页面，返回其类名（不创建它） */
	private static String started(Activity a) {
		Intent[] in = new Intent[1];
		waitFor(() -> (in[0] = shadowOf(a).getNextStartedActivity()) != null);
		return in[0].getComponent().getClassName();
	}

	/** 点“获取验证码”，返回后台发出的新验证码 */
	private static String smsCode(Activity a, int button, String mobile) {
		String before = server.lastSmsCode(mobile);
		click(a, button);
		waitFor(() -> server.lastSmsCode(mobile) != null && !server.lastSmsCode(mobile).equals(before));
		return server.lastSmsCode(mobile);
	}

	/** 实名页填姓名，逐字输入身份证号，点下一步 */
	private static AccountUserTrueNameActivity realName(Model.User u, String name, String id) {
		Bundle b = extras("mobile", u.mobile);
		b.putString("pwd", u.password);
		AccountUserTrueNameActivity a = open(AccountUserTrueNameActivity.class, b);
		type(a, R.id.true_name_name, name);
		type(a, R.id.true_name_idcard, "");
		for (char c : id.toCharArray()) {
			((EditText) a.findViewById(R.id.true_name_idcard)).append(String.valueOf(c));
		}
		click(a, R.id.true_name_btn_next);
		return a;
	}

	/** 让已发出的请求有时间到达后台并返回 */
	private static void settle() {
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** 最近一个提示框的文字 */
	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView tv = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.account_user_dialog_no_content);
		return tv == null ? "" : tv.getText().toString();
	}

	@Test
	public void j11RealNameIsStoredAndLeadsToSecurityQuestion() {
		Model.User u = user();
		AccountUserTrueNameActivity a = realName(u, "赵六", "11010119900101123x");
		assertEquals("110 101 1990 0101 123x", shown(a, R.id.true_name_idcard));
		waitFor(() -> "实名认证成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("赵六/11010119900101123X", u.realName + "/" + u.idNo);
		next(a, AccountUserSafeQuestionAndPasswordActivity.class);
		AccountUserManagerActivity m = open(AccountUserManagerActivity.class, null);
		waitFor(() -> shown(m, R.id.manager_tv3).equals("赵六 (身份证尾号123X)"));
	}

	@Test
	public void j11BadNameOrIdIsRefusedBeforeSending() {
		Model.User u = user();
		realName(u, "赵 六", "110101199001011234");
		assertEquals("姓名格式错误，请重新输入", dialogText());
		realName(u, "赵六", "1101011990010112");
		assertEquals("身份证号码格式错误，请重新输入", dialogText());
		settle();
		assertFalse(u.identity);
	}

	@Test
	public void j12EmployeeOpensWithholdingWithSmsCode() {
		Model.User u = user();
		u.employee = true;
		AccountUserVerificationEmpActivity emp = next(realName(u, "赵六", "110101199001011234"), AccountUserVerificationEmpActivity.class);
		click(emp, R.id.verification_next);
		AccountUserVerificationEmpSureMessageActivity sure = next(emp, AccountUserVerificationEmpSureMessageActivity.class);
		waitFor(() -> server.lastSmsCode(u.mobile) != null && shown(sure, R.id.open_dai_phone).length() > 0);
		type(sure, R.id.open_dai_et_code, server.lastSmsCode(u.mobile));
		click(sure, R.id.verification_emp_sure_message_next);
		waitFor(() -> "内部员工验证成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, u.withholding);
		next(sure, AccountUserSafeQuestionAndPasswordActivity.class);
	}

	@Test
	public void j12WrongCodeIsRefusedAndSkipCancelsWithholding() {
		Model.User u = user();
		u.identity = u.employee = true;
		AccountUserVerificationEmpActivity emp = open(AccountUserVerificationEmpActivity.class, extras("mobile", u.mobile));
		click(emp, R.id.verification_next);
		AccountUserVerificationEmpSureMessageActivity sure = next(emp, AccountUserVerificationEmpSureMessageActivity.class);
		waitFor(() -> server.lastSmsCode(u.mobile) != null);
		type(sure, R.id.open_dai_et_code, "000000");
		click(sure, R.id.verification_emp_sure_message_next);
		waitFor(() -> dialogText().equals("短信验证码错误"));
		assertEquals(0, u.withholding);
		click(emp, R.id.verification_to_wai);
		next(emp, AccountUserSafeQuestionAndPasswordActivity.class);
		assertFalse(u.employee);
	}

	/** 打开安全问题滚轮，向上拖过 rows 行，点“确定” */
	private static void pickQuestion(Activity a, int rows) {
		click(a, R.id.rl_safe_question_safeset);
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		WheelView wv = pw.getContentView().findViewById(R.id.account_popup_wheelview);
		waitFor(() -> wv.getSelectedItem() != null && wv.getChildCount() > 0);
		int step = wv.getChildAt(0).getLayoutParams().height * rows, y = wv.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		wv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		wv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, y - step, 0));
		wv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 50, y - step, 0));
		pw.getContentView().findViewById(R.id.account_popup_sure).performClick();
	}

	@Test
	public void j13SecurityQuestionAndTradePasswordAreStored() {
		Model.User u = user();
		u.identity = true;
		AccountUserSafeQuestionAndPasswordActivity a = open(AccountUserSafeQuestionAndPasswordActivity.class, extras("mobile", u.mobile));
		type(a, R.id.safe_question_buy_pwd, "abc123");
		type(a, R.id.safe_question_buy_pwd_again, "abc123");
		pickQuestion(a, 1);
		assertEquals("您父亲的姓名？", shown(a, R.id.tv_sel_safequestion_answer));
		type(a, R.id.safe_question_et_answer, "王五");
		click(a, R.id.safe_question_to_next);
		waitFor(() -> "交易密码与安全问题设置成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2/王五/abc123", u.questionId + "/" + u.answer + "/" + u.payPassword);
		next(a, AccountUserBindBankCardActivity.class);
	}

	@Test
	public void j13DifferentPasswordsAreRefused() {
		Model.User u = user();
		u.identity = true;
		AccountUserSafeQuestionAndPasswordActivity a = open(AccountUserSafeQuestionAndPasswordActivity.class, extras("mobile", u.mobile));
		type(a, R.id.safe_question_buy_pwd, "abc123");
		type(a, R.id.safe_question_buy_pwd_again, "abc124");
		pickQuestion(a, 0);
		type(a, R.id.safe_question_et_answer, "王五");
		click(a, R.id.safe_question_to_next);
		assertEquals("两次输入的密码不一致，请重新输入", dialogText());
		settle();
		assertEquals("", u.payPassword);
	}

	@Test
	public void j14LoginPasswordIsChanged() {
		Model.User u = user();
		AccountUserMangerUpdateLoginPasswordActivity a = open(AccountUserMangerUpdateLoginPasswordActivity.class, null);
		type(a, R.id.update_login_pwd_old_pwd, "a123456");
		type(a, R.id.update_login_pwd_to_load_msg, smsCode(a, R.id.update_login_pwd_tv_huoqu, u.mobile));
		type(a, R.id.update_login_pwd_newpwd1, "b654321");
		type(a, R.id.update_login_pwd_newpwd2, "b654321");
		click(a, R.id.update_login_pwd_to_update);
		waitFor(() -> "登录密码修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());
		assertEquals("b654321", u.password);
		logIn(u.mobile, "b654321");
	}

	@Test
	public void j14MismatchOrWrongOldPasswordIsRefused() {
		Model.User u = user();
		AccountUserMangerUpdateLoginPasswordActivity a = open(AccountUserMangerUpdateLoginPasswordActivity.class, null);
		type(a, R.id.update_login_pwd_old_pwd, "a000000");
		type(a, R.id.update_login_pwd_to_load_msg, smsCode(a, R.id.update_login_pwd_tv_huoqu, u.mobile));
		type(a, R.id.update_login_pwd_newpwd1, "b654321");
		type(a, R.id.update_login_pwd_newpwd2, "b654322");
		click(a, R.id.update_login_pwd_to_update);
		assertEquals("两次输入的登录密码不同，请重新输入！", dialogText());
		type(a, R.id.update_login_pwd_newpwd2, "b654321");
		click(a, R.id.update_login_pwd_to_update);
		waitFor(() -> dialogText().equals("原登录密码错误"));
		assertEquals("a123456", u.password);
	}

	@Test
	public void j15TradePasswordIsChanged() {
		Model.User u = safeUser();
		AccountUserMangerUpdateBuyPasswordActivity a = open(AccountUserMangerUpdateBuyPasswordActivity.class, null);
		type(a, R.id.update_buy_pwd_old_pwd, "abc123");
		type(a, R.id.update_buy_pwd_to_load_msg, smsCode(a, R.id.update_buy_pwd_tv_huoqu, u.mobile));
		type(a, R.id.update_buy_pwd_newpwd1, "xyz789");
		type(a, R.id.update_buy_pwd_newpwd2, "xyz789");
		click(a, R.id.update_buy_pwd_to_update);
		waitFor(() -> "交易密码修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());
		assertEquals("xyz789", u.payPassword);
	}

	@Test
	public void j15MismatchOrWrongOldTradePasswordIsRefused() {
		Model.User u = safeUser();
		AccountUserMangerUpdateBuyPasswordActivity a = open(AccountUserMangerUpdateBuyPasswordActivity.class, null);
		type(a, R.id.update_buy_pwd_old_pwd, "abc000");
		type(a, R.id.update_buy_pwd_to_load_msg, smsCode(a, R.id.update_buy_pwd_tv_huoqu, u.mobile));
		type(a, R.id.update_buy_pwd_newpwd1, "xyz789");
		type(a, R.id.update_buy_pwd_newpwd2, "xyz788");
		click(a, R.id.update_buy_pwd_to_update);
		assertEquals("两次输入的交易密码不同，请重新输入！", dialogText());
		type(a, R.id.update_buy_pwd_newpwd2, "xyz789");
		click(a, R.id.update_buy_pwd_to_update);
		waitFor(() -> dialogText().equals("交易密码错误"));
		assertEquals("abc123", u.payPassword);
	}

	@Test
	public void j16TradePasswordIsRecovered() {
		Model.User u = safeUser();
		AccountUserManagerGetBackBuyPasswordActivity a = open(AccountUserManagerGetBackBuyPasswordActivity.class, null);
		waitFor(() -> shown(a, R.id.manager_getback_buy_password_show_safequestion).equals("您母亲的姓名？"));
		type(a, R.id.getback_buy_password_login_password, "a123456");
		type(a, R.id.getback_buy_password_et_code, smsCode(a, R.id.getback_buy_password_tv_get_code, u.mobile));
		type(a, R.id.getback_buy_password_safequestion_answer, "李四");
		click(a, R.id.getback_buy_password_btn_next);
		AccountUserManagerResetBuyPasswordActivity r = next(a, AccountUserManagerResetBuyPasswordActivity.class);
		type(r, R.id.reset_old_buy_password, "xyz789");
		type(r, R.id.reset_new_buy_password, "xyz789");
		click(r, R.id.getback_buy_password_btn_next);
		waitFor(() -> "交易密码设置成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("xyz789", u.payPassword);
		next(r, AccountUserManagerActivity.class);
	}

	@Test
	public void j16ResetNeedsStepOneAndTheRightAnswer() {
		Model.User u = safeUser();
		AccountUserManagerResetBuyPasswordActivity r = open(AccountUserManagerResetBuyPasswordActivity.class, null);
		type(r, R.id.reset_old_buy_password, "xyz789");
		type(r, R.id.reset_new_buy_password, "xyz789");
		click(r, R.id.getback_buy_password_btn_next);
		waitFor(() -> dialogText().equals("请先验证身份"));
		AccountUserManagerGetBackBuyPasswordActivity a = open(AccountUserManagerGetBackBuyPasswordActivity.class, null);
		type(a, R.id.getback_buy_password_login_password, "a123456");
		type(a, R.id.getback_buy_password_et_code, smsCode(a, R.id.getback_buy_password_tv_get_code, u.mobile));
		type(a, R.id.getback_buy_password_safequestion_answer, "张三");
		click(a, R.id.getback_buy_password_btn_next);
		waitFor(() -> dialogText().equals("安全问题答案错误"));
		assertEquals("abc123", u.payPassword);
	}

	@Test
	public void j17AccountManagementShowsServerStateAndOpensItsRows() {
		Model.User u = safeUser();
		u.cardStatus = 2;
		u.bankId = 1;
		u.bankNum = "6222020000000000123";
		u.riskScore = "65";
		u.switches.put("masterSwitch", -1);
		FragmentAccountUser.isBindBankCard = true;
		AccountUserManagerActivity m = open(AccountUserManagerActivity.class, null);
		waitFor(() -> shown(m, R.id.manager_bind_card_state_two).equals("修改"));
		assertEquals(u.mobile.substring(0, 3) + "****" + u.mobile.substring(7), shown(m, R.id.manager_tv2));
		assertEquals("王五 (身份证尾号1234)", shown(m, R.id.manager_tv3));
		assertTrue(shown(m, R.id.manager_bind_card_state), shown(m, R.id.manager_bind_card_state).endsWith("(尾号0123)"));
		assertEquals("65", shown(m, R.id.risk_assessment_state));
		assertEquals("已关闭", shown(m, R.id.tv_msg_push_set_account_user_manager));
		click(m, R.id.manager_setting_bankcard);
		assertEquals(AccountUserUpdateBankCardActivity.class.getName(), started(m));
		click(m, R.id.rl_msg_putset_account_user_manager);
		assertEquals(PushSettingActivity.class.getName(), started(m));
		click(m, R.id.manager_getback_buy_password);
		AccountUserPasswordActivity p = next(m, AccountUserPasswordActivity.class);
		click(p, R.id.manager_update_login_password);
		assertEquals(AccountUserMangerUpdateLoginPasswordActivity.class.getName(), started(p));
		click(p, R.id.manager_update_buy_password);
		assertEquals(AccountUserMangerUpdateBuyPasswordActivity.class.getName(), started(p));
		waitFor(() -> p.findViewById(R.id.manager_getback_buy_password).isShown());
		click(p, R.id.manager_getback_buy_password);
		assertEquals(AccountUserManagerGetBackBuyPasswordActivity.class.getName(), started(p));
	}

	@Test
	public void j18RiskAssessmentOpensThePageOrShowsTheResult() {
		Model.User u = safeUser();
		AccountUserManagerActivity m = open(AccountUserManagerActivity.class, null);
		waitFor(() -> shown(m, R.id.risk_assessment_tv4).equals("立即评估"));
		click(m, R.id.risk_assessment_bankcard);
		Intent[] in = new Intent[1];
		waitFor(() -> (in[0] = shadowOf(m).getNextStartedActivity()) != null);
		assertEquals(WebViewActivity.class.getName(), in[0].getComponent().getClassName());
		assertEquals(server.baseUrl() + "/v2/Page/riskAssessment", in[0].getStringExtra("url"));
		assertTrue(m.isFinishing());
		u.riskScore = "65";
		AccountUserManagerActivity m2 = open(AccountUserManagerActivity.class, null);
		waitFor(() -> shown(m2, R.id.risk_assessment_tv4).equals("详情"));
		click(m2, R.id.risk_assessment_bankcard);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("您的风险承受能力为：稳健型", ((TextView) d.findViewById(R.id.account_user_take_money_popup_i_knoww)).getText().toString());
	}
}
