/*
 * Exercises the account tab and every holdings screen against the shared test server: family (家多宝)
 * and regular (定期宝) holdings by state and by page, investment details with their contracts,
 * redemption, auto-renewal, the repayment calendar, statistics, money history and the personal
 * bill. Test data comes either from the app's own requests sent through call and buy, or from
 * Model objects written straight into the server (family, funds, state changes). Screens are then
 * reached from the account tab with fromAccountTab, and their lists are read through tab, rows and
 * row. LegacyTextToast gives toasts a view the app can add to, and CalendarProvider keeps the
 * app's calendar writes in memory.
 */
package com.fenbeVia.activity.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.fenbeVia.activity.AppTestCase;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.AccountUserLoginActivity;
import com.fenbeVia.activity.android.activity.AccountUserMoneyHistoryActivity;
import com.fenbeVia.activity.android.activity.AskForRedeemActivity;
import com.fenbeVia.activity.android.activity.AskForRedeemResultActivity;
import com.fenbeVia.activity.android.activity.CalendarActivity;
import com.fenbeVia.activity.android.activity.CalendarListActivity;
import com.fenbeVia.activity.android.activity.HomeActivity;
import com.fenbeVia.activity.android.activity.InvestAndCalendarActivity;
import com.fenbeVia.activity.android.activity.InvestStatisticsActivity;
import com.fenbeVia.activity.android.activity.InvestActivity;
import com.fenbeVia.activity.android.activity.MyInvestItemDetailsActivity;
import com.fenbeVia.activity.android.activity.RegularApplyRenewActivity;
import com.fenbeVia.activity.android.activity.RegularCancelRenewActivity;
import com.fenbeVia.activity.android.activity.RegularTreasureActivity;
import com.fenbeVia.activity.android.fragment.CalendarFragment;
import com.fenbeVia.activity.bean.CalendarCellBean;
import com.fenbeVia.activity.net.BuyBidRequest;
import com.fenbeVia.activity.net.BuyingRequest;
import com.fenbeVia.activity.net.ChargeRequest;
import com.fenbeVia.activity.net.SendMessageRequest;
import com.fenbeVia.activity.net.Tren_BuyRequest;
import com.fenbeVia.activity.net.WithDrawRequest;
import com.fenbeVia.activity.view.calendar.CalendarLayout;
import com.fenbeVia.activity.view.calendar.CalendarView;
import com.fenbeVia.stub.Model;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** 我的账户、家多宝与定期宝持有、投资详情与合同、赎回、续约、回款日历、统计、资金记录、个人账单。 */
public class HoldingJobsTest extends AppTestCase {


	/** 新用户：已实名、交易密码 123456、已绑卡，余额 100000；已登录 */
	private static Model.User user() {
		Model.User u = newUser("1390016");
		u.identity = true;
		u.realName = "赵六";
		u.idNo = "110101199001011234";
		u.payPassword = "123456";
		u.cardStatus = 2;
		u.cardId = u.id;
		u.bankId = 1;
		u.bankNum = "6222020000000000456";
		u.fastPaymentStatus = 1;
		u.checkPhoneFlag = 1;
		// Later sums start from this balance. Buying 1000 and 2000 leaves 97,000.00 available, and
		// the total assets stay 100,000.
		u.balance = 100000;
		logIn(u.mobile, u.password);
		return u;
	}

	/** 经 App 的队列发出 App 的请求，等服务器接受，返回应答体 */
	private static JSONObject call(Function<Response.Listener<JSONObject>, Request<?>> request) {
		// send is inherited and goes through the app's queue. Putting the whole answer in the
		// assertion message shows the server's reason when body.result is not true.
		JSONObject answer = send(request);
		assertTrue(answer.toString(), answer.optJSONObject("body").optBoolean("result"));
		return answer.optJSONObject("body");
	}

	/** 通过 App 的购买请求买入（2xx 为债权转让，3xx 为定期宝），如购买等待页那样查询一次状态，返回服务器记下的投资 */
	private static Model.Invest buy(Model.User u, int bidId, double amount) {
		String id = "" + bidId;
		// The bid id picks the request. 300 and up is a regular bid (BuyBidRequest with a trailing
		// 1), 200–299 a transfer (Tren_BuyRequest), and anything lower a family bid (the shorter
		// BuyBidRequest). For example, 301 is regular, 201 is a transfer and 102 is family. The
		// buy answer's seqNo keys the status query that follows.
		String seqNo = call(l -> bidId >= 300 ? new BuyBidRequest(id, amount, "123456", u.mobile, l, null, null, 1)
				: bidId >= 200 ? new Tren_BuyRequest(id, amount, "123456", u.mobile, "", l, null, null)
						: new BuyBidRequest(id, amount, "123456", u.mobile, l, null, null)).optString("seqNo");
		// One status query, as the buy waiting page makes, before the investment is read back.
		call(l -> new BuyingRequest(seqNo, l, null, null));
		// Callers take index 0 as the investment just bought. dueToday buys twice and treats the
		// two results as different holdings, so the newest must come first.
		return u.invests.get(0);
	}

	/** 首页点“我的账户”标签 */
	private static HomeActivity accountTab() {
		// A fresh HomeActivity for each call, so the account data is loaded again from the
		// server's current state. Idling the looper lets the tab switch finish.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.three_center).performClick();
		ShadowLooper.idleMainLooper();
		return home;
	}

