/*
 * Exercises the account-security flows through Robolectric: real-name checks, employee withholding
 * by SMS code, security question and trade password setup, login and trade password changes, trade
 * password recovery, the account management page and the risk questionnaire. Each test makes a
 * fresh logged-in user with user or safeUser and writes server-side state straight onto that
 * model. It then drives the pages with type and click and checks both the tip or toast shown and
 * the stored user fields. Refusals are confirmed by waiting with settle and then checking that the
 * model stayed unchanged.
 */
package com.fenbeVia.activity.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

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
import com.fenbeVia.stub.Model;

import org.junit.Test;

/** 实名、内部员工代扣、安全问题与交易密码、改密码、找回交易密码、账户管理、风险测评。 */
public class SafetyJobsTest extends AppTestCase {

	/** 新用户（登录密码 a123456），已登录 */
	private static Model.User user() {
		// Each call creates and logs in a new account, so tests never share a user's security
		// state.
		Model.User u = newUser("1390011");
		logIn(u.mobile, u.password);
		return u;
	}

	/** 新用户，已实名（王五，身份证尾号 1234）、已设安全问题（您母亲的姓名？李四）和交易密码 abc123 */
	private static Model.User safeUser() {
		// These fields are set after login as server state, and the pages read them when they
		// load.
		Model.User u = user();
		u.identity = true;
		u.realName = "王五";
		u.idNo = "110101199001011234";
		u.questionId = "1";
		u.answer = "李四";
		u.payPassword = "abc123";
		return u;
	}

	private static Bundle extras(String key, String value) {
		Bundle b = new Bundle();
		b.putString(key, value);
		return b;
	}

	/** 等 a 开启下一个页面，返回其类名（不创建它） */
	private static String started(Activity a) {
		// nextIntent gives the started intent without building the activity, so one page can be
		// checked for several navigation rows.
		return nextIntent(a).getComponent().getClassName();
	}

	/** 实名页填姓名，逐字输入身份证号，点下一步 */
	private static AccountUserTrueNameActivity realName(Model.User u, String name, String id) {
		Bundle b = extras("mobile", u.mobile);
		b.putString("pwd", u.password);
		// The page is launched with the mobile and login password as extras, the way the previous
		// step passes them.
		AccountUserTrueNameActivity a = open(AccountUserTrueNameActivity.class, b);
		type(a, R.id.true_name_name, name);
		// The id field is cleared and then filled one character at a time with append, so it
		// receives the input as separate edits, as it would from typing.
		type(a, R.id.true_name_idcard, "");
		for (char c : id.toCharArray()) {
			((EditText) a.findViewById(R.id.true_name_idcard)).append(String.valueOf(c));
		}
		click(a, R.id.true_name_btn_next);
		return a;
	}

