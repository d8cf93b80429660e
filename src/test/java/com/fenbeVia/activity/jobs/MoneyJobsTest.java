/*
 * Exercises the recharge and withdrawal flows against the test server's Model, checking both the
 * screens and the server's balance, funds list and quick-payment state. user(fastPay) seeds and
 * logs in one verified account with a bound card and a balance of 1000. The recharge, takeMoney
 * and fillWithdraw helpers open the account tab and follow a button to the next activity. Tests
 * change the fast payment status, card or balance before opening screens, then type input, click,
 * and wait on toasts, tips, dialogs or the next activity. Client-side refusals are asserted at
 * once, while server refusals are awaited.
 */
package com.fenbeVia.activity.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.fenbeVia.activity.AppTestCase;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.AccountUserBindBankCardActivity;
import com.fenbeVia.activity.android.activity.AccountUserInternetSaveActivity;
import com.fenbeVia.activity.android.activity.AccountUserOpenQuiteSaveActivity;
import com.fenbeVia.activity.android.activity.AccountUserQuiteSaveActivity;
import com.fenbeVia.activity.android.activity.AccountUserSaveMoneyResultActivity;
import com.fenbeVia.activity.android.activity.AccountUserTakeMoneyActivity;
import com.fenbeVia.activity.android.activity.AccountUserTakeMoneyResultActivity;
import com.fenbeVia.activity.android.activity.AccountVefifyBankYuliuPhoneNumber;
import com.fenbeVia.activity.android.activity.FailedopenActivity;
import com.fenbeVia.activity.android.activity.HomeActivity;
import com.fenbeVia.activity.android.activity.NotOpenQuiteSaveActivity;
import com.fenbeVia.activity.android.activity.NotopenbankSaveActivity;
import com.fenbeVia.activity.android.activity.OtherWaysForOpenQuickRecharge2Activity;
import com.fenbeVia.activity.android.activity.ValidateLoadingActivity;
import com.fenbeVia.activity.android.activity.ValidatebankActivity;
import com.fenbeVia.activity.android.activity.WebViewActivity;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.stub.Model;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** 充值（路由、快捷充值、网银充值、开通快捷充值）与提现。 */
public class MoneyJobsTest extends AppTestCase {

	/** 新用户并登录：已实名、交易密码 abc123、已绑工行卡尾号 0123，余额 1000，快捷支付状态 fastPay */
	private static Model.User user(int fastPay) {
		Model.User u = newUser("1390013");
		u.identity = true;
		u.realName = "王五";
		u.idNo = "110101199001011234";
		u.payPassword = "abc123";
		// Card status 2 counts as bound here; rechargeWithoutCardOffersBinding sets it to 0 to get
		// the no-card reply.
		u.cardStatus = 2;
		u.cardId = u.id;
		u.bankId = 1;
		// The card number ends in 0123, the tail that the screens show as 尾号0123.
		u.bankNum = "6222" + u.mobile + "0123";
		u.fastPaymentStatus = fastPay;
		// The phone-check flag is set only for status 1, so an account still opening quick
		// recharge starts unchecked; reservedPhoneChecks expects the flag to stay 0 after a failed
		// code.
		u.checkPhoneFlag = fastPay == 1 ? 1 : 0;
		u.balance = 1000;
		// The user is logged in before being returned, and several tests still change its fields
		// afterwards, before they open any screen.
		logIn(u.mobile, u.password);
		return u;
	}

	/** 首页“我的账户”标签（index 3），等账户数据载入 */
	private static HomeActivity accountTab() {
		HomeActivity home = home(3).get();
		// Waits until Constant.kai_dlg is null, which is treated here as the account data having
		// loaded.
		waitFor(() -> Constant.kai_dlg == null);
		return home;
	}

