/*
 * Robolectric tests that drive the app's screens against the shared `server` test object, tapping
 * views and checking which screen opens, which URL loads, and what dialog, toast or shared text
 * appears. The private helpers at the top do the repeated work: they wait for the home data, read
 * a WebView's last URL, check a web page and its title, pull the text out of a share chooser, and
 * fake a pull-down gesture. Some tests change static state (`UmengUpdateAgent.release`, `Constant`
 * flags, `server` fields) before the screen under test starts. Where they do, they reset the
 * `server` and update fields in `finally` blocks, so later tests start from the defaults (lowest
 * version 1.0.0, no booking, no start picture).
 */
package com.fenbeVia.activity.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenbeVia.activity.AppTestCase;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.MyApplication;
import com.fenbeVia.activity.android.activity.AccountUserBindBankCardActivity;
import com.fenbeVia.activity.android.activity.AccountUserGestureLoginActivity;
import com.fenbeVia.activity.android.activity.AccountUserInternetSaveActivity;
import com.fenbeVia.activity.android.activity.AccountUserLoginActivity;
import com.fenbeVia.activity.android.activity.AccountUserQuiteSaveActivity;
import com.fenbeVia.activity.android.activity.AccountUserRegisterActivity;
import com.fenbeVia.activity.android.activity.DetailsActivity;
import com.fenbeVia.activity.android.activity.Details_MakeActivity;
import com.fenbeVia.activity.android.activity.Details_startActivity;
import com.fenbeVia.activity.android.activity.HelpCenterActivity;
import com.fenbeVia.activity.android.activity.HomeActivity;
import com.fenbeVia.activity.android.activity.NetworkTestActivity;
import com.fenbeVia.activity.android.activity.SplashActivity;
import com.fenbeVia.activity.android.activity.SplashRedActivity;
import com.fenbeVia.activity.android.activity.WebViewActivity;
import com.fenbeVia.activity.android.fragment.AboutUsFragment;
import com.fenbeVia.activity.android.fragment.FragmentAccountUser;
import com.fenbeVia.activity.android.fragment.PanicFragment;
import com.fenbeVia.activity.android.fragment.ProductFragment;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.view.myclass.RefreshableView;
import com.fenbeVia.activity.view.myclass.ViewFlow;
import com.fenbeVia.activity.view.zxing.view.NewRoundProgressView;
import com.fenbeVia.stub.Model;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.io.IOException;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** 首页框架与首页、启动广告图、关于我们与客服、邀请与分享、协议与资讯页、网络测试。 */
public class HomeJobsTest extends AppTestCase {

	/** 服务器上的新用户（登录密码 a123456） */
	private static Model.User user() {
		return newUser("1371800");
	}

	/** 首页等到首页接口的数据已显示 */
	private static HomeActivity homeLoaded() {
		HomeActivity home = home(1).get();
		// Waits until the main bid title has text, which is the sign that the home response has
		// been drawn. Tests that read home views call this first.
		waitFor(() -> shown(home, R.id.panic_tantdid).length() > 0);
		return home;
	}

