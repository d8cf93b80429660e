/*
 * Drives the product tab, the product detail pages, the purchase flows and the information pages
 * through Robolectric, against the shared stub server from AppTestCase. Tests read and change
 * server.bids and Model.User objects directly. Code that adds or removes bids holds the server
 * lock, and tests that reshape the catalogue restore it in finally blocks. Most purchase tests
 * follow one chain: detail builds a page with the extras the list would send, buy fills in the
 * amount and the trade password, and next follows each started page to the loading, result or
 * failure page. Balances and remaining amounts are then checked on the model.
 */
package com.fenbeVia.activity.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbeVia.activity.AppTestCase;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.AccountUserLoginActivity;
import com.fenbeVia.activity.android.activity.BuyFailureActivity;
import com.fenbeVia.activity.android.activity.BuyResult_RegarActivity;
import com.fenbeVia.activity.android.activity.BuyResultsActivity;
import com.fenbeVia.activity.android.activity.BuyloadingActivity;
import com.fenbeVia.activity.android.activity.DetailsActivity;
import com.fenbeVia.activity.android.activity.Details_MakeActivity;
import com.fenbeVia.activity.android.activity.Details_TransferActivity;
import com.fenbeVia.activity.android.activity.Details_endActivity;
import com.fenbeVia.activity.android.activity.Details_startActivity;
import com.fenbeVia.activity.android.activity.HomeActivity;
import com.fenbeVia.activity.android.activity.ProdetailsActivity;
import com.fenbeVia.activity.android.activity.Prodetails_manActivity;
import com.fenbeVia.activity.android.activity.ProjectDetailsZhuanActivity;
import com.fenbeVia.activity.android.activity.PurchaseActivity;
import com.fenbeVia.activity.android.activity.Regaer_prodatailsActivity;
import com.fenbeVia.activity.android.activity.RegularTreasureActivity;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.stub.Model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 产品列表、产品详情与购买（家多宝、债权转让、定期宝）、信息页。 */
public class ProductJobsTest extends AppTestCase {

	/** 本测试放进目录的新产品的编号 */
	private static int seq;

	/** 新用户：已实名、交易密码 abc123、已绑卡，余额 balance；已登录 */
	private static Model.User user(double balance) {
		// Builds the account first and then logs in with its own stored mobile and password, so
		// the app session belongs to this user; tests that need a logged-out buyer call account
		// instead.
		Model.User u = account(balance);
		logIn(u.mobile, u.password);
		return u;
	}

	/** 新用户（未登录） */
	private static Model.User account(double balance) {
		// The fields below are written onto the model after newUser returns, giving the user the
		// verified, trade-password and bound-card state the purchase pages check.
		Model.User u = newUser("1390014");
		u.identity = true;
		u.realName = "赵六";
		u.payPassword = "abc123";
		u.cardStatus = 2;
		u.balance = balance;
		return u;
	}

	/**
	 * Linear search of the server catalogue by id. An unknown id fails the test at once instead of
	 * returning null, so callers can change the returned bid directly.
	 */
	private static Model.Bid bid(int id) {
		for (Model.Bid b : server.bids) {
			if (b.id == id) return b;
		}
		throw new AssertionError("no bid " + id);
	}