	/** 让已发出的请求有时间到达后台并返回 */
	private static void settle() {
		// Waits a fixed 500 ms by polling the clock, giving any request already sent time to reach
		// the stub server before a test checks that nothing changed.
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void realNameIsStoredAndLeadsToSecurityQuestion() {
		Model.User u = user();
		AccountUserTrueNameActivity a = realName(u, "赵六", "11010119900101123x");
		// The field groups the 18 characters as 3, 3, 4, 4 and 4 with spaces and keeps the
		// lowercase x as typed, while the stored idNo is uppercased.
		assertEquals("110 101 1990 0101 123x", shown(a, R.id.true_name_idcard));
		waitForToast("实名认证成功！");
		assertEquals("赵六/11010119900101123X", u.realName + "/" + u.idNo);
		next(a, AccountUserSafeQuestionAndPasswordActivity.class);
		AccountUserManagerActivity m = open(AccountUserManagerActivity.class, null);
		waitFor(() -> shown(m, R.id.manager_tv3).equals("赵六 (身份证尾号123X)"));
	}

	@Test
	public void badNameOrIdIsRefusedBeforeSending() {
		Model.User u = user();
		// A space in the name, and then a 16-character id, are each refused on the page with a
		// tip.
		realName(u, "赵 六", "110101199001011234");
		assertEquals("姓名格式错误，请重新输入", tipText());
		realName(u, "赵六", "1101011990010112");
		assertEquals("身份证号码格式错误，请重新输入", tipText());
		// After settle, an identity flag that is still false shows neither form was submitted.
		settle();
		assertFalse(u.identity);
	}

	@Test
	public void employeeOpensWithholdingWithSmsCode() {
		Model.User u = user();
		// With the employee flag set, a successful real-name step leads to the employee
		// verification page instead of the security question page.
		u.employee = true;
		AccountUserVerificationEmpActivity emp = next(realName(u, "赵六", "110101199001011234"), AccountUserVerificationEmpActivity.class);
		click(emp, R.id.verification_next);
		AccountUserVerificationEmpSureMessageActivity sure = next(emp, AccountUserVerificationEmpSureMessageActivity.class);
		// Waits until the server has issued a code and the page shows the phone, then types the
		// code the stub server recorded.
		waitFor(() -> server.lastSmsCode(u.mobile) != null && shown(sure, R.id.open_dai_phone).length() > 0);
		type(sure, R.id.open_dai_et_code, server.lastSmsCode(u.mobile));
		click(sure, R.id.verification_emp_sure_message_next);
		waitForToast("内部员工验证成功！");
		assertEquals(1, u.withholding);
		next(sure, AccountUserSafeQuestionAndPasswordActivity.class);
	}

	@Test
	public void wrongCodeIsRefusedAndSkipCancelsWithholding() {
		Model.User u = user();
		u.identity = u.employee = true;
		AccountUserVerificationEmpActivity emp = open(AccountUserVerificationEmpActivity.class, extras("mobile", u.mobile));
		click(emp, R.id.verification_next);
		AccountUserVerificationEmpSureMessageActivity sure = next(emp, AccountUserVerificationEmpSureMessageActivity.class);
		waitFor(() -> server.lastSmsCode(u.mobile) != null);
		// A code other than the one issued is rejected with a tip, and withholding stays at 0.
		type(sure, R.id.open_dai_et_code, "000000");
		click(sure, R.id.verification_emp_sure_message_next);
		waitFor(() -> "短信验证码错误".equals(tipText()));
		assertEquals(0, u.withholding);
		// Skipping from the first employee page moves on to security-question setup and clears the
		// employee flag on the server.
		click(emp, R.id.verification_to_wai);
		next(emp, AccountUserSafeQuestionAndPasswordActivity.class);
		assertFalse(u.employee);
	}

	@Test
	public void securityQuestionAndTradePasswordAreStored() {
		Model.User u = user();
		u.identity = true;
		AccountUserSafeQuestionAndPasswordActivity a = open(AccountUserSafeQuestionAndPasswordActivity.class, extras("mobile", u.mobile));
		type(a, R.id.safe_question_buy_pwd, "abc123");
		type(a, R.id.safe_question_buy_pwd_again, "abc123");
		// Wheel index 1 selects the second question; the stored questionId is one-based, so index
		// 1 becomes 2.
		pickOnWheel(a, R.id.rl_safe_question_safeset, 1);
		assertEquals("您父亲的姓名？", shown(a, R.id.tv_sel_safequestion_answer));
		type(a, R.id.safe_question_et_answer, "王五");
		click(a, R.id.safe_question_to_next);
		waitForToast("交易密码与安全问题设置成功！");
		assertEquals("2/王五/abc123", u.questionId + "/" + u.answer + "/" + u.payPassword);
		next(a, AccountUserBindBankCardActivity.class);
	}

	@Test
	public void wheelScrolledAndCancelledKeepsTheChosenQuestion() {
		Model.User u = user();
		u.identity = true;
		AccountUserSafeQuestionAndPasswordActivity a = open(AccountUserSafeQuestionAndPasswordActivity.class, extras("mobile", u.mobile));
		type(a, R.id.safe_question_buy_pwd, "abc123");
		type(a, R.id.safe_question_buy_pwd_again, "abc123");
		pickOnWheel(a, R.id.rl_safe_question_safeset, 1);
		type(a, R.id.safe_question_et_answer, "王五");
		// 再打开滚轮，往下滚两行，点“取消”
		pickOnWheel(a, R.id.rl_safe_question_safeset, 2, R.id.account_popup_reset);
		assertEquals("您父亲的姓名？", shown(a, R.id.tv_sel_safequestion_answer));
		click(a, R.id.safe_question_to_next);
		waitForToast("交易密码与安全问题设置成功！");
		assertEquals("2/王五", u.questionId + "/" + u.answer);
	}

	@Test
	public void differentPasswordsAreRefused() {
		Model.User u = user();
		u.identity = true;
		AccountUserSafeQuestionAndPasswordActivity a = open(AccountUserSafeQuestionAndPasswordActivity.class, extras("mobile", u.mobile));
		type(a, R.id.safe_question_buy_pwd, "abc123");
		type(a, R.id.safe_question_buy_pwd_again, "abc124");
		pickOnWheel(a, R.id.rl_safe_question_safeset, 0);
		type(a, R.id.safe_question_et_answer, "王五");
		click(a, R.id.safe_question_to_next);
		assertEquals("两次输入的密码不一致，请重新输入", tipText());
		settle();
		// An empty payPassword means the password was never stored, because the mismatch was
		// caught on the page.
		assertEquals("", u.payPassword);
	}

	/** 改密码页与其输入框、按钮：原密码、验证码、取码、新密码、再次输入新密码、确认修改 */
	private record Form(Class<? extends Activity> page, int old, int code, int getCode, int new1, int new2, int submit) {
	}

	/**
	 * Field ids for the login and trade password pages, so change can drive either page with the
	 * same steps.
	 */
	private static final Form LOGIN = new Form(AccountUserMangerUpdateLoginPasswordActivity.class, R.id.update_login_pwd_old_pwd,
			R.id.update_login_pwd_to_load_msg, R.id.update_login_pwd_tv_huoqu, R.id.update_login_pwd_newpwd1,
			R.id.update_login_pwd_newpwd2, R.id.update_login_pwd_to_update);
	private static final Form TRADE = new Form(AccountUserMangerUpdateBuyPasswordActivity.class, R.id.update_buy_pwd_old_pwd,
			R.id.update_buy_pwd_to_load_msg, R.id.update_buy_pwd_tv_huoqu, R.id.update_buy_pwd_newpwd1,
			R.id.update_buy_pwd_newpwd2, R.id.update_buy_pwd_to_update);

	/** 打开改密码页，填原密码、新验证码与两次新密码，点确认修改 */
	private static Activity change(Form f, Model.User u, String old, String new1, String new2) {
		Activity a = open(f.page(), null);
		type(a, f.old(), old);
		// smsCode is given the get-code button and the mobile, and its result goes straight into
		// the code field.
		type(a, f.code(), smsCode(a, f.getCode(), u.mobile));
		type(a, f.new1(), new1);
		type(a, f.new2(), new2);
		click(a, f.submit());
		return a;
	}

	@Test
	public void loginPasswordIsChanged() {
		Model.User u = user();
		Activity a = change(LOGIN, u, "a123456", "b654321", "b654321");
		waitForToast("登录密码修改成功！");
		assertTrue(a.isFinishing());
		assertEquals("b654321", u.password);
		// Logging in again with the new password shows the server stored it.
		logIn(u.mobile, "b654321");
	}

	@Test
	public void mismatchOrWrongOldPasswordIsRefused() {
		Model.User u = user();
		// Both errors are present at once. The page checks the new-password mismatch first, and
		// only after that is fixed does the server report the wrong old password.
		Activity a = change(LOGIN, u, "a000000", "b654321", "b654322");
		assertEquals("两次输入的登录密码不同，请重新输入！", tipText());
		type(a, LOGIN.new2(), "b654321");
		click(a, LOGIN.submit());
		waitFor(() -> "原登录密码错误".equals(tipText()));
		assertEquals("a123456", u.password);
	}

	@Test
	public void tradePasswordIsChanged() {
		Model.User u = safeUser();
		Activity a = change(TRADE, u, "abc123", "xyz789", "xyz789");
		waitForToast("交易密码修改成功！");
		assertTrue(a.isFinishing());
		assertEquals("xyz789", u.payPassword);
	}

	@Test
	public void mismatchOrWrongOldTradePasswordIsRefused() {
		Model.User u = safeUser();
		Activity a = change(TRADE, u, "abc000", "xyz789", "xyz788");
		assertEquals("两次输入的交易密码不同，请重新输入！", tipText());
		type(a, TRADE.new2(), "xyz789");
		click(a, TRADE.submit());
		waitFor(() -> "交易密码错误".equals(tipText()));
		assertEquals("abc123", u.payPassword);
	}

	/** 找回交易密码第一步：登录密码 a123456、新验证码、安全问题答案，点下一步 */
	private static void verify(AccountUserManagerGetBackBuyPasswordActivity a, Model.User u, String answer) {
		// The login password matches the one user gives every new account.
		type(a, R.id.getback_buy_password_login_password, "a123456");
		type(a, R.id.getback_buy_password_et_code, smsCode(a, R.id.getback_buy_password_tv_get_code, u.mobile));
		type(a, R.id.getback_buy_password_safequestion_answer, answer);
		click(a, R.id.getback_buy_password_btn_next);
	}

	/** 找回交易密码第二步：两次输入新交易密码，点确定 */
	private static void reset(AccountUserManagerResetBuyPasswordActivity r, String password) {
		type(r, R.id.reset_old_buy_password, password);
		type(r, R.id.reset_new_buy_password, password);
		click(r, R.id.getback_buy_password_btn_next);
	}

	@Test
	public void tradePasswordIsRecovered() {
		Model.User u = safeUser();
		AccountUserManagerGetBackBuyPasswordActivity a = open(AccountUserManagerGetBackBuyPasswordActivity.class, null);
		waitFor(() -> shown(a, R.id.manager_getback_buy_password_show_safequestion).equals("您母亲的姓名？"));
		verify(a, u, "李四");
		AccountUserManagerResetBuyPasswordActivity r = next(a, AccountUserManagerResetBuyPasswordActivity.class);
		reset(r, "xyz789");
		waitForToast("交易密码设置成功！");
		assertEquals("xyz789", u.payPassword);
		next(r, AccountUserManagerActivity.class);
	}

	@Test
	public void resetNeedsStepOneAndTheRightAnswer() {
		Model.User u = safeUser();
		// Opening step two directly, without passing step one, is refused and the password stays
		// unchanged.
		AccountUserManagerResetBuyPasswordActivity r = open(AccountUserManagerResetBuyPasswordActivity.class, null);
		reset(r, "xyz789");
		waitFor(() -> "请先验证身份".equals(tipText()));
		AccountUserManagerGetBackBuyPasswordActivity a = open(AccountUserManagerGetBackBuyPasswordActivity.class, null);
		verify(a, u, "张三");
		waitFor(() -> "安全问题答案错误".equals(tipText()));
		assertEquals("abc123", u.payPassword);
	}

	@Test
	public void accountManagementShowsServerStateAndOpensItsRows() {
		Model.User u = safeUser();
		u.cardStatus = 2;
		u.bankId = 1;
		u.bankNum = "6222020000000000123";
		u.riskScore = "65";
		// A masterSwitch of -1 makes the push row read as closed.
		u.switches.put("masterSwitch", -1);
		// A static flag on FragmentAccountUser set before launch; it keeps this value for later
		// tests in the same process.
		FragmentAccountUser.isBindBankCard = true;
		AccountUserManagerActivity m = open(AccountUserManagerActivity.class, null);
		waitFor(() -> shown(m, R.id.manager_bind_card_state_two).equals("修改"));
		answered();
		assertEquals(u.mobile.substring(0, 3) + "****" + u.mobile.substring(7), shown(m, R.id.manager_tv2));
		assertEquals("王五 (身份证尾号1234)", shown(m, R.id.manager_tv3));
		// The card row ends with the last four digits of bankNum, 0123.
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
		// The row is awaited because it becomes visible only after the page loads.
		waitFor(() -> p.findViewById(R.id.manager_getback_buy_password).isShown());
		click(p, R.id.manager_getback_buy_password);
		assertEquals(AccountUserManagerGetBackBuyPasswordActivity.class.getName(), started(p));
	}

	/** 账户管理的风险评估行：测评后显示得分，“详情”弹出按得分分档的风险承受能力 */
	private static void assessed(String score, String capacity) {
		AccountUserManagerActivity m = open(AccountUserManagerActivity.class, null);
		// The wait ends only when the row offers details, which the page shows only for an
		// assessed user.
		waitFor(() -> shown(m, R.id.risk_assessment_tv4).equals("详情"));
		assertEquals(score, shown(m, R.id.risk_assessment_state));
		click(m, R.id.risk_assessment_bankcard);
		// The dialog text joins the fixed prefix with the capacity band for the score.
		assertEquals("您的风险承受能力为：" + capacity, dialogText(R.id.account_user_take_money_popup_i_knoww));
	}

	@Test
	public void riskAssessmentOpensThePageOrShowsTheResult() throws Exception {
		safeUser();
		AccountUserManagerActivity m = open(AccountUserManagerActivity.class, null);
		waitFor(() -> shown(m, R.id.risk_assessment_tv4).equals("立即评估"));
		click(m, R.id.risk_assessment_bankcard);
		Intent in = nextIntent(m);
		assertEquals(WebViewActivity.class.getName(), in.getComponent().getClassName());
		String url = in.getStringExtra("url");
		// The questionnaire opens in WebViewActivity at the server's riskAssessment page, and the
		// management page finishes itself.
		assertEquals(server.baseUrl() + "/v2/Page/riskAssessment", url);
		assertTrue(m.isFinishing());
		// 问卷：四题，每题选项 5、15、25 分；提交即以所选分数之和为 score 载入本页
		assertTrue(fetch(url).contains("您能承受的最大亏损"));
		// Choices 5, 5, 15 and 5 add up to 30 and are sent with score=30; a score of 30 is
		// expected to show as 保守型 and 25+25+15+25 = 90 as 进取型.
		assertTrue(fetch(url + "?q0=5&q1=5&q2=15&q3=5&score=30").contains("测评完成，得分 30"));
		assessed("30", "保守型");
		fetch(url + "?q0=25&q1=25&q2=15&q3=25&score=90");
		assessed("90", "进取型");
	}
}