	/** 账户页点“充值”，等它打开的页面 */
	private static <T extends Activity> T recharge(Class<T> type) {
		HomeActivity home = accountTab();
		home.findViewById(R.id.account_user_save_money_btn).performClick();
		return next(home, type);
	}

	/** 账户页“充值”按快捷支付状态 0–4 进不同页面；首页“我要充值”入口同样路由 */
	@Test
	public void rechargeRoutesByFastPaymentStatus() {
		Model.User u = user(0);
		HomeActivity home = accountTab();
		// The array index equals the fast payment status; for example, status 3 must open
		// FailedopenActivity.
		Class<?>[] screens = { NotOpenQuiteSaveActivity.class, AccountUserQuiteSaveActivity.class,
				OtherWaysForOpenQuickRecharge2Activity.class, FailedopenActivity.class, ValidateLoadingActivity.class };
		for (int status = 0; status < screens.length; status++) {
			// Only the server Model changes between clicks on the same home, so each route follows
			// the server's current status.
			u.fastPaymentStatus = status;
			home.findViewById(R.id.account_user_save_money_btn).performClick();
			next(home, screens[status].asSubclass(Activity.class));
		}
		u.fastPaymentStatus = 1;
		// A fresh home on its default tab shows the 我要充值 tile, and with status 1 that tile must
		// route the same way as the account button.
		HomeActivity first = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor(() -> "我要充值".equals(shown(first, R.id.tv_home_data_panic_fragment)));
		first.findViewById(R.id.image_data).performClick();
		next(first, AccountUserQuiteSaveActivity.class);
	}

	/** 没有绑卡时服务器回 1031，账户页弹出绑卡提示，“去绑卡”进绑卡页 */
	@Test
	public void rechargeWithoutCardOffersBinding() {
		// Setting card status 0 after login removes the binding that the helper set up.
		user(0).cardStatus = 0;
		HomeActivity home = accountTab();
		home.findViewById(R.id.account_user_save_money_btn).performClick();
		waitFor(() -> "您尚未完成银行卡绑定，无法进行相关操作".equals(dialogText(R.id.account_user_take_money_popup_i_knoww)));
		ShadowDialog.getLatestDialog().findViewById(R.id.take_money_popup_to_bind).performClick();
		next(home, AccountUserBindBankCardActivity.class);
	}

	/** 快捷充值 500 元：服务器核对交易密码、加余额并记流水，结果页显示金额 */
	@Test
	public void quickRecharge() {
		Model.User u = user(1);
		AccountUserQuiteSaveActivity save = recharge(AccountUserQuiteSaveActivity.class);
		assertEquals("1000.00", shown(save, R.id.user_quitre_money));
		type(save, R.id.quite_save_money_tv, "500");
		type(save, R.id.quite_save_pwd_tv, "abc123");
		save.findViewById(R.id.but_recharge_use).performClick();
		AccountUserSaveMoneyResultActivity result = next(save, AccountUserSaveMoneyResultActivity.class);
		assertEquals("500.00", shown(result, R.id.tv_save_money_result_bink_jine));
		// 1000 plus 500 gives 1500, and the first funds entry holds the +500 top-up.
		assertEquals(1500, u.balance, 0.001);
		assertEquals(500, u.funds.get(0).amount, 0.001);
		assertEquals("快捷充值", u.funds.get(0).remark);
	}