	/** 网页页面加载的地址 */
	private static String loaded(WebViewActivity page) {
		// Robolectric's WebView shadow records the last URL given to `loadUrl`, so this reads what
		// the page asked to load, not what it rendered.
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	/** 服务器上这个网页自己的标题 */
	private static String ownTitle(String url) throws IOException {
		// `(?s)` lets `.` match newlines, so the pattern spans the whole HTML and only the text
		// between the title tags is kept. If there is no title tag, `replaceAll` finds no match
		// and returns the whole page unchanged.
		return fetch(url).replaceAll("(?s).*<title>(.*)</title>.*", "$1");
	}

	/** 打开的是网页页面，加载服务器上的 path；网页报出自己的标题后，页面显示给定的标题（空则用网页的） */
	private static WebViewActivity page(android.app.Activity from, String path, String title) throws IOException {
		WebViewActivity page = next(from, WebViewActivity.class);
		// The page's own title is fetched first. The WebView does not render here, so the test
		// must hand that title to the page itself.
		String own = ownTitle(server.baseUrl() + path);
		// Makes sure the served page really has a title. Otherwise the fallback comparison below
		// would be meaningless.
		assertFalse(own.isEmpty());
		assertEquals(server.baseUrl() + path, loaded(page));
		WebView web = (WebView) page.findViewById(R.id.webview);
		// Plays the title callback the real WebView would make. For example, `page(detail,
		// "/v2/Page/buyQuestion", "常见问题")` expects the fixed title to win over the page's own.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, own);
		assertEquals(title.isEmpty() ? own : title, shown(page, R.id.tv_title_name));
		return page;
	}

	/** 页面打开的系统分享里的文字 */
	private static String shared(android.app.Activity a) {
		Intent chooser = nextIntent(a);
		// Shared text is expected to go through the system chooser. The text itself sits in the
		// wrapped intent under `EXTRA_INTENT`.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** 手指在控件上向下拉 300px 后松开 */
	private static void pullDown(View v) {
		// All events share the down time `t`. The moves come at t+20, t+40 and t+60 ms and the up
		// at t+100, always at x=100.
		long t = SystemClock.uptimeMillis();
		// The finger goes from y=100 to y=400, a 300px drag, with uneven steps so the view sees
		// real movement.
		float[] ys = { 100, 130, 250, 400 };
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
	}

	/** 启动页之后检查更新（更新替身发布了新版本）；四个标签切换页面，未登录点“我的账户”去登录或手势登录；两秒内按两次返回退出 */
	@Test
	public void homeShellTabsUpdateAndExit() {
		// The update stub's release must be set before the home screen starts its update check.
		// The `finally` clears it so no later test sees an update.
		UpdateResponse release = new UpdateResponse();
		release.path = server.baseUrl() + "/download/app.apk";
		release.updateLog = "修复若干问题";
		UmengUpdateAgent.release = release;
		Constant.splash_view_sohw = true;
		HomeActivity home;
		try {
			home = home(1).get();
			waitFor(() -> dialogText().contains("发现新版本1.0.0"));
		} finally {
			UmengUpdateAgent.release = null;
		}
		assertTrue(dialogText().contains("修复若干问题"));
		clickInDialog("立即更新");
		// Tapping the update button closes the dialog and starts an `ACTION_VIEW` on the APK path.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Intent download = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(release.path, download.getDataString());

		home.findViewById(R.id.two_center).performClick();
		waitFor(() -> tab(home) instanceof ProductFragment);
		home.findViewById(R.id.four_center).performClick();
		waitFor(() -> tab(home) instanceof AboutUsFragment);
		loginGate(home, R.id.three_center, 1);
		// With the gesture flag set, the same account tab leads to gesture login instead. The flag
		// is cleared before logging in, so the next tap opens the account tab.
		Constant.ISSETGESTURE = true;
		home.findViewById(R.id.three_center).performClick();
		next(home, AccountUserGestureLoginActivity.class);
		Constant.ISSETGESTURE = false;
		logIn(user().mobile, "a123456");
		home.findViewById(R.id.three_center).performClick();
		waitFor(() -> tab(home) instanceof FragmentAccountUser);
		home.findViewById(R.id.one_center_homeactivity).performClick();
		waitFor(() -> tab(home) instanceof PanicFragment);

		// The first back press only shows the toast and leaves the screen open. The second comes
		// right after, well inside the two seconds.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		assertFalse(home.isFinishing());
		SecurityManager old = System.getSecurityManager();
		// The second back press ends with `System.exit`. This manager turns that exit into a
		// `SecurityException` carrying the status, so the test JVM keeps running.
		// `checkPermission` is left empty so nothing else, such as restoring the old manager, is
		// blocked.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			fail("did not exit");
		} catch (SecurityException e) {
			// A status of 0 is expected in the exception message.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in `finally` so the throwing manager never outlives this test.
			System.setSecurityManager(old);
		}
		// `finish()` must have run before the exit.
		assertTrue(home.isFinishing());
	}

	/** 首页显示服务器的广告图、公告、主推标的（进度环）与入口；点广告图、公告、主推标的、网页、站内动作（充值）、服务器页入口各去其页面 */
	@Test
	public void homePageOpensBannerNoticeBidAndTiles() {
		logIn("13800000000", "a123456");
		HomeActivity home = homeLoaded();
		assertEquals("家多宝-A102", shown(home, R.id.panic_tantdid));
		assertEquals("立即投资", shown(home, R.id.panic_purchase));
		// The expected ring value comes from the server's own model of bid 102.
		int sold = server.bids.stream().filter(b -> b.id == 102).findFirst().get().progress();
		NewRoundProgressView ring = null;
		// The layout holds five ring views and shows one of them. The loop keeps the last one that
		// is shown.
		for (int id : new int[] { R.id.emp_ds_pv_panic, R.id.new_emp_ds_pv_panic, R.id.ress_pv_panic, R.id.cool_emp_ds_pv_panic,
				R.id.samsumg_ress_pv_panic }) {
			if (home.findViewById(id).isShown()) {
				ring = (NewRoundProgressView) home.findViewById(id);
			}
		}
		// `ring` is reassigned in the loop, so it is copied into a local the lambda can capture.
		NewRoundProgressView shown = ring;
		waitFor(() -> shown.getProgress() == sold);

		ViewFlow banners = (ViewFlow) home.findViewById(R.id.viewflow);
		// Taps the image of the banner currently selected in the flow.
		banners.getSelectedView().findViewById(R.id.image_pager_item).performClick();
		assertEquals(server.baseUrl() + "/v2/Page/banner1", loaded(next(home, WebViewActivity.class)));

		home.findViewById(R.id.notice_tv).performClick();
		WebViewActivity notice = next(home, WebViewActivity.class);
		assertEquals(server.baseUrl() + "/v2/Page/notice", loaded(notice));
		assertEquals("公告", shown(notice, R.id.tv_title_name));

		home.findViewById(R.id.panic_purchase).performClick();
		// The purchase button starts the detail screen with `bidId` as the string "102" and
		// `details_type` 2. Type 1 is used for the upcoming bid in `bookingAndUpcomingBidShare`.
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("bidId"));
		assertEquals(2, detail.getIntExtra("details_type", 0));

		assertEquals("新手指引", shown(home, R.id.tv_safe_protect_panic_fragment));
		home.findViewById(R.id.image_protect).performClick();
		assertEquals(server.baseUrl() + "/v2/Page/guide", loaded(next(home, WebViewActivity.class)));
		assertEquals("我要充值", shown(home, R.id.tv_home_data_panic_fragment));
		home.findViewById(R.id.image_data).performClick();
		// The recharge tile starts an in-app screen rather than a web page.
		assertEquals(AccountUserQuiteSaveActivity.class.getName(), nextIntent(home).getComponent().getClassName());
		home.findViewById(R.id.image_login).performClick();
		assertEquals(server.baseUrl() + "/v2/Page/personalBill", loaded(next(home, WebViewActivity.class)));
	}

