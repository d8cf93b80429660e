/*
 * Drives the app's bank-card screens from end to end against the shared test server: binding a
 * first card, the server refusing a bind, changing a card at zero balance, being refused a change
 * when assets remain, and unbinding. Each test makes a logged-in user with user(card), then
 * reaches a screen through management() or opens it directly with a Bundle. bind and unbind fill
 * the forms, including an SMS code fetched with smsCode, and submit. The checks cover the screens
 * that follow (loading, success, failure, tips) and the card fields the server then holds for the
 * user.
 */
package com.fenbeVia.activity.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import com.fenbeVia.activity.AppTestCase;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.AccountUserBindBankCardActivity;
import com.fenbeVia.activity.android.activity.AccountUserManagerActivity;
import com.fenbeVia.activity.android.activity.AccountUserUnWrapBankCardActivity;
import com.fenbeVia.activity.android.activity.AccountUserUpdateBankCardActivity;
import com.fenbeVia.activity.android.activity.BindBankCardFailureActivity;
import com.fenbeVia.activity.android.activity.BindBankCardSuccessActivity;
import com.fenbeVia.activity.android.activity.BindbankcardloadingActivity;
import com.fenbeVia.activity.android.activity.HomeActivity;
import com.fenbeVia.stub.Model;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 绑卡、换卡与解绑银行卡。 */
public class CardJobsTest extends AppTestCase {

	/** 新用户：已实名、交易密码 123456、余额 0；card 为 true 时已绑工行卡尾号 0123；已登录 */
	private static Model.User user(boolean card) {
		Model.User u = newUser("1370012");
		u.identity = true;
		u.realName = "赵六";
		u.idNo = "110101199001015678";
		u.payPassword = "123456";
		// With a card, cardStatus is 2, which the other tests treat as bound: a successful bind
		// also ends at 2, and a successful unbind resets it to 0.
		if (card) {
			u.cardStatus = 2;
			u.cardId = u.id;
			u.bankId = 1;
			u.bankNum = "6222023300000000123";
		}
		// Login comes after every field is set, so each caller gets a session whose screens load
		// account data without a login detour.
		logIn(u.mobile, u.password);
		return u;
	}

	/** 我的账户标签载入账户数据后点“设置”，等账户管理载入银行卡行 */
	private static AccountUserManagerActivity management() {
		HomeActivity home = home(3).get();
		// The bill button becoming visible is the sign that the account tab has loaded its data
		// before settings is tapped.
		waitFor(() -> home.findViewById(R.id.rocket_bill) != null && home.findViewById(R.id.rocket_bill).isShown());
		home.findViewById(R.id.my_account_setting).performClick();
		AccountUserManagerActivity m = next(home, AccountUserManagerActivity.class);
		// Once loaded, the card row reads either 去绑卡 (no card) or 修改 (card bound), so this wait
		// serves users made by both user(false) and user(true).
		waitFor(() -> shown(m, R.id.manager_bind_card_state_two).matches("去绑卡|修改"));
		return m;
	}

	/** 绑卡页：卡号、验证码，滚轮选第 3 家（农业银行），点“下一步” */
	private static void bind(AccountUserBindBankCardActivity a, String mobile, String number) {
		type(a, R.id.bind_bank_card_number_et, number);
		type(a, R.id.bind_bank_card_message_code, smsCode(a, R.id.bind_bank_card_to_get_code, mobile));
		// Next stays disabled until a bank is picked, so the button is checked before the wheel is
		// touched.
		assertFalse(a.findViewById(R.id.bind_bank_card_to_next).isEnabled());
		// Wheel index 2 is the third bank. bindCardFromAccountManagement then expects bankId 3 on
		// the server.
		pickOnWheel(a, R.id.account_bind_bankcard_bank, 2);
		assertEquals("农业银行", shown(a, R.id.bind_bankcard_name));
		click(a, R.id.bind_bank_card_to_next);
	}

	/** 解绑页：交易密码、新验证码，确认解绑，在确认框里点“确定” */
	private static void unbind(AccountUserUnWrapBankCardActivity a, String mobile, String payPassword) {
		type(a, R.id.et_deal_psd_unwrap_bankcard_activity, payPassword);
		// A fresh code is requested on each call, so one test can call unbind twice, first with a
		// wrong password and then the right one.
		type(a, R.id.et_verifycode_unwrap_bank_card_activity, smsCode(a, R.id.btn_get_verifycode_unwrap_bankcard_activity, mobile));
		click(a, R.id.btn_submit_unwrap_bankcard_activity);
		// The app's own unbind dialog opens first. Its sure button raises an AlertDialog, so the
		// main looper is idled before the latest dialog is fetched and cast.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_unwrap_bankcard_dialog).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void bindCardFromAccountManagement() {
		Model.User u = user(false);
		AccountUserManagerActivity m = management();
		m.findViewById(R.id.manager_setting_bankcard).performClick();
		AccountUserBindBankCardActivity bindScreen = next(m, AccountUserBindBankCardActivity.class);
		bind(bindScreen, u.mobile, "6228 4800 0000 0012 3");
		BindbankcardloadingActivity loading = next(bindScreen, BindbankcardloadingActivity.class);
		BindBankCardSuccessActivity success = next(loading, BindBankCardSuccessActivity.class);

		assertEquals("绑定银行卡", shown(success, R.id.bindbank_titletext));
		assertEquals(2, u.cardStatus);
		assertEquals(3, u.bankId);
		assertEquals("62284800000000123", u.bankNum);
	}