	/** 金额为空、不足 100、密码为空由客户端拦下；交易密码错误时显示服务器的提示 */
	@Test
	public void quickRechargeChecks() {
		Model.User u = user(1);
		AccountUserQuiteSaveActivity save = recharge(AccountUserQuiteSaveActivity.class);
		View pay = save.findViewById(R.id.but_recharge_use);
		// 金额或密码为空时按钮不可点；点击处理本身也拦下
		type(save, R.id.quite_save_pwd_tv, "abc123");
		// With the amount empty the button is not clickable, yet performClick still runs the
		// handler, so the handler's own check is tested as well.
		assertFalse(pay.isClickable());
		pay.performClick();
		assertEquals("充值金额不能为空", toast());
		// 99 is one below the minimum of 100; after that, 100 passes the client check so that the
		// password check is reached.
		type(save, R.id.quite_save_money_tv, "99");
		pay.performClick();
		assertEquals("充值金额需大于等于100元", toast());
		type(save, R.id.quite_save_money_tv, "100");
		type(save, R.id.quite_save_pwd_tv, "");
		assertFalse(pay.isClickable());
		pay.performClick();
		assertEquals("交易密码为空", toast());
		// 服务器拒绝错误的交易密码，提示其 tips
		type(save, R.id.quite_save_pwd_tv, "abc999");
		pay.performClick();
		waitFor(() -> "交易密码错误".equals(tipText()));
		// The server refused the wrong password, so the balance stays at 1000.
		assertEquals(1000, u.balance, 0.001);
	}

	/** 快捷充值页“更换”进网银充值，从银行滚轮选银行（不支持网银充值的中国银行不能下一步）、填金额；返回的页面在 WebView 打开，加载即入账 */
	@Test
	public void onlineBankingRecharge() throws Exception {
		Model.User u = user(1);
		AccountUserQuiteSaveActivity quick = recharge(AccountUserQuiteSaveActivity.class);
		quick.findViewById(R.id.tv_change_bank).performClick();
		AccountUserInternetSaveActivity save = next(quick, AccountUserInternetSaveActivity.class);
		waitFor(() -> "1000.00".equals(shown(save, R.id.internet_show_money)));
		type(save, R.id.internet_save_money_tv, "300");
		// Moving four places down the wheel reaches a bank without online banking, so the next
		// button is disabled and the bank type row is hidden.
		pickOnWheel(save, R.id.internet_check_bank_ll, 4);
		assertEquals("中国银行", shown(save, R.id.internet_save_bank_tv));
		assertFalse(save.findViewById(R.id.internet_save_btn_tonext).isEnabled());
		assertEquals(View.GONE, save.findViewById(R.id.internet_bank_type_ll).getVisibility());
		// Moving back four places returns to the bound card's bank, which supports online banking.
		pickOnWheel(save, R.id.internet_check_bank_ll, -4);
		assertEquals("工商银行", shown(save, R.id.internet_save_bank_tv));
		save.findViewById(R.id.internet_save_btn_tonext).performClick();
		WebViewActivity web = next(save, WebViewActivity.class);
		String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		// Loading the returned page is what credits the account: 1000 plus 300 gives 1300.
		assertTrue(fetch(url).contains("充值成功：300.00元"));
		assertEquals(1300, u.balance, 0.001);
		assertEquals("网银充值", u.funds.get(0).remark);
	}

	/**
	 * 状态 2 的“验证手机号”进验卡页，预留手机号收短信码（010）提交，等待页轮询到验证通过，成功页“去快捷充值”
	 * 再问 /v2/WantRecharge（此时快捷支付状态 1）进快捷充值页
	 */
	@Test
	public void openQuickRechargeByReservedPhone() {
		Model.User u = user(2);
		OtherWaysForOpenQuickRecharge2Activity other = recharge(OtherWaysForOpenQuickRecharge2Activity.class);
		other.findViewById(R.id.tv_verify_phone_number2).performClick();
		ValidatebankActivity validate = next(other, ValidatebankActivity.class);
		// Replaces the first three digits with 137, so the phone differs from the account mobile
		// but keeps its tail; a mobile of 13900130001 would become 13700130001.
		String phone = "137" + u.mobile.substring(3);
		type(validate, R.id.vaildate_iphone, phone);
		type(validate, R.id.vaildate_load_msg, smsCode(validate, R.id.vaildate_huoqu, phone));
		validate.findViewById(R.id.vaildate_update).performClick();
		ValidateLoadingActivity loading = next(validate, ValidateLoadingActivity.class);
		// Advancing the main looper by six seconds lets the waiting page's polling run until the
		// server reports success.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		AccountVefifyBankYuliuPhoneNumber done = next(loading, AccountVefifyBankYuliuPhoneNumber.class);
		assertEquals(phone, u.reservedPhone);
		// Status 1 is the state that /v2/WantRecharge then routes to the quick recharge page.
		assertEquals(1, u.fastPaymentStatus);
		done.findViewById(R.id.btn_goback_kaitong_quicksave_verify_back_phone_number).performClick();
		next(done, AccountUserQuiteSaveActivity.class);
	}

