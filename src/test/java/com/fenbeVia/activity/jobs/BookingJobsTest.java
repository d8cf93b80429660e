package com.fenbeVia.activity.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbeVia.activity.AppTestCase;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.AccountUserOrderActivity;
import com.fenbeVia.activity.android.activity.AccountUserOrderDialogActivity;
import com.fenbeVia.activity.android.activity.Details_MakeActivity;
import com.fenbeVia.activity.android.activity.MakeBuyActivity;
import com.fenbeVia.activity.android.activity.OrderActivity;
import com.fenbeVia.activity.bean.Annualized;
import com.fenbeVia.activity.view.myclass.WheelView;
import com.fenbeVia.stub.Model;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 预约购买、预约记录、我的预约与取消预约 */
public class BookingJobsTest extends AppTestCase {


	/** Pick 180 days on the wheel, enter amount and trade password, book; the result and the frozen amount. */
	@Test
	public void bookRegularPurchase() {
		Model.User u = user("13915000001");
		MakeBuyActivity result = book(u, "180天  8.8%", "60000");
		assertEquals("8.8%", shown(result, R.id.buy_number_make));
		assertEquals("180天", shown(result, R.id.buy_times_day_make));
		assertEquals("60000.00元", shown(result, R.id.buy_yujtime_make));
		assertEquals(List.of("预约金额", "60000.00元"), texts((View) result.findViewById(R.id.buy_yujtime_make).getParent()));
		Model.Booking b = server.bookings.get(0);
		assertTrue(b.user == u && b.period == 180 && b.amount == 60000 && "1".equals(b.satus));
		assertEquals(40000, u.balance, 0.001);
		assertEquals(60000, u.blocked, 0.001);
	}

	/** Booking checks: no term, below min, above max, rounding to 1000s (also on submit, which sends nothing), server tips. */
	@Test
	public void bookingChecks() {
		Model.User u = user("13915000002");
		logIn(u.mobile, u.password);
		Details_MakeActivity make = open();
		EditText amount = make.findViewById(R.id.details_edit_number_make);
		EditText pwd = make.findViewById(R.id.details_edit_number_edit_make);
		View submit = make.findViewById(R.id.details_notby_normal_make);
		type(amount, "60000");
		type(pwd, "abc123");
		submit.performClick();
		assertEquals("请选择产品期限", toast());

		leave(amount, "30000");
		assertEquals("预约金额不能小于50000", toast());
		assertEquals("", amount.getText().toString());
		leave(amount, "600000");
		assertEquals("单笔预约金额不可大于500000", toast());
		assertEquals("500000", amount.getText().toString());
		leave(amount, "61234");
		assertEquals("预约金额已自动取整为1000整数倍", toast());
		assertEquals("61000", amount.getText().toString());

		pickTerm(make, "90天  8.0%");
		type(amount, "52500");
		submit.performClick();
		assertEquals("预约金额已自动取整为1000整数倍", toast());
		assertEquals("52000", amount.getText().toString());
		type(pwd, "abc124");
		submit.performClick();
		waitFor(() -> "交易密码错误".equals(tipText()));
		assertEquals(0, u.blocked, 0.001);
		assertTrue(server.bookings.stream().noneMatch(b -> b.user == u));
	}