	/** 理财产品页（首页第 2 个标签，点标签打开），等列表载入 */
	private static ListView productTab() {
		// Runs HomeActivity through its full lifecycle and clicks the second bottom tab, which
		// opens the product list.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.two_center).performClick();
		// One-element array so the lambda passed to waitFor can store the list it finds, since a
		// captured local must be effectively final.
		ListView[] list = new ListView[1];
		// Polls until the list exists, has an adapter and shows at least one row, because the
		// catalogue arrives asynchronously from the stub server.
		waitFor(() -> (list[0] = (ListView) home.findViewById(android.R.id.list)) != null && list[0].getAdapter() != null
				&& list[0].getAdapter().getCount() > 0);
		return list[0];
	}

	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		// Walks every adapter position through row, so rows scrolled off screen are read too;
		// reservation rows give an empty string, which tap relies on.
		for (int i = 0; i < a.getCount(); i++) {
			out.add(shown(row(list, i), R.id.product_item_name_nul));
		}
		return out;
	}

	/** 点列表中标题为 title 的行（预约行的标题为空），返回打开的页面 */
	private static Intent tap(ListView list, String title) {
		// indexOf returns the first match, so when two rows share a title only the first can be
		// tapped; an empty title selects the reservation row.
		int pos = titles(list).indexOf(title);
		assertTrue(title + " not in " + titles(list), pos >= 0);
		View row = row(list, pos);
		// Reservation rows take the click on their top container and product rows on the product
		// container, so the click goes to the view that carries the listener for that kind of row.
		row.findViewById(title.isEmpty() ? R.id.relative_product_top : R.id.relative_product).performClick();
		// Takes the intent the hosting activity started without creating the target, so one test
		// can tap and check several rows in turn.
		return shadowOf((Activity) list.getContext()).getNextStartedActivity();
	}

	@Test
	public void productListShowsEveryKindAndOpensItsDetail() {
		ListView list = productTab();
		List<String> titles = titles(list);
		// 定期宝在前，其后是预约行，再后是家多宝与转让标
		assertEquals("定期宝-1个月", titles.get(0));
		// Index 3 is the reservation row: in the fixed catalogue the three regular items come
		// first.
		assertEquals("", titles.get(3));
		assertTrue(shown(row(list, 3), R.id.layout_two_men_number_make_top).contains("今日预约额度"));
		assertTrue(titles.toString(), titles.containsAll(List.of("家多宝-A100", "家多宝-A101", "家多宝-A102", "转让-家多宝-A099")));

		// Each tap checks the page the list chooses for a state. On-sale A102 opens
		// DetailsActivity with details_type 2, upcoming A101 opens it with type 1, ended A100
		// opens Details_endActivity, and the transfer opens Details_TransferActivity.
		Intent on = tap(list, "家多宝-A102");
		assertEquals(DetailsActivity.class.getName(), on.getComponent().getClassName());
		assertEquals("102", on.getStringExtra("bidId"));
		assertEquals(2, on.getIntExtra("details_type", 0));
		Intent upcoming = tap(list, "家多宝-A101");
		assertEquals(DetailsActivity.class.getName(), upcoming.getComponent().getClassName());
		assertEquals(1, upcoming.getIntExtra("details_type", 0));
		assertEquals(Details_endActivity.class.getName(), tap(list, "家多宝-A100").getComponent().getClassName());
		assertEquals(Details_TransferActivity.class.getName(), tap(list, "转让-家多宝-A099").getComponent().getClassName());
		// An on-sale regular item also opens DetailsActivity but carries Regular_code 200, which
		// the detail page reads to tell it apart from a plain bid.
		Intent regular = tap(list, "定期宝-3个月");
		assertEquals(DetailsActivity.class.getName(), regular.getComponent().getClassName());
		assertEquals(200, regular.getIntExtra("Regular_code", 0));
		// The ended regular item goes to the end page but still passes its id, 300, as bidId.
		Intent regularEnded = tap(list, "定期宝-1个月");
		assertEquals(Details_endActivity.class.getName(), regularEnded.getComponent().getClassName());
		assertEquals("300", regularEnded.getStringExtra("bidId"));
		assertEquals(Details_MakeActivity.class.getName(), tap(list, "").getComponent().getClassName());
	}

	@Test
	public void recycledProductRowShowsItsLine() {
		// Emptying the buyer list makes A103 show its new-bid line even if earlier tests on the
		// same server bought into it.
		bid(103).buyers.clear(); // 在售、无人购买（别的测试可能买过）
		ListView list = productTab();
		List<String> titles = titles(list);
		int open = titles.indexOf("家多宝-A103");
		assertTrue(texts(row(list, open)).contains("新标上线，敬请关注"));
		// 已结束的 家多宝-A100 的行滚出后重用于 A103
		View ended = row(list, titles.indexOf("家多宝-A100"));
		// Passing the ended A100 row as convertView imitates recycling during a scroll. The
		// adapter must replace that row's text with A103's line instead of keeping what the ended
		// row showed.
		assertTrue(texts(list.getAdapter().getView(open, ended, list)).contains("新标上线，敬请关注"));
	}

	@Test
	public void productListReloadsOnPullDownAndPagesOnPullUp() {
		ListView list = productTab();
		List<Model.Bid> added = new ArrayList<>();
		// Twenty extra bids with ids 14001 to 14020: P1 is expected to appear after a reload, and
		// P20 only after paging further.
		for (int i = 1; i <= 20; i++) {
			Model.Bid b = new Model.Bid();
			b.id = 14000 + i;
			b.title = "家多宝-P" + i;
			b.status = 8;
			b.period = 30;
			b.total = 10000;
			added.add(b);
		}
		// The stub server reads this list from its own request handling, so changes are made under
		// its lock.
		synchronized (server) {
			server.bids.addAll(added);
		}
		try {
			assertTrue(!titles(list).contains("家多宝-P1"));
			// A positive distance pulls down to reload the first page; the negative distance later
			// pulls up to load the next page.
			pull(list, 600);
			waitFor(() -> titles(list).contains("家多宝-P1"));
			assertTrue(!titles(list).contains("家多宝-P20"));
			pull(list, -600);
			waitFor(() -> titles(list).contains("家多宝-P20"));
		} finally {
			synchronized (server) {
				server.bids.removeAll(added);
			}
		}
	}

	@Test
	public void productListWithoutRegularItemsShowsTheFirstBid() {
		List<Model.Bid> all;
		synchronized (server) {
			// The full catalogue is copied before kind-3 bids are removed, so finally can restore
			// the original order exactly.
			all = new ArrayList<>(server.bids);
			server.bids.removeIf(b -> b.kind == 3);
		}
		try {
			// 没有定期宝：预约行在首，其后从第一个家多宝起
			List<String> titles = titles(productTab());
			assertEquals("", titles.get(0));
			// The expected second row is the first non-kind-3 bid in server order.
			assertEquals(all.stream().filter(b -> b.kind != 3).findFirst().get().title, titles.get(1));
		} finally {
			synchronized (server) {
				server.bids.clear();
				server.bids.addAll(all);
			}
		}
	}

	@Test
	public void productListLoadsWhenBackOnline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Clearing the active network makes the tab show its offline layout; the saved NetworkInfo
		// is put back before the retry click.
		shadowOf(cm).setActiveNetworkInfo(null);
		View tab = tab(home(2).get()).getView();
		View offline = tab.findViewById(R.id.layout_off_net);
		assertEquals(View.VISIBLE, offline.getVisibility());
		// 网络恢复后点断网页重试
		shadowOf(cm).setActiveNetworkInfo(online);
		offline.performClick();
		ListView list = tab.findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertTrue(titles(list).contains("家多宝-A102"));
	}

	/** 产品详情页，如列表打开它时那样（bidId、details_type、Regular_code 与定期宝标记），等标题显示 */
	private static <T extends Activity> T detail(Class<T> type, String bidId, int regularCode, String title) {
		// The static flags in Constant are set before launch the way the list sets them: 200 marks
		// an on-sale regular item, 100 an ended one, and 0 clears both. Because they are static,
		// each call overwrites whatever an earlier test left.
		Constant.isGegaer_start = regularCode == 200;
		Constant.isGegaer_end = regularCode == 100;
		// details_type is always 2 here; the upcoming-bid test builds its own intent with type 1.
		Intent i = new Intent().putExtra("bidId", bidId).putExtra("details_type", 2);
		// Regular_code is added only when it is nonzero, matching the intents the list sends for
		// non-regular bids.
		if (regularCode != 0) i.putExtra("Regular_code", regularCode);
		T a = Robolectric.buildActivity(type, i).setup().get();
		// The wait ends only when the served title is shown, so field reads that follow see loaded
		// data.
		waitFor(() -> shown(a, R.id.details_title).equals(title));
		return a;
	}

	/** 输入金额和交易密码，点立即购买 */
	private static void buy(Activity a, String amount, String payKey) {
		((EditText) a.findViewById(R.id.details_edit_number)).setText(amount);
		((EditText) a.findViewById(R.id.details_edit_pwd)).setText(payKey);
		a.findViewById(R.id.details_buy).performClick();
	}

	@Test
	public void buyBidOnSale() {
		Model.User u = user(10000);
		Model.Bid b = bid(102);
		// The remaining amount is captured first because earlier tests may already have bought
		// into A102.
		double remaining = b.remaining;
		DetailsActivity details = detail(DetailsActivity.class, "102", 0, "家多宝-A102");
		assertEquals("可用余额 10000.00元", shown(details, R.id.details_balance));
		// The term and date texts come from the detail page, so the result page is compared with
		// them rather than with fixed strings.
		String term = shown(details, R.id.details_num_xmxx), dates = shown(details, R.id.details_times_time);
		buy(details, "1000", "abc123");
		BuyloadingActivity loading = next(details, BuyloadingActivity.class);
		BuyResultsActivity result = next(loading, BuyResultsActivity.class);
		assertEquals("家多宝-A102", shown(result, R.id.buy_title_text));
		assertEquals(List.of("投资期限", term), texts((View) result.findViewById(R.id.buy_times_day).getParent()));
		assertEquals(List.of("起止日期", dates), texts((View) result.findViewById(R.id.buy_touziqx).getParent()));
		assertEquals(View.GONE, result.findViewById(R.id.buyresult_zhuan).getVisibility());
		// 10000 minus the 1000 bought leaves 9000, and the bid's remaining amount drops by the
		// same 1000.
		assertEquals(9000, u.balance, 0.001);
		assertEquals(remaining - 1000, b.remaining, 0.001);
		assertEquals(b, u.invests.get(0).bid);
		assertEquals(1000, u.invests.get(0).amount, 0.001);
	}

	/** 同一产品连下两单，受理时都不超过剩余额度；按提交顺序处理时第二单已不够，购买失败，不扣款 */
	@Test
	public void buyThatCanNoLongerBeFilledFails() {
		Model.User u = user(10000);
		// A fresh 5000 bid makes the arithmetic independent of other tests: an accepted 3000
		// leaves 2000, which a second 3000 cannot fill.
		Model.Bid b = newBid(1, "家多宝-F", 7);
		DetailsActivity first = detail(DetailsActivity.class, "" + b.id, 0, b.title);
		buy(first, "3000", "abc123");
		BuyloadingActivity firstLoading = next(first, BuyloadingActivity.class);
		// The second order is placed before the first loading page moves on, so both are accepted
		// while the full 5000 is still open.
		DetailsActivity second = detail(DetailsActivity.class, "" + b.id, 0, b.title);
		buy(second, "3000", "abc123");
		BuyloadingActivity secondLoading = next(second, BuyloadingActivity.class);
		// The first order finishes and the second fails, so processing follows submission order;
		// the user keeps 10000 - 3000 = 7000.
		next(firstLoading, BuyResultsActivity.class);
		next(secondLoading, BuyFailureActivity.class);
		assertEquals(7000, u.balance, 0.001);
		assertEquals(2000, b.remaining, 0.001);
		assertEquals(1, u.invests.size());
	}

	@Test
	public void loggedOutBuyerLogsInFirstAndBuyAboveBalanceIsRefused() {
		// account rather than user, so the detail page opens logged out and hides the buy layout.
		Model.User u = account(500);
		DetailsActivity details = detail(DetailsActivity.class, "102", 0, "家多宝-A102");
		assertEquals(View.GONE, details.findViewById(R.id.details_buy_layout).getVisibility());
		details.findViewById(R.id.details_login).performClick();
		AccountUserLoginActivity login = next(details, AccountUserLoginActivity.class);
		signIn(login, u.mobile, u.password);
		// After sign-in the login page returns to a new DetailsActivity, whose title must load
		// again before the buy layout shows.
		DetailsActivity back = next(login, DetailsActivity.class);
		waitFor(() -> shown(back, R.id.details_title).equals("家多宝-A102"));
		assertEquals(View.VISIBLE, back.findViewById(R.id.details_buy_layout).getVisibility());

		// An empty amount and an empty trade password are each rejected with a toast. The third
		// attempt, 1000 against a 500 balance, is refused with a tip and leaves the balance and
		// investments unchanged.
		buy(back, "", "abc123");
		assertEquals("请输入购买金额", toast());
		buy(back, "1000", "");
		assertEquals("请输入交易密码", toast());
		buy(back, "1000", "abc123");
		waitFor(() -> "可用余额不足，请先充值".equals(tipText()));
		assertEquals(500, u.balance, 0.001);
		assertTrue(u.invests.isEmpty());
	}

	/** 新产品放进服务器的目录 */
	private static Model.Bid newBid(int kind, String title, int status) {
		Model.Bid b = new Model.Bid();
		// Pre-increment gives ids 14101, 14102 and so on, and the same seq suffixes the title so
		// each call gives a distinct title. seq is static and never reset, so it keeps rising
		// across tests in one run.
		b.id = 14100 + ++seq;
		b.kind = kind;
		b.title = title + seq;
		b.status = status;
		b.rate = 8.8;
		b.period = 60;
		// total and remaining both start at 5000, the amount the purchase tests count down from.
		b.total = b.remaining = 5000;
		synchronized (server) {
			server.bids.add(b);
		}
		return b;
	}

	/** 新的转让标：一个新用户把所持家多宝-A102 的份额挂出转让，5000 元在售 */
	private static Model.Bid transfer() {
		// The share belongs to a fresh logged-out account with balance 0, so money paid for the
		// transfer shows up as that seller's new balance.
		Model.Invest share = new Model.Invest();
		share.user = account(0);
		share.bid = bid(102);
		// Kind 2 with source set to the share makes the new bid a transfer of the A102 holding.
		Model.Bid t = newBid(2, "转让-家多宝-A102-", 7);
		t.source = share;
		return t;
	}

	/** 视图树上的文字，列表的各行由其适配器画出 */
	private static List<String> listedTexts(View v) {
		List<String> out = new ArrayList<>();
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		// A ListView's children are only the rows currently laid out, so every position is built
		// from the adapter with a null convertView instead.
		if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
			ListAdapter a = ((ListView) v).getAdapter();
			for (int i = 0; i < a.getCount(); i++) out.addAll(listedTexts(a.getView(i, null, (ListView) v)));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(listedTexts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	@Test
	public void buyRegularProductThenMyRegularListsIt() {
		Model.User u = user(10000);
		// With Regular_code 200 the purchase goes straight to BuyResult_RegarActivity, with no
		// loading page in between.
		DetailsActivity details = detail(DetailsActivity.class, "301", 200, "定期宝-3个月");
		buy(details, "2000", "abc123");
		BuyResult_RegarActivity result = next(details, BuyResult_RegarActivity.class);
		assertEquals("定期宝-3个月", shown(result, R.id.buy_title_text));
		assertEquals("2000.00元", shown(result, R.id.buy_tz_mony));
		assertEquals(List.of("投资期限", "90天"), texts((View) result.findViewById(R.id.buy_times_day).getParent()));
		assertEquals(8000, u.balance, 0.001);
		assertTrue(u.invests.get(0).regular);
		result.findViewById(R.id.buyresults_invest).performClick();
		RegularTreasureActivity mine = next(result, RegularTreasureActivity.class);
		// Searches the whole window, including adapter rows, until the new investment's contract
		// number appears on the user's regular list.
		waitFor(() -> listedTexts(mine.getWindow().getDecorView()).contains(u.invests.get(0).contractNumber));
	}

	@Test
	public void buyTransferredDebtShowsTransferMark() {
		Model.Bid t = transfer();
		Model.User seller = t.source.user;
		Model.User u = user(10000);
		Details_TransferActivity details = detail(Details_TransferActivity.class, "" + t.id, 0, t.title);
		buy(details, "2000", "abc123");
		BuyloadingActivity loading = next(details, BuyloadingActivity.class);
		BuyResultsActivity result = next(loading, BuyResultsActivity.class);
		assertEquals(t.title, shown(result, R.id.buy_title_text));
		assertEquals(View.VISIBLE, result.findViewById(R.id.buyresult_zhuan).getVisibility());
		assertEquals(8000, u.balance, 0.001);
		assertTrue(u.invests.get(0).transfer);
		// The seller started at 0 and receives the 2000 paid, and the 5000 listing drops to 3000.
		assertEquals(2000, seller.balance, 0.001);
		assertEquals(3000, t.remaining, 0.001);
	}

	@Test
	public void endedProductsShowTheirDetailWithoutBuying() {
		Details_endActivity bidEnd = detail(Details_endActivity.class, "100", 0, "家多宝-A100");
		assertEquals("已售 100%", shown(bidEnd, R.id.details_progress));
		assertEquals("本项目已结束购买", shown(bidEnd, R.id.details_state));
		// findViewById returns null because the end page has no buy button in its layout.
		assertEquals(null, bidEnd.findViewById(R.id.details_buy));
		Details_endActivity regularEnd = detail(Details_endActivity.class, "300", 100, "定期宝-1个月");
		assertEquals("6.50%", shown(regularEnd, R.id.details_num_nhsy));
		assertEquals(View.GONE, regularEnd.findViewById(R.id.details_man).getVisibility());
	}

	@Test
	public void upcomingBidCountsDownThenOpensItsDetail() {
		Model.Bid b = newBid(1, "家多宝-S", 4);
		// An issuing time nine seconds ahead keeps the countdown in single-digit seconds when it
		// is checked; the pattern accepts 1 to 9 seconds left.
		b.issuingTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 9000));
		Intent i = new Intent().putExtra("bidId", "" + b.id).putExtra("details_type", 1);
		// Cleared because the flag is static and a previous detail call may have left it true.
		Constant.isGegaer_start = false;
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, i).setup().get();
		// With details_type 1 DetailsActivity hands over to Details_startActivity, which opens an
		// on-sale DetailsActivity when the countdown ends.
		Details_startActivity start = next(details, Details_startActivity.class);
		TextView timer = start.findViewById(R.id.detial_time_timer_one);
		waitFor(() -> shown(start, R.id.details_start_title).equals(b.title));
		assertTrue(timer.getText().toString(), timer.getText().toString().matches("00:00:0[1-9]"));
		DetailsActivity onSale = next(start, DetailsActivity.class);
		waitFor(() -> shown(onSale, R.id.details_title).equals(b.title));
	}

	/** 点 id 后打开的页面（创建并显示） */
	private static <T extends Activity> T opens(Activity from, int id, Class<T> type) {
		from.findViewById(id).performClick();
		return next(from, type);
	}

	@Test
	public void bidInformationPagesShowProjectContractSecurityAndBorrower() throws Exception {
		// A logged-in user with no balance; nothing is bought on these pages.
		user(0);
		DetailsActivity details = detail(DetailsActivity.class, "102", 0, "家多宝-A102");
		ProdetailsActivity project = opens(details, R.id.details_info, ProdetailsActivity.class);
		waitFor(() -> shown(project, R.id.prodet_jiekuan_onclik).equals("借款协议"));
		assertEquals("　　借款人以自有房产抵押借款，用于资金周转。", shown(project, R.id.prod_text_itme));
		assertEquals("A", shown(project, R.id.Security_text));
		// pageUrl resolves the address the contract row opens and fetch downloads it, so the check
		// covers the served contract, not just the row label.
		assertTrue(fetch(pageUrl(project, project.findViewById(R.id.prodet_jiekuan_onclik))).contains("借款协议</h3><p>产品：家多宝-A102"));
		assertTrue(pageUrl(project, project.findViewById(R.id.proddet_quee_info)).endsWith("/v2/Page/security"));

		Prodetails_manActivity man = opens(details, R.id.details_man, Prodetails_manActivity.class);
		waitFor(() -> shown(man, R.id.prodet_name_measure).equals("王**"));
		assertEquals("已婚", shown(man, R.id.prodet_married));
		assertEquals("89平米", shown(man, R.id.prodet_measure));
		assertEquals("房屋买卖合同", shown(man, R.id.hetong_one_text));
	}

	@Test
	public void transferAndRegularInformationPages() throws Exception {
		Model.Bid t = transfer();
		user(0);
		Details_TransferActivity transfer = detail(Details_TransferActivity.class, "" + t.id, 0, t.title);
		ProjectDetailsZhuanActivity zhuan = opens(transfer, R.id.details_info, ProjectDetailsZhuanActivity.class);
		assertEquals("T+1", shown(zhuan, R.id.tv_jixi_time));
		assertEquals("到期后T+1个工作日到账", shown(zhuan, R.id.accountTime_layout));
		assertTrue(shown(zhuan, R.id.explain_layout).startsWith("原投资人提前转出"));
		// The link back to the original bid must pass 102, the bid whose share transfer put on
		// sale.
		ProdetailsActivity original = opens(zhuan, R.id.rl_toyuanshi, ProdetailsActivity.class);
		assertEquals("102", original.getIntent().getStringExtra("bidId"));
		waitFor(() -> shown(original, R.id.prodet_jiekuan_onclik).equals("借款协议"));

		DetailsActivity regular = detail(DetailsActivity.class, "301", 200, "定期宝-3个月");
		Regaer_prodatailsActivity info = opens(regular, R.id.details_info, Regaer_prodatailsActivity.class);
		assertEquals("定期宝-3个月", shown(info, R.id.regaer_name));
		assertEquals("7.00%", shown(info, R.id.regaer_nhsy));
		assertEquals("1000000元", shown(info, R.id.regaer_number_je));
		assertTrue(fetch(pageUrl(info, info.findViewById(R.id.regaer_jiekuan_onclik))).contains("定期宝服务协议</h3><p>产品：定期宝-3个月"));
	}

	/** 从详情页点购买记录，等记录列表的第一行 */
	private static List<String> records(Activity details) {
		PurchaseActivity records = opens(details, R.id.details_buy_num, PurchaseActivity.class);
		ListView list = records.findViewById(android.R.id.list);
		// Only the adapter is awaited; the caller expects the purchase just made to be the first
		// row.
		waitFor(() -> list.getAdapter() != null);
		return listedTexts(row(list, 0));
	}

	@Test
	public void buyerRecordsShowTheBuyJustMade() {
		Model.User u = user(10000);
		// The expected mask keeps the first three digits and everything from index 7, with four
		// asterisks between them.
		String phone = u.mobile.substring(0, 3) + "****" + u.mobile.substring(7);
		DetailsActivity details = detail(DetailsActivity.class, "102", 0, "家多宝-A102");
		buy(details, "600", "abc123");
		next(next(details, BuyloadingActivity.class), BuyResultsActivity.class);
		// A fresh detail page is opened after each purchase, and the records are read from that
		// page.
		details = detail(DetailsActivity.class, "102", 0, "家多宝-A102");
		assertTrue(records(details).containsAll(List.of(phone, "600.00元")));

		DetailsActivity regular = detail(DetailsActivity.class, "302", 200, "定期宝-6个月");
		buy(regular, "1000", "abc123");
		next(regular, BuyResult_RegarActivity.class);
		regular = detail(DetailsActivity.class, "302", 200, "定期宝-6个月");
		assertTrue(records(regular).containsAll(List.of(phone, "1000.00元")));

		// Bid 201 is the transfer of A099 from the fixed catalogue, bought with the same user's
		// remaining balance.
		Details_TransferActivity transfer = detail(Details_TransferActivity.class, "201", 0, "转让-家多宝-A099");
		buy(transfer, "100", "abc123");
		next(next(transfer, BuyloadingActivity.class), BuyResultsActivity.class);
		transfer = detail(Details_TransferActivity.class, "201", 0, "转让-家多宝-A099");
		assertTrue(records(transfer).containsAll(List.of(phone, "100.00元")));
	}
}