	/** 预留手机号是另一账户的手机号（不是持卡人本人的）：等待页轮询到失败，开通失败页显示后台的 tips */
	@Test
	public void reservedPhoneOfAnotherAccountFails() {
		Model.User u = user(2);
		OtherWaysForOpenQuickRecharge2Activity other = recharge(OtherWaysForOpenQuickRecharge2Activity.class);
		other.findViewById(R.id.tv_verify_phone_number2).performClick();
		ValidatebankActivity validate = next(other, ValidatebankActivity.class);
		// This number belongs to an account other than the card holder's, and the server rejects
		// it.
		type(validate, R.id.vaildate_iphone, "13800000000");
		type(validate, R.id.vaildate_load_msg, smsCode(validate, R.id.vaildate_huoqu, "13800000000"));
		validate.findViewById(R.id.vaildate_update).performClick();
		ValidateLoadingActivity loading = next(validate, ValidateLoadingActivity.class);
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		FailedopenActivity failed = next(loading, FailedopenActivity.class);
		assertEquals("预留手机号不是持卡人本人的", shown(failed, R.id.failed_tips_string));
		// Status 3 is the status that routes to FailedopenActivity in
		// rechargeRoutesByFastPaymentStatus.
		assertEquals(3, u.fastPaymentStatus);
	}

	/** 卡不支持快捷支付时“立即开通”进“不支持”页，显示该卡 */
	@Test
	public void cardWithoutQuickPayCannotOpen() {
		Model.User u = user(0);
		// Bank id 6 selects a card without quick payment, and the not-supported page then shows
		// that bank's name and the card number.
		u.bankId = 6;
		NotOpenQuiteSaveActivity notOpen = recharge(NotOpenQuiteSaveActivity.class);
		notOpen.findViewById(R.id.open_go).performClick();
		NotopenbankSaveActivity notSupported = next(notOpen, NotopenbankSaveActivity.class);
		assertEquals("中国邮政储蓄银行", shown(notSupported, R.id.not_open_banktext));
		assertEquals(u.bankNum, shown(notSupported, R.id.not_bank_number));
	}

	/** 预留手机号不足 11 位时客户端拒绝取码和提交；验证码错误时显示服务器的提示 */
	@Test
	public void reservedPhoneChecks() {
		Model.User u = user(2);
		// The page is built directly with bank name, card number, recharge flag and image URL
		// extras, instead of being reached through the recharge flow.
		ValidatebankActivity validate = Robolectric.buildActivity(ValidatebankActivity.class,
				new Intent().putExtra("bank_realName", "中国工商银行").putExtra("user_name", u.bankNum).putExtra("rechargeFlag", 0)
						.putExtra("imgUrl", server.baseUrl() + "/img/bank1.png")).setup().get();
		String phone = "137" + u.mobile.substring(3);
		// Dropping the first digit leaves ten digits, which is too short for the format check on
		// both the code button and submit.
		type(validate, R.id.vaildate_iphone, phone.substring(1));
		validate.findViewById(R.id.vaildate_huoqu).performClick();
		assertEquals("请输入格式正确的手机号码", toast());
		type(validate, R.id.vaildate_load_msg, "123456");
		// Resetting here means the next toast() sees only the toast from the submit click, not the
		// earlier one.
		ShadowToast.reset();
		validate.findViewById(R.id.vaildate_update).performClick();
		assertEquals("请输入格式正确的手机号码", toast());

		type(validate, R.id.vaildate_iphone, phone);
		// Picks a code that always differs from the one sent: 000001 if the sent code is 000000,
		// and 000000 otherwise.
		type(validate, R.id.vaildate_load_msg, smsCode(validate, R.id.vaildate_huoqu, phone).equals("000000") ? "000001" : "000000");
		validate.findViewById(R.id.vaildate_update).performClick();
		waitForToast("短信验证码错误");
		// A failed code leaves the phone-check flag at 0 and stores no reserved phone.
		assertEquals(0, u.checkPhoneFlag);
		assertEquals("", u.reservedPhone);
	}

