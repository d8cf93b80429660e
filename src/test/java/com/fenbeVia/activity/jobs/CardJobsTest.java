package com.fenbeVia.activity.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.fenbeVia.activity.view.myclass.WheelView;
import com.fenbeVia.stub.Model;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 绑卡（J19）、换卡（J20）与解绑银行卡：issue 12。 */
public class CardJobsTest extends AppTestCase {

	private static int seq;

	/** 新用户：已实名、交易密码 123456、余额 0；card 为 true 时已绑工行卡尾号 0123；已登录 */
	private static Model.User user(boolean card) {
		Model.User u = new Model.User();
		u.mobile = "1370012" + String.format("%04d", ++seq);
		u.id = Integer.parseInt(u.mobile.substring(5));
		u.password = "a123456";
		u.identity = true;
		u.realName = "赵六";
		u.idNo = "110101199001015678";
		u.payPassword = "123456";
		if (card) {
			u.cardStatus = 2;
			u.cardId = u.id;
			u.bankId = 1;
			u.bankNum = "6222023300000000123";
		}
		synchronized (server) {
			server.users.put(u.mobile, u);
		}
		logIn(u.mobile, u.password);
		return u;
	}

	/** 我的账户标签载入账户数据后点“设置”，等账户管理载入银行卡行 */
	private static AccountUserManagerActivity management() {
		Bundle b = new Bundle();
		b.putInt("index", 3);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("intentData", b)).setup().get();
		waitFor(() -> home.findViewById(R.id.rocket_bill) != null && home.findViewById(R.id.rocket_bill).isShown());
		home.findViewById(R.id.my_account_setting).performClick();
		AccountUserManagerActivity m = next(home, AccountUserManagerActivity.class);
		waitFor(() -> shown(m, R.id.manager_bind_card_state_two).matches("去绑卡|修改"));
		return m;
	}

	/** 点“获取验证码”，返回后台发出的新验证码 */
	private static String smsCode(Activity a, int button, String mobile) {
		String before = server.lastSmsCode(mobile);
		a.findViewById(button).performClick();
		waitFor(() -> server.lastSmsCode(mobile) != null && !server.lastSmsCode(mobile).equals(before));
		return server.lastSmsCode(mobile);
	}

	/** 打开银行滚轮，向上拖过 rows 行（慢拖，松手不甩），点“确定” */
	private static void pickBank(Activity a, int bankRow, int rows) {
		a.findViewById(bankRow).performClick();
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

	private static void type(Activity a, int id, String s) {
		EditText et = a.findViewById(id);
		et.requestFocus();
		// Robolectric 的 Activity.getCurrentFocus 只读它自己记下的焦点
		shadowOf(a).setCurrentFocus(et);
		et.setText(s);
	}

	private static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 绑卡页：卡号、验证码，滚轮选第 3 家（农业银行），点“下一步” */
	private static void bind(AccountUserBindBankCardActivity a, String mobile, String number) {
		type(a, R.id.bind_bank_card_number_et, number);
		type(a, R.id.bind_bank_card_message_code, smsCode(a, R.id.bind_bank_card_to_get_code, mobile));
		assertFalse(a.findViewById(R.id.bind_bank_card_to_next).isEnabled());
		pickBank(a, R.id.account_bind_bankcard_bank, 2);
		assertEquals("农业银行", shown(a, R.id.bind_bankcard_name));
		assertTrue(a.findViewById(R.id.bind_bank_card_to_next).isEnabled());
		a.findViewById(R.id.bind_bank_card_to_next).performClick();
	}

	/** 解绑页：交易密码、新验证码，确认解绑，在确认框里点“确定” */
	private static void unbind(AccountUserUnWrapBankCardActivity a, String mobile, String payPassword) {
		type(a, R.id.et_deal_psd_unwrap_bankcard_activity, payPassword);
		type(a, R.id.et_verifycode_unwrap_bank_card_activity, smsCode(a, R.id.btn_get_verifycode_unwrap_bankcard_activity, mobile));
		assertTrue(a.findViewById(R.id.btn_submit_unwrap_bankcard_activity).isEnabled());
		a.findViewById(R.id.btn_submit_unwrap_bankcard_activity).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_unwrap_bankcard_dialog).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView tv = d == null ? null : d.findViewById(R.id.account_user_dialog_no_content);
		return tv == null ? null : tv.getText().toString();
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
		b.putString("mobile", u.mobile + "m");
		b.putInt("index", 24);
		AccountUserBindBankCardActivity a = Robolectric
				.buildActivity(AccountUserBindBankCardActivity.class, new Intent().putExtra("intentData", b)).setup().get();
		// 卡号不合格式：后台直接拒绝，绑卡页以对话框显示 tips
		bind(a, u.mobile, "1234");
		waitFor(() -> "请输入正确的银行卡号".equals(dialogText()));
		assertNull(shadowOf(a).getNextStartedActivity());
		// 已绑在另一账户（演示用户）的卡：验卡失败，失败页显示后台的 tips
		ShadowDialog.getLatestDialog().dismiss();
		type(a, R.id.bind_bank_card_number_et, server.user("13800000000").bankNum);
		type(a, R.id.bind_bank_card_message_code, smsCode(a, R.id.bind_bank_card_to_get_code, u.mobile));
		a.findViewById(R.id.bind_bank_card_to_next).performClick();
		BindBankCardFailureActivity failure = next(next(a, BindbankcardloadingActivity.class), BindBankCardFailureActivity.class);
		assertEquals("该银行卡已绑定其他账户，请更换银行卡", shown(failure, R.id.failed_bindbank_string));
		assertEquals(-1, u.cardStatus);
	}

	@Test
	public void changeCardFromAccountManagementWithZeroBalance() {
		Model.User u = user(true);
		AccountUserManagerActivity m = management();
		m.findViewById(R.id.manager_setting_bankcard).performClick();
		AccountUserUpdateBankCardActivity a = next(m, AccountUserUpdateBankCardActivity.class);
		assertEquals("中国工商银行 (尾号0123)", shown(a, R.id.update_bank_bankname));
		type(a, R.id.update_bank_card_number_et, "6225880000000000456");
		type(a, R.id.update_bank_card_message_code, smsCode(a, R.id.update_bank_card_to_get_code, u.mobile));
		pickBank(a, R.id.account_update_bankcard_bank, 3);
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
		logIn("13800000000", "a123456");
		AccountUserManagerActivity m = management();
		m.findViewById(R.id.manager_setting_bankcard).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("您的资产总额不为0，或存在其他投资项目，不可更换银行卡。",
				((TextView) d.findViewById(R.id.account_user_dialog_no_content)).getText().toString());
		assertNull(shadowOf(m).getNextStartedActivity());
	}

	@Test
	public void unbindCard() {
		Model.User u = user(true);
		Bundle b = new Bundle();
		b.putString("mobile", u.mobile);
		b.putString("bankname", "中国工商银行 (尾号0123)");
		AccountUserUnWrapBankCardActivity a = Robolectric
				.buildActivity(AccountUserUnWrapBankCardActivity.class, new Intent().putExtra("intentData", b)).setup().get();
		assertFalse(a.findViewById(R.id.btn_submit_unwrap_bankcard_activity).isEnabled());
		// 交易密码错误：后台拒绝，显示 tips，卡仍绑定
		unbind(a, u.mobile, "654321");
		waitFor(() -> "交易密码错误".equals(dialogText()));
		assertEquals(2, u.cardStatus);

		unbind(a, u.mobile, "123456");
		waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, u.cardStatus);
		waitFor(() -> a.isFinishing());
		AccountUserManagerActivity m = management();
		assertEquals("请绑定银行卡，用于充值及提现", shown(m, R.id.manager_bind_card_state));
	}
}