	@Test
	public void refusedBindShowsServerTips() {
		Model.User u = user(false);
		Bundle b = new Bundle();
		// The Bundle's mobile differs from the user's, while the SMS code below is still requested
		// for u.mobile.
		b.putString("mobile", u.mobile + "m");
		b.putInt("index", 24);
		AccountUserBindBankCardActivity a = open(AccountUserBindBankCardActivity.class, b);
		// 卡号不合格式：后台直接拒绝，绑卡页以对话框显示 tips
		bind(a, u.mobile, "1234");
		// The server rejects the 4-digit number. Its tips appear in a dialog, and no next screen
		// is started.
		waitFor(() -> "请输入正确的银行卡号".equals(tipText()));
		assertNull(shadowOf(a).getNextStartedActivity());
		// 已绑在另一账户（演示用户）的卡：验卡失败，失败页显示后台的 tips
		ShadowDialog.getLatestDialog().dismiss();
		// Reuses the card number the server stores for the preset user 13800000000, so the server
		// sees a card already bound to another account.
		type(a, R.id.bind_bank_card_number_et, server.user("13800000000").bankNum);
		type(a, R.id.bind_bank_card_message_code, smsCode(a, R.id.bind_bank_card_to_get_code, u.mobile));
		// The bank picked in the first attempt stays selected, so next is clicked without going
		// through bind again.
		a.findViewById(R.id.bind_bank_card_to_next).performClick();
		BindBankCardFailureActivity failure = next(next(a, BindbankcardloadingActivity.class), BindBankCardFailureActivity.class);
		assertEquals("该银行卡已绑定其他账户，请更换银行卡", shown(failure, R.id.failed_bindbank_string));
		// A failed verification leaves cardStatus at -1 for the user.
		assertEquals(-1, u.cardStatus);
	}

	@Test
	public void changeCardFromAccountManagementWithZeroBalance() {
		Model.User u = user(true);
		AccountUserManagerActivity m = management();
		m.findViewById(R.id.manager_setting_bankcard).performClick();
		AccountUserUpdateBankCardActivity a = next(m, AccountUserUpdateBankCardActivity.class);
		// The header shows the bank and the last four digits of the card set in user(true).
		assertEquals("中国工商银行 (尾号0123)", shown(a, R.id.update_bank_bankname));
		type(a, R.id.update_bank_card_number_et, "6225880000000000456");
		type(a, R.id.update_bank_card_message_code, smsCode(a, R.id.update_bank_card_to_get_code, u.mobile));
		pickOnWheel(a, R.id.account_update_bankcard_bank, 3);
		a.findViewById(R.id.update_bank_card_to_next).performClick();
		BindbankcardloadingActivity loading = next(a, BindbankcardloadingActivity.class);
		BindBankCardSuccessActivity success = next(loading, BindBankCardSuccessActivity.class);

		assertEquals("修改银行卡", shown(success, R.id.bindbank_titletext));
		assertEquals(4, u.bankId);
		assertEquals("6225880000000000456", u.bankNum);
		assertEquals(2, u.cardStatus);
	}

	@Test
	public void changeCardRefusedWithBalance() {
		// The preset user holds assets, so tapping the card row shows the refusal tip and starts
		// no activity.
		logIn("13800000000", "a123456");
		AccountUserManagerActivity m = management();
		m.findViewById(R.id.manager_setting_bankcard).performClick();
		assertEquals("您的资产总额不为0，或存在其他投资项目，不可更换银行卡。", tipText());
		assertNull(shadowOf(m).getNextStartedActivity());
	}

	@Test
	public void unbindCard() {
		Model.User u = user(true);
		Bundle b = new Bundle();
		b.putString("mobile", u.mobile);
		b.putString("bankname", "中国工商银行 (尾号0123)");
		AccountUserUnWrapBankCardActivity a = open(AccountUserUnWrapBankCardActivity.class, b);
		// Submit stays disabled until the password and code fields are filled.
		assertFalse(a.findViewById(R.id.btn_submit_unwrap_bankcard_activity).isEnabled());
		// 交易密码错误：后台拒绝，显示 tips，卡仍绑定
		unbind(a, u.mobile, "654321");
		waitFor(() -> "交易密码错误".equals(tipText()));
		assertEquals(2, u.cardStatus);

		// Reuses the same screen after the refused attempt. unbind fetches a new SMS code.
		unbind(a, u.mobile, "123456");
		waitForToast("解绑成功");
		assertEquals(0, u.cardStatus);
		// The screen must finish before management is reopened, which then shows the prompt to
		// bind a card.
		waitFor(() -> a.isFinishing());
		AccountUserManagerActivity m = management();
		assertEquals("请绑定银行卡，用于充值及提现", shown(m, R.id.manager_bind_card_state));
	}
}