	/**
	 * 开通快捷充值清单（AccountUserOpenQuiteSaveActivity，本身无入口）：按 /v2/WantRecharge/fastPayment 显示各步，只给用户选定的开通方式
	 * （“其他方式”页记下方式 2，验卡页记下方式 1）；“去验证”进验卡页
	 */
	@Test
	public void openQuickRechargeChecklist() {
		user(2);
		OtherWaysForOpenQuickRecharge2Activity other = recharge(OtherWaysForOpenQuickRecharge2Activity.class);
		// Waits for the other-ways page's requests; by the description above, this visit records
		// open method 2.
		answered();
		Bundle b = new Bundle();
		b.putInt("index", 1);
		// Index 1 in the bundle opens the checklist; with method 2 recorded, the first block shows
		// the card and the method chooser stays hidden.
		AccountUserOpenQuiteSaveActivity otherWay = open(AccountUserOpenQuiteSaveActivity.class, b);
		waitFor(() -> "已绑定中国工商银行(尾号0123)".equals(shown(otherWay, R.id.open_bank_info_text)));
		assertEquals(View.GONE, otherWay.findViewById(R.id.open_method).getVisibility());
		other.findViewById(R.id.tv_verify_phone_number2).performClick();
		// Opening the verify page records method 1, so a second checklist shows the _two block
		// with its 去验证 action.
		next(other, ValidatebankActivity.class);
		answered();
		AccountUserOpenQuiteSaveActivity open = open(AccountUserOpenQuiteSaveActivity.class, b);
		waitFor(() -> "已绑定中国工商银行(尾号0123)".equals(shown(open, R.id.open_bank_info_text_two)));
		assertEquals(View.GONE, open.findViewById(R.id.open_method).getVisibility());
		assertEquals("去验证", shown(open, R.id.open_tixian_text_two));
		open.findViewById(R.id.open_withdrawals_two).performClick();
		ValidatebankActivity validate = next(open, ValidatebankActivity.class);
		assertEquals("中国工商银行(尾号0123)", shown(validate, R.id.validate_bank_name));
	}

	/** 账户页“提现”进提现页（载入 /v2/WantMention），填金额、交易密码、短信码后确认；余额减少并记流水 */
	@Test
	public void withdraw() {
		Model.User u = user(1);
		AccountUserTakeMoneyActivity take = fillWithdraw(u, "200");
		// A fresh user starts the month with three free withdrawals.
		assertEquals("本月剩余免费提现3次", shown(take, R.id.tv_take_restCounts));
		take.findViewById(R.id.btn_queren_btn_yes).performClick();
		AccountUserTakeMoneyResultActivity result = next(take, AccountUserTakeMoneyResultActivity.class);
		assertEquals("200.00", shown(result, R.id.tv_take_money_result_jine));
		assertEquals(800, u.balance, 0.001);
		// Withdrawals are stored as negative amounts: 1000 minus 200 leaves 800.
		assertEquals(-200, u.funds.get(0).amount, 0.001);
		assertEquals("提现", u.funds.get(0).type);
		AccountUserTakeMoneyActivity again = takeMoney();
		waitFor(() -> "800.00".equals(shown(again, R.id.tv_yu_e)));
		// Reopening from the account tab shows the new balance and one fewer free withdrawal,
		// going from 3 to 2.
		assertEquals("本月剩余免费提现2次", shown(again, R.id.tv_take_restCounts));
	}