	/** The term popup confirmed while the screen still loads its terms picks nothing; the terms then come. */
	@Test
	public void termConfirmedBeforeTermsLoad() {
		Model.User u = user("13915000006");
		logIn(u.mobile, u.password);
		Details_MakeActivity make;
		synchronized (server) { // the server answers nothing yet
			make = Robolectric.buildActivity(Details_MakeActivity.class, new Intent()).setup().get();
			make.findViewById(R.id.mentis_layout_woke).performClick();
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.account_popup_sure)
					.performClick();
		}
		pickTerm(loaded(make), "90天  8.0%");
	}

	/** 继续预约 then 预约记录 lists the server's records with its counts (deals: those bought today), the new booking first. */
	@Test
	public void publicBookingRecords() {
		Model.User u = user("13915000003");
		processed(u, "8");
		processed(u, "8");
		server.bookings.get(server.bookings.size() - 1).finishTime = TODAY + " 09:30:00";
		MakeBuyActivity result = book(u, "90天  8.0%", "50000");
		assertEquals("继续预约", shown(result, R.id.buyresults_invest_make));
		result.findViewById(R.id.buyresults_invest_make).performClick();
		Details_MakeActivity make = loaded(next(result, Details_MakeActivity.class));
		make.findViewById(R.id.details_pur_make).performClick();
		OrderActivity records = next(make, OrderActivity.class);
		waitFor(() -> drawnRow(records.findViewById(R.id.activity_order_list), 0) != null);
		long bought = server.bookings.stream().filter(b -> "8".equals(b.satus) && b.finishTime.startsWith(TODAY)).count();
		assertTrue(bought > 0 && bought < server.bookings.stream().filter(b -> "8".equals(b.satus)).count());
		assertEquals("共" + server.bookings.size() + "笔，今日已成交" + bought + "笔", shown(records, R.id.tv_order_total_totalTwo));
		View row = drawnRow(records.findViewById(R.id.activity_order_list), 0);
		assertEquals("139****0003", shown(row, R.id.item_order_one));
		assertEquals("50000.00元", shown(row, R.id.item_order_two_yuan));
		assertEquals("预约中", shown(row, R.id.item_order_four));
	}

	/** A failed page 2 shows the system-error panel; its retry reloads page 1 and the next pull-up brings page 2. */
	@Test
	public void bookingRecordsPageOnAfterARetry() {
		Model.User u = user("13915000007");
		while (server.bookings.size() < 80) processed(u, "8");
		Model.Booking broken = server.bookings.get(79);
		broken.user = null; // the server fails on page 2 (rows 41-80)
		OrderActivity records = Robolectric.buildActivity(OrderActivity.class, new Intent()).setup().get();
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.activity_order_list)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 40);
		pull(list, -600);
		broken.user = u;
		assertEquals(View.VISIBLE, records.findViewById(R.id.layout_system_error).getVisibility());
		records.findViewById(R.id.layout_system_error).performClick();
		answered();
		assertEquals(View.GONE, records.findViewById(R.id.layout_system_error).getVisibility());
		pull(list, -600);
		assertEquals(80, list.getAdapter().getCount());
	}

	/** 查看预约 lists each status; cancel with the trade password; the server unfreezes it and its row is hidden. */
	@Test
	public void myBookingsAndCancel() {
		Model.User u = user("13915000004");
		processed(u, "8");
		processed(u, "-1");
		AccountUserOrderDialogActivity dialog = cancelDialog(u);
		type(dialog.findViewById(R.id.edit_deal_pwd), "abc123");
		dialog.findViewById(R.id.btn_order_pop_deal).performClick();
		AccountUserOrderActivity list = next(dialog, AccountUserOrderActivity.class);
		assertEquals("取消成功", toast());
		assertEquals("-2", server.bookings.get(0).satus);
		assertEquals(100000, u.balance, 0.001);
		assertEquals(0, u.blocked, 0.001);
		View pull = list.findViewById(R.id.list_order);
		waitFor(() -> drawnRow(pull, 2) != null);
		assertEquals(View.GONE, drawnRow(pull, 0).findViewById(R.id.layout_item_main).getVisibility());
		assertEquals("已购买", shown(drawnRow(pull, 1), R.id.tv_satus));
		assertEquals("当日预约金额已满", shown(drawnRow(pull, 2), R.id.tv_satus));
		assertEquals("70000.00", shown(drawnRow(pull, 2), R.id.tv_order_jine));
		assertEquals(View.GONE, drawnRow(pull, 2).findViewById(R.id.btn_cancel_order).getVisibility());
	}

	/** A row's cancel tapped while a pull-down reload is on its way opens that row's booking. */
	@Test
	public void cancelWhileReloading() {
		Model.User u = user("13915000008");
		MakeBuyActivity result = book(u, "90天  8.0%", "50000");
		result.findViewById(R.id.buyresults_back_make).performClick();
		AccountUserOrderActivity list = next(result, AccountUserOrderActivity.class);
		PullToRefreshListView pull = list.findViewById(R.id.list_order);
		waitFor(() -> drawnRow(pull, 0) != null);
		drag(pull.getRefreshableView(), 600);
		assertTrue(pull.isRefreshing());
		drawnRow(pull, 0).findViewById(R.id.btn_cancel_order).performClick();
		AccountUserOrderDialogActivity dialog = next(list, AccountUserOrderDialogActivity.class);
		Model.Booking booked = server.bookings.stream().filter(b -> b.user == u).findFirst().get();
		assertEquals(String.valueOf(booked.id), dialog.getIntent().getBundleExtra("intentData").getString("reserveId"));
	}

	/** Cancel checks: a password against the rule is refused by the client and cleared; a wrong one shows the server's tips. */
	@Test
	public void cancelChecks() {
		Model.User u = user("13915000005");
		AccountUserOrderDialogActivity dialog = cancelDialog(u);
		EditText pwd = dialog.findViewById(R.id.edit_deal_pwd);
		type(pwd, "123456");
		dialog.findViewById(R.id.btn_order_pop_deal).performClick();
		assertEquals("交易密码错误，请重新输入", tipText());
		assertEquals("", pwd.getText().toString());
		type(pwd, "abc124");
		dialog.findViewById(R.id.btn_order_pop_deal).performClick();
		waitFor(() -> "交易密码错误".equals(tipText()));
		assertEquals("1", server.bookings.get(0).satus);
		assertEquals(50000, u.blocked, 0.001);
	}

	/** A verified user with a bound card, balance 100000, login password a123456, trade password abc123. */
	private static Model.User user(String mobile) {
		Model.User u = addUser(mobile);
		u.identity = true;
		u.realName = "李四";
		u.idNo = "110101199001011234";
		u.payPassword = "abc123";
		u.cardStatus = 2;
		u.balance = 100000;
		return u;
	}

	/** An older booking of the user that the back office has settled ("8" bought, "-1" day quota full). */
	private static void processed(Model.User u, String satus) {
		Model.Booking b = new Model.Booking();
		b.id = u.id * 10 + server.bookings.size() % 10;
		b.user = u;
		b.period = 90;
		b.interest = "8.0";
		b.amount = 70000;
		b.createTime = "2026-01-05 10:00:00";
		b.finishTime = "2026-01-06 10:00:00";
		b.satus = satus;
		server.bookings.add(b);
	}

	/** The booking screen as the product list's booking row opens it (no extras). */
	private static Details_MakeActivity open() {
		return loaded(Robolectric.buildActivity(Details_MakeActivity.class, new Intent()).setup().get());
	}

	/** Waits until the booking screen is filled from the server. */
	private static Details_MakeActivity loaded(Details_MakeActivity make) {
		waitFor(() -> shown(make, R.id.details_gm_men_make).endsWith("笔已预约"));
		return make;
	}

	/** Logs in, books the term shown as {@code term} with {@code amount}, and returns the result screen. */
	private static MakeBuyActivity book(Model.User u, String term, String amount) {
		logIn(u.mobile, u.password);
		Details_MakeActivity make = open();
		pickTerm(make, term);
		type(make.findViewById(R.id.details_edit_number_make), amount);
		type(make.findViewById(R.id.details_edit_number_edit_make), "abc123");
		make.findViewById(R.id.details_notby_normal_make).performClick();
		return next(make, MakeBuyActivity.class);
	}

	/** Books 50000 for 90 days, opens 查看预约 and taps the row's cancel button. */
	private static AccountUserOrderDialogActivity cancelDialog(Model.User u) {
		MakeBuyActivity result = book(u, "90天  8.0%", "50000");
		assertEquals("查看我的预约", shown(result, R.id.buyresults_back_make));
		result.findViewById(R.id.buyresults_back_make).performClick();
		AccountUserOrderActivity list = next(result, AccountUserOrderActivity.class);
		waitFor(() -> drawnRow(list.findViewById(R.id.list_order), 0) != null);
		View row = drawnRow(list.findViewById(R.id.list_order), 0);
		assertEquals("预约中，等待购买", shown(row, R.id.tv_satus));
		assertEquals("50000.00", shown(row, R.id.tv_order_jine));
		// progress of today's quota of 500万: what all users booked today, this booking included
		double booked = server.bookings.stream().filter(b -> b.createTime.startsWith(TODAY) && !"-2".equals(b.satus)).mapToDouble(b -> b.amount)
				.sum();
		assertTrue(booked >= 50000);
		assertEquals((int) (booked * 100 / 5000000) + "%", shown(row, R.id.tv_progress_baifenb));
		String left = BigDecimal.valueOf(500 - booked / 10000).stripTrailingZeros().toPlainString();
		assertEquals("余" + left + "万/共500万", shown(row, R.id.tv_jineb));
		row.findViewById(R.id.btn_cancel_order).performClick();
		return next(list, AccountUserOrderDialogActivity.class);
	}

	/** Opens the term popup, taps the wheel row showing {@code term}, waits for it to settle and confirms. */
	private static void pickTerm(Details_MakeActivity make, String term) {
		make.findViewById(R.id.mentis_layout_woke).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		WheelView wheel = popup.findViewById(R.id.account_popup_wheelview);
		waitFor(() -> wheel.getChildCount() > 0);
		View row = null;
		for (int i = 0; i < wheel.getChildCount(); i++) {
			if (term.equals(((TextView) wheel.getChildAt(i)).getText().toString())) row = wheel.getChildAt(i);
		}
		float y = (row.getTop() + row.getBottom()) / 2f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
		String days = term.substring(0, term.indexOf('天'));
		waitFor(() -> days.equals(((Annualized) wheel.getSelectedItem()).getAlized_day()));
		popup.findViewById(R.id.account_popup_sure).performClick();
		assertEquals(days, shown(make, R.id.make_tails_qx));
	}

	/** Types into a field as the keyboard does, editing its own text. */
	private static void type(EditText field, String s) {
		field.getText().replace(0, field.length(), s);
	}

	/** Types into the amount field and moves the focus on to the password. */
	private static void leave(EditText amount, String s) {
		amount.requestFocus();
		type(amount, s);
		amount.getRootView().findViewById(R.id.details_edit_number_edit_make).requestFocus();
	}

	/** The i-th data row shown by a pull-to-refresh list. */
	private static View drawnRow(View pullList, int i) {
		ListView list = ((PullToRefreshListView) pullList).getRefreshableView();
		int first = list.getHeaderViewsCount();
		return list.getChildCount() > first + i ? list.getChildAt(first + i) : null;
	}
}