	/** 从账户页的按钮打开一屏 */
	private static <T extends Activity> T fromAccountTab(Model.User u, int button, Class<T> screen) {
		HomeActivity home = accountTab();
		// Waits until the available balance matches the user's, formatted with separators (100000
		// becomes "100,000.00"), as the sign that the tab has loaded before the button is tapped.
		waitFor(() -> shown(home, R.id.tv_keyong_balance).equals(String.format("%,.2f", u.balance)));
		home.findViewById(button).performClick();
		return next(home, screen);
	}

	/** 持有页（家多宝或定期宝）第 page 个标签的列表 */
	private static ListView tab(FragmentActivity a, int page) {
		// Pager fragments are found by the tag FragmentPagerAdapter gives them,
		// "android:switcher:<pager id>:<position>". This works only for pages the pager has
		// already created.
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + page);
		return ((PullToRefreshListView) f.getView().findViewById(R.id.pList_invest)).getRefreshableView();
	}

	private static int rows(ListView list) {
		// An unset adapter counts as 0 rows, so waitFor conditions can poll before a list is first
		// filled.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** 持有页第 page 个标签第一行（rowId 为行里可点的视图）点开的投资详情 */
	private static MyInvestItemDetailsActivity detail(FragmentActivity holdings, int page, int rowId) {
		// Exactly one row is awaited, so any extra holding in that tab stalls the wait.
		waitFor(() -> rows(tab(holdings, page)) == 1);
		row(tab(holdings, page), 0).findViewById(rowId).performClick();
		return next(holdings, MyInvestItemDetailsActivity.class);
	}

	/** 买入后已起息（state 2）的一笔 */
	private static Model.Invest earning(Model.User u, int bidId, double amount) {
		Model.Invest inv = buy(u, bidId, amount);
		// Changing state on the returned object changes what the server reports, so the investment
		// shows as earning without any app request.
		inv.state = 2;
		return inv;
	}

	/** 账户页进持有页（定期宝或家多宝，按 inv 的种类），从“计息中”标签第一行点开 inv 的投资详情 */
	private static MyInvestItemDetailsActivity earningDetail(Model.User u, Model.Invest inv) {
		// inv.regular picks the holdings button and screen. Page 1 is the 计息中 tab in both screens.
		FragmentActivity holdings = inv.regular ? fromAccountTab(u, R.id.rl_to_dingqibao, RegularTreasureActivity.class)
				: fromAccountTab(u, R.id.rl_to_jiaduobao, InvestActivity.class);
		return detail(holdings, 1, R.id.interest_item_lli);
	}

	/** 详情页点赎回按钮，等赎回页显示赎回金额 */
	private static AskForRedeemActivity askRedeem(MyInvestItemDetailsActivity detail, int button, String money) {
		detail.findViewById(button).performClick();
		AskForRedeemActivity redeem = next(detail, AskForRedeemActivity.class);
		// Waits until the redeem amount text matches, for example "+2000.00", so the screen has
		// loaded before anything is typed.
		waitFor(() -> money.equals(shown(redeem, R.id.tv_redeem_money)));
		return redeem;
	}

	/** 赎回页：填交易密码，点“确认赎回” */
	private static void confirmRedeem(AskForRedeemActivity redeem, String payPassword) {
		type(redeem, R.id.edit_redeem_pwd, payPassword);
		redeem.findViewById(R.id.button_queren_shuhui).performClick();
	}

	/** 在月历上点某天（本月） */
	private static void tapDay(Activity a, int day) {
		CalendarLayout layout = a.findViewById(R.id.mycalendar);
		// getMonth() is 1-based here, hence the - 1 below for Calendar.
		CalendarView month = layout.getMainView();
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(month.getYear(), month.getMonth() - 1, 1);
		// first is the 1st's weekday column with Sunday as 0, and cell is the day's index in the
		// grid. For a month starting on Wednesday (first 3), day 15 gives cell 17, which is column
		// 3 and row 2.
		int first = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY, cell = first + day - 1, w = month.getWidth() / 7;
		// The number of rows is ceil((first + days) / 7). A 31-day month with first 3 needs (3 +
		// 31 + 6) / 7 = 5 rows.
		int h = month.getHeight() / ((first + c.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7); // 行高
		// The tap lands at the centre of the cell, offset by the month view's position inside the
		// layout that receives the events.
		float x = month.getLeft() + cell % 7 * w + w / 2f, y = month.getTop() + cell / 7 * h + h / 2f;
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A DOWN then an UP at the same point 50 ms later makes a tap, not a drag.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** 当天的日历标记类型（1 待回款、2 回款中、3 已回款） */
	private static List<String> marks(Map<String, List<CalendarCellBean>> days, String date) {
		List<String> types = new ArrayList<>();
		// An absent date gives an empty list, so callers can poll size() before the calendar data
		// arrives.
		if (days.containsKey(date)) days.get(date).forEach(b -> types.add(b.type));
		return types;
	}

	/** 今天到期的两笔家多宝：一笔计息中、一笔已回款 */
	private static Model.Invest[] dueToday(Model.User u) {
		// Family bids 102 and 103 with state 2 and 3 and both ending today. The tests expect
		// today's marks to be 1 and 3, and one row in each of the due and repaid lists.
		Model.Invest holding = buy(u, 102, 1000), repaid = buy(u, 103, 2000);
		holding.state = 2;
		repaid.state = 3;
		holding.endTime = repaid.endTime = TODAY;
		return new Model.Invest[] { holding, repaid };
	}

	@Test
	public void accountTabShowsAccountFromServer() {
		// 未登录：去登录
		next(accountTab(), AccountUserLoginActivity.class);

		Model.User u = user();
		u.income = 1234.56;
		buy(u, 102, 1000);
		buy(u, 301, 2000);
		HomeActivity home = accountTab();
		// The asserts show the figures split into three-digit groups. Total assets of 97,000 +
		// 1,000 + 2,000 = 100,000 show as 100 and 000, and income of 1,234.56 shows 234 in the
		// profit field.
		waitFor(() -> shown(home, R.id.money_profit_three).equals("234") && shown(home, R.id.money_account_two).equals("100"));
		assertEquals("000", shown(home, R.id.money_account_three));
		assertEquals("97,000.00", shown(home, R.id.tv_keyong_balance));
		assertEquals("1,000.00", shown(home, R.id.tv_account_jiaduobao_total));
		assertEquals("2,000.00", shown(home, R.id.tv_account_dingqibao_total));
		waitFor(() -> shown(home, R.id.account_red_number).equals("2"));

		// 隐藏金额
		home.findViewById(R.id.account_user_money_hide_togglebutton).performClick();
		// After the toggle, every one of the five amounts shows the same mask.
		for (int id : new int[] { R.id.money_account_three, R.id.money_profit_three, R.id.tv_keyong_balance,
				R.id.tv_account_jiaduobao_total, R.id.tv_account_dingqibao_total }) {
			assertEquals("***.**", shown(home, id));
		}

		// 十条以上未读
		for (int i = 0; i < 8; i++) {
			u.messages.add(new Model.Message());
		}
		// A new HomeActivity, so the unread count is fetched again.
		HomeActivity more = accountTab();
		waitFor(() -> shown(more, R.id.account_red_number).equals("9+"));
	}

	@Test
	public void familyHoldingsListedByState() {
		Model.User u = user();
		Model.Invest waiting = buy(u, 102, 1000);
		Model.Invest earning = buy(u, 103, 2000);
		earning.state = 2; // 已起息
		InvestActivity invest = fromAccountTab(u, R.id.rl_to_jiaduobao, InvestActivity.class);
		// A fresh purchase sits in tab 0 (申请中). The one moved to state 2 appears only in tab 1.
		waitFor(() -> rows(tab(invest, 0)) == 1 && rows(tab(invest, 1)) == 1);
		assertTrue(texts(row(tab(invest, 0), 0)).contains("家多宝-A102-" + waiting.contractNumber));
		assertTrue(texts(row(tab(invest, 1), 0)).contains("家多宝-A103-" + earning.contractNumber));
		for (int page = 2; page < 5; page++) {
			assertEquals(0, rows(tab(invest, page)));
		}
		waitFor(() -> shown(invest, R.id.invest_tv2).equals("1"));
		assertEquals("1", shown(invest, R.id.invest_tv1));
		// 1,000 + 2,000 across both holdings.
		assertEquals("3,000.00", shown(invest, R.id.tv_jiaduobao_total_money));
	}

	/** 给用户记下一笔 100 元的家多宝持有（产品 102），状态 state，今天到期 */
	private static void family(Model.User u, int id, int state) {
		Model.Invest i = new Model.Invest();
		i.id = id;
		i.user = u;
		// Writes the holding straight into the server with no purchase request, so balance and
		// funds stay as set in user().
		i.bid = server.bids.stream().filter(b -> b.id == 102).findFirst().get();
		i.state = state;
		i.amount = i.days = 100;
		i.time = TODAY + " 09:00:00";
		i.endTime = TODAY;
		i.contractNumber = "HT" + i.id;
		u.invests.add(i);
	}

	/** 每个标签 25 笔：上拉到底再上拉，行都还在；看过详情回来，从第一页重载；下拉显示第一页 */
	@Test
	public void familyHoldingsPagePastTheEndAndReloadFromTheFirstPage() {
		Model.User u = user();
		// Tabs and states pair by position. k / 25 sends holdings 1–25 to state 1, 26–50 to state
		// 2, and so on, giving 25 holdings per tab.
		int[] states = { 1, 2, 5, 4, 3 }, tabs = { R.id.tv_my_invest1, R.id.tv_my_invest2, R.id.tv_my_invest3,
				R.id.tv_my_invest4, R.id.tv_my_invest5 }; // 申请中、持有中、赎回中、回款中、已完成
		for (int k = 0; k < 125; k++) {
			family(u, k + 1, states[k / 25]);
		}
		HomeActivity home = accountTab();
		waitFor(() -> shown(home, R.id.tv_keyong_balance).equals("100,000.00"));
		home.findViewById(R.id.rl_to_jiaduobao).performClick();
		// Building the screen from the click's intent with a controller lets the test pause, stop
		// and restart it later.
		ActivityController<InvestActivity> screen = Robolectric.buildActivity(InvestActivity.class, nextIntent(home)).setup();
		InvestActivity invest = screen.get();
		for (int page = 0; page < 5; page++) { // 点标签，上拉到底，再上拉
			invest.findViewById(tabs[page]).performClick();
			ListView list = tab(invest, page);
			// Pages hold 20 rows. The first pull-up brings rows 21–25. The second finds nothing,
			// and the list must keep its 25 rows and stay shown.
			waitFor(() -> rows(list) == 20);
			pull(list, -600);
			pull(list, -600);
			assertEquals(25, rows(list));
			assertTrue(list.isShown());
		}

		// 点开持有中一笔的详情，再返回持有页
		row(tab(invest, 1), 0).findViewById(R.id.interest_item_lli).performClick();
		// Pausing before the detail finishes, then stop, restart and resume, plays the return from
		// the detail. answered() waits for the reloads this triggers.
		screen.pause();
		next(invest, MyInvestItemDetailsActivity.class).finish();
		screen.stop().restart().resume();
		answered();
		for (int page = 0; page < 5; page++) { // 持有中、赎回中重载了第一页；下拉都显示第一页
			// Only the 持有中 and 赎回中 tabs fall back to their first page of 20. A pull-down then
			// reloads every tab to 20.
			assertEquals(page == 1 || page == 2 ? 20 : 25, rows(tab(invest, page)));
			pull(tab(invest, page), 600);
			assertEquals(20, rows(tab(invest, page)));
		}
	}

	/** 已完成 25 笔，上拉前其中 5 笔不再属于该用户：第二页为空，已显示的 20 行仍在，上拉结束 */
	@Test
	public void familyHoldingsKeepTheirRowsWhenTheNextPageIsEmpty() {
		Model.User u = user();
		for (int k = 0; k < 25; k++) {
			family(u, k + 1, 3);
		}
		InvestActivity invest = fromAccountTab(u, R.id.rl_to_jiaduobao, InvestActivity.class);
		invest.findViewById(R.id.tv_my_invest5).performClick();
		ListView list = tab(invest, 4);
		waitFor(() -> rows(list) == 20);
		// The server's lock is held while its data changes, so the change cannot interleave with a
		// request being answered.
		synchronized (server) {
			// Leaves the server with 20 holdings, so the next page comes back empty.
			u.invests.subList(20, 25).clear();
		}
		pull(list, -600);
		assertEquals(20, rows(list));
		assertTrue(list.isShown());
		// The list's parent is its PullToRefreshListView, which must have stopped refreshing.
		assertFalse(((PullToRefreshListView) list.getParent()).isRefreshing());
	}

	/** 会话过期后下拉“申请中”：应答里没有列表，显示系统繁忙，下拉结束 */
	@Test
	public void familyHoldingsPulledAfterTheSessionExpired() {
		Model.User u = user();
		buy(u, 102, 1000);
		InvestActivity invest = fromAccountTab(u, R.id.rl_to_jiaduobao, InvestActivity.class);
		waitFor(() -> rows(tab(invest, 0)) == 1);
		synchronized (server) {
			// Dropping every session makes the next request unauthenticated.
			server.sessions.clear();
		}
		PullToRefreshListView pulled = (PullToRefreshListView) tab(invest, 0).getParent();
		pull(pulled.getRefreshableView(), 600);
		assertFalse(pulled.isRefreshing());
		// The error panel is a sibling of the pull list under their common parent.
		assertEquals(View.VISIBLE, ((View) pulled.getParent()).findViewById(R.id.layout_system_error).getVisibility());
	}

	@Test
	public void regularHoldingsListedByState() {
		Model.User u = user();
		buy(u, 102, 1000);
		Model.Invest regular = buy(u, 301, 5000);
		RegularTreasureActivity treasure = fromAccountTab(u, R.id.rl_to_dingqibao, RegularTreasureActivity.class);
		waitFor(() -> rows(tab(treasure, 0)) == 1);
		assertTrue(texts(row(tab(treasure, 0), 0)).contains(regular.contractNumber));
		for (int page = 1; page < 5; page++) {
			assertEquals(0, rows(tab(treasure, page)));
		}
		waitFor(() -> shown(treasure, R.id.regular_tv1).equals("1"));
		assertEquals("5,000.00", shown(treasure, R.id.tv_regularTotalAmount));
		// The label and the regular holding's interest are the texts of the row holding
		// tv_totalInvest.
		assertEquals(List.of("待收收益(元)", String.format("%,.2f", regular.interest)),
				texts((View) treasure.findViewById(R.id.tv_totalInvest).getParent()));
	}

	/** 债权转让的持有（businessType 4）：详情显示受让标记、“?”打开本笔投资的说明页；合同页写明所属的产品或这笔投资 */
	@Test
	public void investmentDetailShowsHistoryAndContracts() throws Exception {
		Model.User u = user();
		// Bid 201 is a transfer, so the detail shows the transfer mark and the transfer contract.
		Model.Invest inv = earning(u, 201, 500);
		MyInvestItemDetailsActivity detail = earningDetail(u, inv);
		ListView history = detail.findViewById(R.id.details_lv);
		waitFor(() -> rows(history) == 2);
		assertTrue(texts(row(history, 0)).contains("投资成功"));
		assertTrue(texts(row(history, 1)).contains("开始计息"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.img_part).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.img_invest_details_question_mark).getVisibility());
		// pageUrl gives the page a view opens, and fetch returns its HTML, so the contract texts
		// can be checked without a WebView.
		String tips = fetch(pageUrl(detail, detail.findViewById(R.id.img_invest_details_question_mark)));
		assertTrue(tips, tips.contains("投资说明") && tips.contains("合同编号 " + inv.contractNumber + "，计息中"));
		String product = "产品：" + inv.bid.title;
		ListView contracts = detail.findViewById(R.id.listview_waps);
		// Contract row 1 carries the loan agreement of the holding's own product.
		assertTrue(fetch(pageUrl(detail, row(contracts, 1).findViewById(R.id.tv_wap_titlename))).contains("借款协议</h3><p>" + product));
		assertTrue(fetch(pageUrl(detail, detail.findViewById(R.id.invest_item_del_tv_wap))).contains("借款及担保协议</h3><p>" + product));
		assertTrue(fetch(pageUrl(detail, detail.findViewById(R.id.ll_towap_zhaiquan))).contains("债权转让协议</h3><p>投资：" + inv.bid.title
				+ "，合同编号 " + inv.contractNumber));
	}

	@Test
	@Config(shadows = LegacyTextToast.class)
	public void regularDetailContractsAndCalendarEvent() throws Exception {
		Model.User u = user();
		Model.Invest inv = earning(u, 302, 3000);
		MyInvestItemDetailsActivity detail = earningDetail(u, inv);
		ListView history = detail.findViewById(R.id.details_lv);
		ListView records = detail.findViewById(R.id.lv_bidRecordList);
		waitFor(() -> rows(history) == 2 && rows(records) == 1);
		assertTrue(fetch(pageUrl(detail, detail.findViewById(R.id.ll_towap_dingqibao))).contains("定期宝服务协议</h3><p>产品：定期宝-6个月"));

		// 添加日历：到期日 10:00 的事件，提前 10 分钟提醒
		CalendarProvider calendar = Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CALENDAR",
				"android.permission.WRITE_CALENDAR");
		detail.findViewById(R.id.tv_title_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
		assertEquals("添加成功", toast());
		// The first event row holds the end date as description, and the amount appears in the
		// title.
		ContentValues event = calendar.tables.get("events").get(0);
		assertEquals(inv.endTime, event.getAsString(CalendarContract.Events.DESCRIPTION));
		assertTrue(event.getAsString(CalendarContract.Events.TITLE).contains("3,000.00"));
		assertEquals(10, (int) calendar.tables.get("reminders").get(0).getAsInteger(CalendarContract.Reminders.MINUTES));
	}

	@Test
	public void regularRecordRowsOpenTheirOwnContracts() throws Exception {
		Model.User u = user();
		Model.Invest inv = earning(u, 302, 3000);
		// Bids at positions 2 and 3 become the loans of this regular holding, giving two
		// bid-record rows.
		inv.loans.addAll(server.bids.subList(2, 4)); // 投向家多宝-A102、A103：两条投标记录，各有两份合同
		MyInvestItemDetailsActivity detail = earningDetail(u, inv);
		ListView records = detail.findViewById(R.id.lv_bidRecordList);
		waitFor(() -> rows(records) == 2);
		// 两行都显示后，每行的合同打开的都是本行的标
		View[] rows = { row(records, 0), row(records, 1) };
		for (int r = 0; r < 2; r++) {
			String product = "产品：" + inv.loans.get(r).title;
			assertTrue(fetch(pageUrl(detail, rows[r].findViewById(R.id.list_item_regular_wap1))).contains("借款及担保协议</h3><p>" + product));
			assertTrue(fetch(pageUrl(detail, rows[r].findViewById(R.id.list_item_regular_wap2))).contains("借款协议</h3><p>" + product));
		}
	}

	@Test
	public void redeemFamilyHolding() {
		Model.User u = user();
		Model.Invest inv = earning(u, 103, 2000);
		MyInvestItemDetailsActivity detail = earningDetail(u, inv);
		AskForRedeemActivity redeem = askRedeem(detail, R.id.button_shenqing_shuhui, "+2000.00");
		// The fee is 2.00 on 2000, so the net shown is 2000 - 2 = 1998.00.
		assertEquals("-2.00", shown(redeem, R.id.tv_redeem_shuhuifei));
		assertEquals("1998.00", shown(redeem, R.id.tv_redeem_total_daihuikuan));

		// 交易密码错误：服务器的提示，持有不变
		confirmRedeem(redeem, "654321");
		waitFor(() -> "交易密码错误".equals(tipText()));
		// A wrong password leaves the holding earning.
		assertEquals(2, inv.state);

		confirmRedeem(redeem, "123456");
		AskForRedeemResultActivity result = next(redeem, AskForRedeemResultActivity.class);
		assertEquals(text(R.string.redeem_shenqing_black), shown(result, R.id.tv_ask_for_redeem_result_tips1));
		// State 5 is the 赎回中 state in the tab order above, and the server lists a new bid whose
		// source is this holding.
		assertEquals(5, inv.state);
		assertTrue(server.bids.stream().anyMatch(b -> b.source == inv));
	}

	@Test
	public void redeemRegularHolding() {
		Model.User u = user();
		Model.Invest inv = earning(u, 302, 3000);
		MyInvestItemDetailsActivity detail = earningDetail(u, inv);
		AskForRedeemActivity redeem = askRedeem(detail, R.id.btn_regular_shuhui, "+3000.00");
		assertEquals("2997.00", shown(redeem, R.id.tv_redeem_total_daihuikuan));
		confirmRedeem(redeem, "123456");
		AskForRedeemResultActivity result = next(redeem, AskForRedeemResultActivity.class);
		assertEquals(text(R.string.redeem_result_regular1), shown(result, R.id.tv_ask_for_redeem_result_tips1));
		assertEquals(5, inv.state);
		// 100000 - 3000 + 2997 = 99997: the net of the regular redemption is already credited to
		// the balance.
		assertEquals(100000 - 3000 + 2997, u.balance, 0.001);
	}

	@Test
	public void regularAutoRenewalAppliedAndCancelled() {
		Model.User u = user();
		Model.Invest inv = earning(u, 302, 3000);
		MyInvestItemDetailsActivity detail = earningDetail(u, inv);
		assertEquals("申请到期自动续约", shown(detail, R.id.btn_regular_xuyue));
		detail.findViewById(R.id.btn_regular_xuyue).performClick();
		RegularApplyRenewActivity apply = next(detail, RegularApplyRenewActivity.class);
		apply.findViewById(R.id.btn_regular_apply_renew_ensure).performClick();
		next(apply, MyInvestItemDetailsActivity.class);
		// Applying sets renewFlag to 2 on the server. Cancelling later sets it back to 1.
		assertEquals(2, inv.renewFlag);

		// 再从列表打开：详情按服务器的续约状态显示
		detail = earningDetail(u, inv);
		assertEquals("取消到期自动续约", shown(detail, R.id.btn_regular_xuyue));
		detail.findViewById(R.id.btn_regular_xuyue).performClick();
		RegularCancelRenewActivity cancel = next(detail, RegularCancelRenewActivity.class);
		cancel.findViewById(R.id.btn_regular_cancel_renew_ensure).performClick();
		assertEquals("申请到期自动续约", shown(next(cancel, MyInvestItemDetailsActivity.class), R.id.btn_regular_xuyue));
		assertEquals(1, inv.renewFlag);
	}

	@Test
	public void repaymentCalendarMarksDaysAndListsThem() {
		Model.User u = user();
		Model.Invest[] due = dueToday(u);
		InvestActivity invest = fromAccountTab(u, R.id.rl_to_jiaduobao, InvestActivity.class);
		invest.findViewById(R.id.tv_title_right).performClick();
		CalendarActivity calendar = next(invest, CalendarActivity.class);
		// dataMap is read directly from the activity, waiting for both of today's holdings to be
		// marked.
		waitFor(() -> marks(calendar.dataMap, TODAY).size() == 2);
		assertTrue(marks(calendar.dataMap, TODAY).containsAll(List.of("1", "3")));

		// TODAY is yyyy-MM-dd, so characters from index 8 give the day of the month.
		tapDay(calendar, Integer.parseInt(TODAY.substring(8)));
		CalendarListActivity day = next(calendar, CalendarListActivity.class);
		ListView holding = day.findViewById(R.id.list_due_date), repaid = day.findViewById(R.id.list_have_been_back);
		waitFor(() -> rows(holding) == 1 && rows(repaid) == 1);
		assertTrue(texts(row(repaid, 0)).containsAll(List.of("家多宝-A103-" + due[1].contractNumber, "2000.00 元")));
		holding.performItemClick(row(holding, 0), 0, 0);
		MyInvestItemDetailsActivity detail = next(day, MyInvestItemDetailsActivity.class);
		assertEquals("家多宝-A102-" + due[0].contractNumber, shown(detail, R.id.item_details_tv2));
		// The held investment ends today, and the detail must still show its remaining days as
		// 剩余N天.
		assertTrue(shown(detail, R.id.item_details_tv6), shown(detail, R.id.item_details_tv6).matches("剩余\\d+天"));
	}

	/** 回款日历某天的已回款一笔没有原投资金额（oriAmount 为空）时，点它仍打开其投资详情 */
	@Test
	public void repaidDayItemWithoutOriginalAmountOpensItsDetail() {
		Model.Invest repaid = dueToday(user())[1];
		repaid.oriAmount = "";
		Bundle b = new Bundle();
		b.putString("rightNow", TODAY);
		b.putString("rightNowWeek", TODAY);
		// The day list is opened directly with today in both date extras, without going through
		// the calendar.
		CalendarListActivity day = open(CalendarListActivity.class, b);
		ListView list = day.findViewById(R.id.list_have_been_back);
		waitFor(() -> rows(list) == 1);
		list.performItemClick(row(list, 0), 0, 0);
		MyInvestItemDetailsActivity detail = next(day, MyInvestItemDetailsActivity.class);
		assertEquals("家多宝-A103-" + repaid.contractNumber, shown(detail, R.id.item_details_tv2));
	}

	@Test
	public void investAndCalendarScreenShowsHoldingsAndCalendar() {
		Model.User u = user();
		Model.Invest[] due = dueToday(u);
		Model.Invest waiting = buy(u, 102, 500);
		Bundle b = new Bundle();
		// This flag opens the screen on its holdings list; the calendar is reached through the
		// title button below.
		b.putBoolean("isInvestFragment", true);
		InvestAndCalendarActivity screen = open(InvestAndCalendarActivity.class, b);
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pList_invest)).getRefreshableView();
		waitFor(() -> rows(list) == 1);
		assertTrue(texts(row(list, 0)).contains("家多宝-A102-" + waiting.contractNumber));

		screen.findViewById(R.id.tv_right_calendar).performClick();
		// Idling lets the calendar fragment be added before it is looked up.
		ShadowLooper.idleMainLooper();
		CalendarFragment calendar = (CalendarFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_invest_calendar);
		waitFor(() -> marks(calendar.dataMap, TODAY).size() == 2);
		tapDay(screen, Integer.parseInt(TODAY.substring(8)));
		CalendarListActivity day = next(screen, CalendarListActivity.class);
		ListView repaid = day.findViewById(R.id.list_have_been_back);
		waitFor(() -> rows(repaid) == 1);
		assertTrue(texts(row(repaid, 0)).containsAll(List.of("家多宝-A103-" + due[1].contractNumber, "2000.00 元")));
	}

	@Test
	public void statisticsDrawsAssetPie() {
		Model.User u = user();
		u.income = 88.5;
		Model.Invest family = buy(u, 102, 1000), regular = buy(u, 301, 2000);
		InvestStatisticsActivity stats = fromAccountTab(u, R.id.account_user_tocalendar1, InvestStatisticsActivity.class);
		waitFor(() -> shown(stats, R.id.tv_numof_my_totalassets_invest_statistics).equals("100,000.00"));
		List<Float> slices = new ArrayList<>();
		List<Integer> colours = new ArrayList<>();
		((PieChartView) stats.findViewById(R.id.piechartview_invest_statistic)).getPieChartData().getValues()
				.forEach(v -> {
					slices.add(v.getValue());
					colours.add(v.getColor());
				});
		// Slices follow the order of the amount rows: available 97000, regular 2000, family 1000.
		assertEquals(List.of(97000f, 2000f, 1000f), slices); // 可用余额、定期宝、家多宝（冻结与其他为 0 不画）
		int[] amounts = { R.id.tv_numof_available_balance_invest_statistics, R.id.tv_numof_regular_invest_statistics,
				R.id.tv_numof_family_invest_statistics };
		for (int i = 0; i < 3; i++) { // 各金额行的色块与其扇形同色
			// Each amount row's first child is its colour square, compared with the slice at the
			// same index.
			View square = ((ViewGroup) stats.findViewById(amounts[i]).getParent()).getChildAt(0);
			assertEquals(colours.get(i), (Integer) ((ColorDrawable) square.getBackground()).getColor());
		}
		// The expected revenue is the sum of both holdings' interest, to two decimals.
		assertEquals(String.format("%.2f", family.interest + regular.interest),
				shown(stats, R.id.tv_numof_expected_revenue_invest_statistics));
		assertEquals("88.50", shown(stats, R.id.tv_numof_already_accumulated_earn_invest_statistics));
	}

	/** 会话已失效时打开投资统计：服务器答 1001，转去登录（index 25），不留空白页 */
	@Test
	public void statisticsWithExpiredSessionGoesToLogin() {
		// No user is set up here, so there is no session and the server answers 1001.
		InvestStatisticsActivity stats = open(InvestStatisticsActivity.class, null);
		AccountUserLoginActivity login = next(stats, AccountUserLoginActivity.class);
		assertEquals(25, login.getIntent().getBundleExtra("intentData").getInt("index"));
	}

	@Test
	public void moneyHistoryListsRechargeWithdrawAndBuy() {
		Model.User u = user();
		AccountUserMoneyHistoryActivity history = fromAccountTab(u, R.id.account_user_money_history,
				AccountUserMoneyHistoryActivity.class);
		waitFor(() -> history.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
		assertEquals("暂无记录", shown(history, R.id.tv_no_data));

		call(l -> new ChargeRequest(u.mobile, 500, "123456", l, null, null));
		// Code 006 asks the server for an SMS code, which the withdrawal reads back through
		// lastSmsCode.
		call(l -> new SendMessageRequest(u.mobile, "006", l, null, null));
		call(l -> new WithDrawRequest(u.mobile, 200, "123456", "" + u.cardId, server.lastSmsCode(u.mobile), l, null, null));
		buy(u, 102, 1000);
		AccountUserMoneyHistoryActivity filled = fromAccountTab(u, R.id.account_user_money_history,
				AccountUserMoneyHistoryActivity.class);
		ListView list = ((PullToRefreshListView) filled.findViewById(R.id.money_history_putolistview)).getRefreshableView();
		waitFor(() -> rows(list) == 3);
		// 100000 + 500 - 200 - 1000 = 99300. The rows come newest first: investment, withdrawal,
		// recharge.
		assertEquals("99300.00", shown(filled, R.id.tv_keyong_yue));
		String[][] expected = { { "投资", "-1000.00元" }, { "提现", "-200.00元" }, { "充值", "+500.00元" } };
		for (int i = 0; i < 3; i++) {
			List<String> texts = texts(row(list, i));
			assertTrue(texts.toString(), texts.get(0).startsWith(expected[i][0]) && texts.contains(expected[i][1]));
		}
	}

	/** 45 笔流水：上拉到最后一笔，下拉回到第一页（最新的在前） */
	@Test
	public void moneyHistoryPagesToTheEndAndReloadsTheFirstPage() {
		Model.User u = user();
		for (int k = 1; k <= 45; k++) {
			Model.Fund f = new Model.Fund();
			f.id = k;
			f.type = "充值";
			f.amount = k;
			f.time = TODAY + " 09:00:00";
			// Each record is inserted at the front, so the list ends with id 45 first, matching
			// the newest-first order the first row is checked for.
			u.funds.add(0, f);
		}
		AccountUserMoneyHistoryActivity history = fromAccountTab(u, R.id.account_user_money_history,
				AccountUserMoneyHistoryActivity.class);
		ListView list = ((PullToRefreshListView) history.findViewById(R.id.money_history_putolistview)).getRefreshableView();
		// Pages of 20 rows: the two pull-ups bring 40 and then 45. The pull-down returns to the
		// first 20, headed by +45.00元.
		waitFor(() -> rows(list) == 20);
		pull(list, -600);
		pull(list, -600);
		assertEquals(45, rows(list));
		pull(list, 600);
		assertEquals(20, rows(list));
		assertTrue(texts(row(list, 0)).contains("+45.00元"));
	}

	/** 会话过期后打开资金记录：首次加载失败（去登录），回来上拉，页面不崩，上拉结束 */
	@Test
	public void moneyHistoryPullUpAfterAFailedFirstLoad() {
		user();
		HomeActivity home = accountTab();
		waitFor(() -> shown(home, R.id.tv_keyong_balance).equals("100,000.00"));
		home.findViewById(R.id.account_user_money_history).performClick();
		// The intent is captured before the sessions are cleared, so the screen is built after
		// expiry. nextIntent(history) then takes the login redirect it starts.
		Intent opened = nextIntent(home);
		synchronized (server) {
			server.sessions.clear();
		}
		AccountUserMoneyHistoryActivity history = Robolectric.buildActivity(AccountUserMoneyHistoryActivity.class, opened).setup().get();
		nextIntent(history);
		PullToRefreshListView pulled = history.findViewById(R.id.money_history_putolistview);
		pull(pulled.getRefreshableView(), -600);
		assertFalse(pulled.isRefreshing());
		// After the failed first load, the pull-up ends without rows and without leaving the list
		// refreshing.
		assertEquals(0, rows(pulled.getRefreshableView()));
	}

	@Test
	public void personalBillOpensInWebView() {
		Model.User u = user();
		HomeActivity home = accountTab();
		waitFor(() -> home.findViewById(R.id.rocket_bill).getVisibility() == View.VISIBLE);
		assertTrue(pageUrl(home, home.findViewById(R.id.rocket_bill)).endsWith("/v2/Page/personalBill"));
	}

	/**
	 * 文字 Toast 像 App 所写的那样带一个 LinearLayout（Android 11 以前的系统如此；Robolectric 的 Toast 没有视图），
	 * “添加成功”提示往里加一个图标。
	 */
	@Implements(Toast.class)
	public static class LegacyTextToast extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			// The toast keeps the shadow's behaviour and gains a LinearLayout with one TextView, a
			// view the app can add its icon to.
			Toast toast = ShadowToast.makeText(context, text, duration);
			LinearLayout view = new LinearLayout(context);
			TextView message = new TextView(context);
			message.setText(text);
			view.addView(message);
			toast.setView(view);
			return toast;
		}
	}

	/** 手机日历的替身：内存中的日历、事件、提醒三张表，按“列=?”条件查询 */
	public static class CalendarProvider extends ContentProvider {
		/**
		 * Rows are kept per table, keyed by the first path segment of the URI; for example, an
		 * events URI goes to "events".
		 */
		final Map<String, List<ContentValues>> tables = new HashMap<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The table is created on first insert. The row is a copy of the values with _id set
			// to its 1-based position, and the returned URI carries that id with any query
			// parameters removed.
			List<ContentValues> table = tables.computeIfAbsent(uri.getPathSegments().get(0), k -> new ArrayList<>());
			ContentValues row = new ContentValues(values);
			row.put("_id", table.size() + 1);
			table.add(row);
			return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), table.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns are the union of every row's keys. The projection and sort order are
			// ignored, and rows lacking a column yield null in it.
			List<ContentValues> table = tables.getOrDefault(uri.getPathSegments().get(0), new ArrayList<>());
			Set<String> columns = new LinkedHashSet<>();
			table.forEach(r -> columns.addAll(r.keySet()));
			MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
			// Only "col=?" terms joined by AND (in any case) are understood. "calendar_id=? AND
			// name=?" splits into calendar_id and name, matched in order against args.
			String[] keys = selection == null ? new String[0] : selection.split("(?i)=\\?( and )?");
			for (ContentValues r : table) {
				boolean match = true;
				for (int i = 0; i < keys.length; i++) {
					// A key that names no column places no condition on the row.
					for (String c : columns) match &= !c.equalsIgnoreCase(keys[i].trim()) || args[i].equals(r.getAsString(c));
				}
				if (match) cursor.addRow(columns.stream().map(r::get).toArray());
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Neither type nor delete nor update is used by the tests; they return null or 0.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