	/** 余额为 0 时“全部提现”提示“您的账户余额为0” */
	@Test
	public void withdrawFromEmptyAccount() {
		// The balance is zeroed before opening, so this test uses takeMoney instead of
		// fillWithdraw, whose wait expects 1000.00.
		user(1).balance = 0;
		AccountUserTakeMoneyActivity take = takeMoney();
		answered();
		take.findViewById(R.id.take_money_tv_all).performClick();
		assertEquals("您的账户余额为0", tipText());
	}

	/** 超过余额时客户端拒绝并填回余额；短信码错误时显示服务器的提示，余额不变 */
	@Test
	public void withdrawRefusals() {
		Model.User u = user(1);
		// 1000.01 is one cent over the 1000 balance, which is enough for the client to refuse it.
		AccountUserTakeMoneyActivity take = fillWithdraw(u, "1000.01");
		take.findViewById(R.id.btn_queren_btn_yes).performClick();
		assertEquals("您输入的提现金额大于账户余额", tipText());
		ShadowDialog.getLatestDialog().findViewById(R.id.account_user_dialog_no_sure).performClick();
		// Dismissing the dialog refills the amount field with the full balance.
		assertEquals("1000.00", shown(take, R.id.quite_save_money_tv));

		// Uses the server's last code for this mobile to pick a different one, in the same way as
		// reservedPhoneChecks.
		type(take, R.id.edit_yanzheng_code, server.lastSmsCode(u.mobile).equals("000000") ? "000001" : "000000");
		take.findViewById(R.id.btn_queren_btn_yes).performClick();
		waitFor(() -> "短信验证码错误".equals(tipText()));
		assertEquals(1000, u.balance, 0.001);
	}

	/** 金额只填了小数点时确认，金额框被清空，不提交 */
	@Test
	public void withdrawOfLoneDecimalPointIsCleared() {
		Model.User u = user(1);
		AccountUserTakeMoneyActivity take = fillWithdraw(u, ".");
		take.findViewById(R.id.btn_queren_btn_yes).performClick();
		// A lone decimal point clears the field and nothing is sent, so the balance stays at 1000.
		assertEquals("", shown(take, R.id.quite_save_money_tv));
		assertEquals(1000, u.balance, 0.001);
	}

	/** 账户页点“提现”，打开提现页 */
	private static AccountUserTakeMoneyActivity takeMoney() {
		HomeActivity home = accountTab();
		home.findViewById(R.id.account_user_take_money_btn).performClick();
		return next(home, AccountUserTakeMoneyActivity.class);
	}

	/** 账户页点“提现”，在提现页填金额、交易密码，取短信码并填入；确认按钮此时出现 */
	private static AccountUserTakeMoneyActivity fillWithdraw(Model.User u, String amount) {
		AccountUserTakeMoneyActivity take = takeMoney();
		// Precondition: the balance is 1000, shown as 1000.00; every caller passes a user(...)
		// account whose balance is unchanged.
		waitFor(() -> "1000.00".equals(shown(take, R.id.tv_yu_e)));
		type(take, R.id.quite_save_money_tv, amount);
		type(take, R.id.take_money_pwd_tv, "abc123");
		// smsCode requests a code for the account mobile and its result is typed in; after all
		// three fields are filled, the confirm button is expected to be visible.
		type(take, R.id.edit_yanzheng_code, smsCode(take, R.id.update_buy_pwd_tv_huoqu, u.mobile));
		assertEquals(View.VISIBLE, take.findViewById(R.id.btn_queren_btn_yes).getVisibility());
		return take;
	}
}