	/** 无网络时打开首页显示超时提示与重试面板；网络恢复后点面板，主推标的显示 */
	@Test
	public void offlineStartRetriesWhenNetworkIsBack() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is kept so it can be restored later in this test.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network makes the app see itself as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		HomeActivity home = home(1).get();
		assertTrue(home.findViewById(R.id.panic_layout_wifi).isShown());
		home.findViewById(R.id.panic_layout_wifi).performClick();
		// The dialog text is also the assertion message, so a failure shows what the dialog
		// actually said.
		assertTrue(dialogText(), dialogText().contains("网络连接超时，请检查您的网络"));
		clickInDialog("知道了");

		// Once the network is back, the same retry panel reloads the home data and hides itself.
		shadowOf(cm).setActiveNetworkInfo(network);
		home.findViewById(R.id.panic_layout_wifi).performClick();
		waitFor(() -> "家多宝-A102".equals(shown(home, R.id.panic_tantdid)));
		assertFalse(home.findViewById(R.id.panic_layout_wifi).isShown());
	}

	/** 下拉刷新重新请求首页并显示新的主推（预约购买，点击去预约页）；服务器的最低版本高于本机版本时弹出不可取消的强制更新框，“更新”去应用市场并关闭首页 */
	@Test
	public void pullDownReloadsAndForcesUpdate() {
		HomeActivity home = homeLoaded();
		// No dialog is up before the refresh, so the forced-update dialog below can only come from
		// the reload.
		assertEquals("", dialogText());
		// A lowest version above the app's 1.0.0 (shown as V1.0.0 in
		// `aboutUsHelpCompanyHotlineAndChat`) triggers the forced update. Booking mode makes the
		// main bid the booking entry. Both are reset in `finally`.
		server.lowestVersion = "1.0.1";
		server.featureBooking = true;
		try {
			RefreshableView refresh = (RefreshableView) home.findViewById(R.id.ptrsv_panic_fragment);
			pullDown(refresh);
			// The refresh indicator is on right after the gesture and off again once the reply has
			// been handled.
			assertTrue(refresh.isRefreshing());
			waitFor(() -> dialogText().contains("您使用的客户端当前版本过低，强烈建议您下载更新最新版本。"));
			assertFalse(refresh.isRefreshing());
		} finally {
			server.lowestVersion = "1.0.0";
			server.featureBooking = false;
		}
		assertEquals("预约购买", shown(home, R.id.panic_tantdid));
		home.findViewById(R.id.panic_purchase).performClick();
		assertEquals(Details_MakeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// A resolver entry is registered for the market URI, so Robolectric's package manager can
		// resolve the store intent the update button starts. The package and activity names are
		// placeholders.
		Intent store = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + home.getPackageName()));
		android.content.pm.ResolveInfo market = new android.content.pm.ResolveInfo();
		market.activityInfo = new android.content.pm.ActivityInfo();
		market.activityInfo.packageName = "com.example.market";
		market.activityInfo.name = "Store";
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(store, market);
		Dialog popup = ShadowDialog.getLatestDialog();
		// Back is sent as both down and up. The dialog is still showing afterwards, which proves
		// it cannot be cancelled.
		popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(popup.isShowing());
		clickInDialog("更新");
		assertEquals(store.getDataString(), shadowOf(home).getNextStartedActivity().getDataString());
		assertTrue(home.isFinishing());
	}

	/** Not the first start, and the server shows its start picture: the splash opens the picture screen. */
	private static SplashRedActivity splashRed() {
		// Marks the app as started before. `startImageShow` is on only while the splash is built
		// and is turned off in `finally`.
		MyApplication.getInstance().sharedPreferencesFactory.setFirstLogin(false);
		server.startImageShow = true;
		try {
			return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), SplashRedActivity.class);
		} finally {
			server.startImageShow = false;
		}
	}

	/** 启动广告图：服务器要显示时，启动页存下图片后打开广告页，显示存下的图并倒计时；未登录点图去登录，登录后点图打开其页面（返回回首页），跳过回首页 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void splashPictureShownCountsDownAndOpensItsPage() {
		SplashRedActivity red = splashRed();
		// The path joins the cache directory path and the file name with no separator. The
		// `exists` check confirms the splash saved the image there.
		File saved = new File(red.getCacheDir().getPath() + "startImage.png");
		assertTrue(saved.exists());
		Bitmap shown = ((BitmapDrawable) ((ImageView) red.findViewById(R.id.img_splash)).getDrawable()).getBitmap();
		// `sameAs` compares pixels. The NATIVE graphics mode on this test makes the bitmap decode
		// into real pixels.
		assertTrue(shown.sameAs(BitmapFactory.decodeFile(saved.getPath())));
		waitFor(() -> shown(red, R.id.tv_splash_time).length() > 0);

		// Before login, tapping the picture opens login with `webviewIndex` 2 in the `intentData`
		// bundle.
		assertEquals(2, loginGate(red, R.id.img_splash, 5).getIntent().getBundleExtra("intentData").getInt("webviewIndex"));
		logIn(user().mobile, "a123456");
		red.findViewById(R.id.img_splash).performClick();
		WebViewActivity page = next(red, WebViewActivity.class);
		assertEquals(server.baseUrl() + "/v2/Page/activity1", loaded(page));
		page.findViewById(R.id.tv_title_back).performClick();
		// Going back from the picture's page opens home with `index` 1.
		assertEquals(1, next(page, HomeActivity.class).getIntent().getBundleExtra("intentData").getInt("index"));

		// The skip control also goes to home.
		red.findViewById(R.id.ll_time_goalway).performClick();
		next(red, HomeActivity.class);
	}

	/** 启动广告图：未登录、设了手势密码时点图去手势登录，之后倒计时不再把首页开到它上面 */
	@Test
	public void splashPictureTapLeadsToGestureLoginOnly() {
		SplashRedActivity red = splashRed();
		Constant.ISSETGESTURE = true;
		red.findViewById(R.id.img_splash).performClick();
		assertEquals(AccountUserGestureLoginActivity.class.getName(), nextIntent(red).getComponent().getClassName());
		// Waits up to six seconds or until something starts. The gesture-login intent was already
		// taken above, so anything still queued would be the countdown opening home.
		long end = System.currentTimeMillis() + 6000;
		waitFor(() -> System.currentTimeMillis() > end || shadowOf(red).peekNextStartedActivity() != null);
		// `peek` does not remove the intent, so this checks the same queue the wait watched.
		assertNull(shadowOf(red).peekNextStartedActivity());
	}

	/** 关于我们显示版本与服务器的介绍；帮助中心（页内链接留在页内，安全保障页有其标题）、公司简介打开其页面；客服热线可呼叫；未登录点联系我们去登录（index 26），登录后进入客服会话 */
	@Test
	public void aboutUsHelpCompanyHotlineAndChat() throws Exception {
		HomeActivity home = home(4).get();
		waitFor(() -> shown(home, R.id.about_info_one).length() > 0);
		assertEquals("示例理财是一个面向个人的互联网理财平台。", shown(home, R.id.about_info_one));
		assertEquals("工作日 9:00-18:00", shown(home, R.id.about_info_twotime));
		assertEquals("V1.0.0", shown(home, R.id.tv_version_name));

		home.findViewById(R.id.layout_to_help_center).performClick();
		HelpCenterActivity help = next(home, HelpCenterActivity.class);
		WebView helpWeb = (WebView) help.findViewById(R.id.webview_help_center);
		assertEquals(server.baseUrl() + "/v2/Help", shadowOf(helpWeb).getLastLoadedUrl());
		String security = server.baseUrl() + "/v2/Page/security";
		// Returning true while the last URL becomes the link shows the help client loads in-page
		// links into its own WebView.
		assertTrue(shadowOf(helpWeb).getWebViewClient().shouldOverrideUrlLoading(helpWeb, security));
		assertEquals(security, shadowOf(helpWeb).getLastLoadedUrl());
		shadowOf(helpWeb).getWebChromeClient().onReceivedTitle(helpWeb, ownTitle(security));
		assertEquals("安全保障", shown(help, R.id.tv_title_name));
		home.findViewById(R.id.rl_to_company_profile).performClick();
		WebViewActivity company = next(home, WebViewActivity.class);
		assertEquals(server.baseUrl() + "/v2/Page/companyIntroduce", loaded(company));
		assertEquals("公司简介", shown(company, R.id.tv_title_name));

		home.findViewById(R.id.ll_new_call).performClick();
		// The hotline dialog shows the number, and the call button starts `ACTION_DIAL` with a
		// `tel:` URI.
		assertTrue(dialogText().contains("400-0000-000"));
		clickInDialog("呼叫");
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-0000-000", dial.getDataString());

		// The user is fetched before the gate so its mobile and password are ready for `signIn`.
		Model.User u = user();
		AccountUserLoginActivity login = loginGate(home, R.id.ll_to_new_weixin, 26);
		// Sign-in starts only once the login form shows its forget-password button.
		waitFor(() -> login.findViewById(R.id.btn_forget_psw_accountuser_login).getVisibility() == View.VISIBLE);
		signIn(login, u.mobile, u.password);
		waitForToast("已进入在线客服");
		// A successful sign-in closes the login screen after the chat toast.
		assertTrue(login.isFinishing());
	}

	/** 首页邀请入口未登录时去登录；登录后打开邀请页（理财资讯，带分享内容），分享经分享服务交给系统的分享 */
	@Test
	public void inviteTileOpensSharablePage() {
		HomeActivity home = homeLoaded();
		assertEquals("邀请好友", shown(home, R.id.tv_register_gift_panic_fragment));
		loginGate(home, R.id.image_invite, 5);

		logIn(user().mobile, "a123456");
		home.findViewById(R.id.image_invite).performClick();
		WebViewActivity invite = next(home, WebViewActivity.class);
		assertEquals(server.baseUrl() + "/v2/Page/invite", loaded(invite));
		assertEquals("理财资讯", shown(invite, R.id.tv_title_name));
		invite.findViewById(R.id.tv_title_share).performClick();
		// The shared text is the invite message, a space, then the invite page URL.
		assertEquals("邀请好友一起理财：注册即可开启理财之旅 " + server.baseUrl() + "/v2/Page/invite", shared(invite));
	}

	/** 预约页与即将开售的标的页（标的详情转去）也经分享服务分享其链接 */
	@Test
	public void bookingAndUpcomingBidShare() {
		Details_MakeActivity booking = Robolectric.buildActivity(Details_MakeActivity.class).setup().get();
		booking.findViewById(R.id.detalis_text_make).performClick();
		// Only the trailing link is checked. The message before it is not fixed here.
		assertTrue(shared(booking).endsWith(" " + server.baseUrl() + "/licai/purchase?ua=mobile"));

		Intent bid = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("bidId", "101").putExtra("details_type", 1);
		// Type 1 (upcoming) makes the detail screen pass on to `Details_startActivity`.
		DetailsActivity detail = Robolectric.buildActivity(DetailsActivity.class, bid).setup().get();
		Details_startActivity upcoming = next(detail, Details_startActivity.class);
		// Waits for the server's rate of 8.5 to arrive before reading the row.
		waitFor(() -> shown(upcoming, R.id.start_num_nhsy).startsWith("8.5"));
		assertEquals("预期年化收益率 8.5 % 投资期限 90 天",
				String.join(" ", texts((View) upcoming.findViewById(R.id.start_num_nhsy).getParent().getParent())));
		upcoming.findViewById(R.id.detalis_text).performClick();
		// The share text is built as rate, term and the bid's page URL for bid 101.
		assertEquals("年化收益率8.5%，期限90，" + server.baseUrl() + "/licai_101.html?ua=mobile", shared(upcoming));
	}

	/** 注册页、产品页、标的详情、绑卡页、网银充值页、预约页上的协议与资讯链接打开服务器上的网页并显示其标题；产品页打开的网页返回产品页（index_cool 16） */
	@Test
	public void agreementAndInformationPagesOpenWithTitles() throws Exception {
		AccountUserRegisterActivity register = Robolectric.buildActivity(AccountUserRegisterActivity.class).setup().get();
		register.findViewById(R.id.homelink_pingtai_guize).performClick();
		// An empty title means the page must show the web page's own title.
		page(register, "/v2/Contract/serviceAndPrivacy", "");
		register.findViewById(R.id.homelink_fengxian_book).performClick();
		page(register, "/v2/Page/riskCaution", "");

		HomeActivity home = home(2).get();
		waitFor(() -> shown(home, R.id.tv_tips).length() > 0);
		home.findViewById(R.id.product_introduction).performClick();
		page(home, "/v2/Page/bidIntroduct", "");
		home.findViewById(R.id.tv_tips).performClick();
		WebViewActivity risk = page(home, "/v2/Page/riskCaution", "");
		risk.findViewById(R.id.tv_title_back).performClick();
		// Going back from a page opened on the product tab opens home with `index` 2.
		assertEquals(2, next(risk, HomeActivity.class).getIntent().getBundleExtra("intentData").getInt("index"));

		Intent bid = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("bidId", "102").putExtra("details_type", 2);
		DetailsActivity detail = Robolectric.buildActivity(DetailsActivity.class, bid).setup().get();
		detail.findViewById(R.id.details_question).performClick();
		page(detail, "/v2/Page/buyQuestion", "常见问题");

		logIn(user().mobile, "a123456");
		AccountUserBindBankCardActivity bind = Robolectric.buildActivity(AccountUserBindBankCardActivity.class).setup().get();
		bind.findViewById(R.id.bind_bank_show_bank_tv).performClick();
		page(bind, "/v2/Page/mobileOpenBank", "银行及限额说明");
		// Opened through `open` with an empty bundle, after login.
		AccountUserInternetSaveActivity bank = open(AccountUserInternetSaveActivity.class, new Bundle());
		bank.findViewById(R.id.account_user_internet_save_title_right).performClick();
		page(bank, "/v2/Page/mobileBank", "网银充值限额说明");
		bank.findViewById(R.id.internet_save_money_questions_tv).performClick();
		page(bank, "/v2/Page/questions", "充值常见问题");
		Details_MakeActivity booking = Robolectric.buildActivity(Details_MakeActivity.class).setup().get();
		booking.findViewById(R.id.details_anquans_make).performClick();
		page(booking, "/v2/BookPurchase/question", "常见问题");
	}

	/** 网络测试页（没有入口）列出各接口名称 */
	@Test
	public void networkTestListsApiNames() {
		NetworkTestActivity a = Robolectric.buildActivity(NetworkTestActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview);
		// The list holds 26 API names, and both the first and last entries are checked.
		assertEquals(26, list.getAdapter().getCount());
		assertEquals("获取验证码", list.getAdapter().getItem(0));
		assertEquals("快捷充值条件", list.getAdapter().getItem(25));
	}
}
