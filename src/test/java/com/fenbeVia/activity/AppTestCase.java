package com.fenbeVia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.fenbeVia.activity.android.activity.AccountUserLoginActivity;
import com.fenbeVia.activity.android.activity.HomeActivity;
import com.fenbeVia.activity.android.activity.WebViewActivity;
import com.fenbeVia.activity.android.fragment.FragmentAccountUser;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.HomePageRequest;
import com.fenbeVia.activity.net.LoginRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ShareData;
import com.fenbeVia.activity.view.myclass.WheelView;
import com.fenbeVia.stub.BackendServer;
import com.fenbeVia.stub.Model;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: one backend stand-in for the whole run, which the app's base-URL
 * setting (system property fenbei.server) points at before the app's classes load; and the
 * user's moves and reads that the job tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static BackendServer server;
	/** Today's date as the server writes it (yyyy-MM-dd). */
	protected static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	private static int seq;

	/** Runs before Robolectric creates the application, so the app's classes load with the setting. */
	@BeforeClass
	public static void startServer() {
		if (server == null) {
			server = BackendServer.start(0);
			System.setProperty("fenbei.server", server.baseUrl());
		}
	}

	/**
	 * A new process: the sandbox keeps the app's statics from test to test, so those the tests
	 * read or set go back to their first values (logged out, no gesture, not migrated, no reply
	 * head or site name yet, no loading dialog, splash not shown, no regular-product flags).
	 */
	@Before
	public void freshProcessState() {
		Constant.ISLOGIN = false;
		Constant.kai_dlg = null;
		Constant.ISSETGESTURE = false;
		Constant.is_need_set_gesture_pwd = false;
		Constant.isMigrate = 0;
		Constant.CURRENTTIME = "";
		Constant.ENDTIME = "";
		Constant.siteName = null;
		Constant.isExit = false;
		Constant.splash_view_sohw = false;
		Constant.isGegaer_start = false;
		Constant.isGegaer_end = false;
		Constant.validate_code = 1;
		ShareData.head = null;
		FragmentAccountUser.isBindBankCard = false;
		// The shared Volley queue holds same-URL requests until the first one is delivered; a
		// delivery dropped with the last test's looper would hold them for good. The last test's
		// requests are dropped with it, so no answer from its session arrives in this one.
		if (BaseActivity.queue != null) {
			BaseActivity.queue.cancelAll(r -> true);
			BaseActivity.queue.stop();
		}
		BaseActivity.queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
		screens.clear();
		Class<?>[] callbacks = { Application.ActivityLifecycleCallbacks.class };
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy
				.newProxyInstance(Application.class.getClassLoader(), callbacks, (proxy, method, args) -> {
					if (method.getName().equals("onActivityCreated")) {
						screens.add((Activity) args[0]);
					}
					return null;
				}));
	}

	/** The screens the test has created. */
	private final List<Activity> screens = new ArrayList<>();

	/**
	 * The test's process ends: the timers of its screens and their fragments stop (the home page's
	 * notice ticker would post to the main looper in later tests), and the app's request threads
	 * quit and are awaited, so that no late answer sets the login state or head of the next test.
	 */
	@After
	public void endProcess() throws Exception {
		List<Object> parts = new ArrayList<>(screens);
		for (Activity a : screens) {
			if (a instanceof FragmentActivity) {
				// this support library lists the fragments only in this field
				Object manager = ((FragmentActivity) a).getSupportFragmentManager();
				Field active = manager.getClass().getDeclaredField("mActive");
				active.setAccessible(true);
				parts.addAll(active.get(manager) == null ? List.of() : (List<?>) active.get(manager));
			}
		}
		parts.removeIf(Objects::isNull);
		for (Object o : parts) {
			for (Class<?> c = o.getClass(); c.getName().startsWith("com.fenbeVia"); c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.getType() == Timer.class && !Modifier.isStatic(f.getModifiers())) {
						f.setAccessible(true);
						Optional.ofNullable((Timer) f.get(o)).ifPresent(Timer::cancel);
					}
				}
			}
		}
		List<Thread> dispatchers = new ArrayList<>(Thread.getAllStackTraces().keySet());
		dispatchers.removeIf(t -> !(t instanceof NetworkDispatcher || t instanceof CacheDispatcher));
		for (Thread t : dispatchers) {
			if (t instanceof NetworkDispatcher) {
				((NetworkDispatcher) t).quit();
			} else {
				((CacheDispatcher) t).quit();
			}
		}
		for (Thread t : dispatchers) {
			t.join(2000);
		}
	}

	/**
	 * Runs the main looper until the condition holds (Volley answers on the main looper). Its clock
	 * moves with real time, as the app's timers read System.currentTimeMillis.
	 */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until every request on the app's shared queue has its answer (the screen has loaded). */
	protected static void answered() {
		waitFor(() -> {
			int[] pending = { 0 };
			BaseActivity.queue.cancelAll(r -> ++pending[0] < 0);
			return pending[0] == 0;
		});
	}

	/** Waits until the given activity has started another and returns its intent (nothing is created). */
	protected static Intent nextIntent(Activity from) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Waits until the given activity has started another, then creates and resumes it. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent started = nextIntent(from);
		if (!type.getName().equals(started.getComponent().getClassName())) {
			fail("started " + started.getComponent().getClassName() + ", expected " + type.getName());
		}
		return Robolectric.buildActivity(type, started).setup().get();
	}

	/** Creates and resumes a screen as the app's goToOthers opens it: its arguments (if any) in the extra intentData. */
	protected static <T extends Activity> T open(Class<T> type, Bundle data) {
		return Robolectric.buildActivity(type, intent(type, data)).setup().get();
	}

	/** The home screen opened on tab index (1 home, 2 products, 3 my account, 4 about us). */
	protected static ActivityController<HomeActivity> home(int index) {
		Bundle b = new Bundle();
		b.putInt("index", index);
		return Robolectric.buildActivity(HomeActivity.class, intent(HomeActivity.class, b)).setup();
	}

	private static Intent intent(Class<?> type, Bundle data) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), type);
		return data == null ? in : in.putExtra("intentData", data);
	}

	/** The fragment the home screen shows in its tab area. */
	protected static Fragment tab(HomeActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	/** Sends one of the app's requests through the app's queue and waits for the answer. */
	protected static JSONObject send(Function<Response.Listener<JSONObject>, Request<?>> request) {
		JSONObject[] answer = new JSONObject[1];
		BaseActivity.queue.add(request.apply(r -> answer[0] = r));
		waitFor(() -> answer[0] != null);
		return answer[0];
	}

	/**
	 * Logs a user in through the app's own LoginRequest, as the login screen sends it (the password
	 * encrypted with the key of the last head), for jobs that start behind the login.
	 */
	protected static void logIn(String mobile, String password) {
		send(l -> new HomePageRequest(l, null, null));
		JSONObject answer = send(l -> new LoginRequest(mobile, null, password, null, "0", l, null, null));
		assertTrue(answer.toString(), Constant.ISLOGIN);
	}

	/** A mobile number no test has used: the prefix (seven digits) and a run-wide sequence number. */
	protected static String newMobile(String prefix) {
		return prefix + String.format("%04d", ++seq);
	}

	/** A new user at the server with this mobile (id its last six digits) and login password a123456. */
	protected static Model.User addUser(String mobile) {
		Model.User u = new Model.User();
		u.mobile = mobile;
		u.id = Integer.parseInt(mobile.substring(5));
		u.password = "a123456";
		synchronized (server) {
			server.users.put(mobile, u);
		}
		return u;
	}

	/** A new user at the server (login password a123456) with a new mobile of that prefix; not logged in. */
	protected static Model.User newUser(String prefix) {
		return addUser(newMobile(prefix));
	}

	/** On the login screen: types the mobile and password (the focus stays on the password) and taps 登录. */
	protected static void signIn(Activity login, String mobile, String password) {
		type(login, R.id.account_user_Login_et_account, mobile);
		type(login, R.id.account_user_login_et_psw, password);
		click(login, R.id.account_user_login_btn);
	}

	/** Taps the entry while logged out: the login screen opens, asked to lead back to index; returns it. */
	protected static AccountUserLoginActivity loginGate(Activity from, int entry, int index) {
		from.findViewById(entry).performClick();
		AccountUserLoginActivity login = next(from, AccountUserLoginActivity.class);
		assertEquals(index, login.getIntent().getBundleExtra("intentData").getInt("index"));
		return login;
	}

	/** Types into a field as the user does: it takes the focus first. */
	protected static void type(Activity a, int id, String s) {
		EditText et = (EditText) a.findViewById(id);
		et.requestFocus();
		// Robolectric's Activity.getCurrentFocus returns only the view set here
		shadowOf(a).setCurrentFocus(et);
		et.setText(s);
	}

	/** Taps a button, which must be enabled, as only those can be tapped. */
	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("disabled: " + a.getResources().getResourceEntryName(id), v.isEnabled());
		v.performClick();
	}

	/** Taps the button that asks for an SMS code and returns the new code the server sent to mobile. */
	protected static String smsCode(Activity a, int button, String mobile) {
		String before = server.lastSmsCode(mobile);
		a.findViewById(button).performClick();
		waitFor(() -> server.lastSmsCode(mobile) != null && !server.lastSmsCode(mobile).equals(before));
		return server.lastSmsCode(mobile);
	}

	/** Taps opener, drags the popup's wheel up by rows rows (slowly, no fling) and taps its 确定. */
	protected static void pickOnWheel(Activity a, int opener, int rows) {
		pickOnWheel(a, opener, rows, R.id.account_popup_sure);
	}

	/** As above, but the wheel's popup is closed with the given button (sure, or reset to cancel). */
	protected static void pickOnWheel(Activity a, int opener, int rows, int button) {
		a.findViewById(opener).performClick();
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		WheelView wv = pw.getContentView().findViewById(R.id.account_popup_wheelview);
		waitFor(() -> wv.getSelectedItem() != null && wv.getChildCount() > 0);
		int step = wv.getChildAt(0).getLayoutParams().height * rows, y = wv.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		wv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		wv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, y - step, 0));
		wv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 50, y - step, 0));
		pw.getContentView().findViewById(button).performClick();
	}

	/** Taps the link and returns the address of the web page it opens. */
	protected static String pageUrl(Activity from, View link) {
		link.performClick();
		return next(from, WebViewActivity.class).getIntent().getStringExtra("url");
	}

	/** The text of the view with this id (null where it is no TextView). */
	protected static String shown(Activity a, int id) {
		return shown(a.findViewById(id));
	}

	/** The text of the view with this id under root (null where it is no TextView). */
	protected static String shown(View root, int id) {
		return shown(root.findViewById(id));
	}

	private static String shown(View v) {
		return v instanceof TextView ? ((TextView) v).getText().toString() : null;
	}

	/** The texts the user sees under v: visible TextViews with text, hidden branches left out. */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/**
	 * A pull on a pull-to-refresh list: once its last refresh has ended, the list is scrolled to the
	 * end it is pulled from, a finger drags it dy pixels (positive pulls down at the top, negative up at
	 * the bottom) and lets go; then the screen's requests are answered.
	 */
	protected static void pull(ListView list, int dy) {
		drag(list, dy);
		answered();
	}

	/** The finger's part of {@link #pull}, leaving the requests it starts on their way. */
	protected static void drag(ListView list, int dy) {
		PullToRefreshListView pull = (PullToRefreshListView) list.getParent();
		waitFor(() -> !pull.isRefreshing());
		list.setSelection(dy < 0 ? list.getCount() - 1 : 0);
		waitFor(() -> !list.canScrollVertically(-dy));
		long t = SystemClock.uptimeMillis();
		int x = pull.getWidth() / 2, y = pull.getHeight() / 2;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** The list's row i, as its adapter draws it (with the row's clicks set up). */
	protected static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** The texts of the latest dialog, joined by |, while it shows ("" otherwise). */
	protected static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? "" : String.join("|", texts(d.getWindow().getDecorView()));
	}

	/** The text of the view with this id in the latest dialog, while it shows (null otherwise). */
	protected static String dialogText(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? null : shown(d.getWindow().getDecorView(), id);
	}

	/** The message of the app's tip dialog while it shows (null otherwise, as for the loading dialog). */
	protected static String tipText() {
		return dialogText(R.id.account_user_dialog_no_content);
	}

	/** Taps the view in the latest dialog that reads label. */
	protected static void clickInDialog(String label) {
		View b = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
		assertNotNull("no " + label + " in " + dialogText(), b);
		b.performClick();
	}

	private static View find(View v, String label) {
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), label);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** The text of the latest toast. */
	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the latest toast reads text. */
	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	/** The page the server gives at url, as text. */
	protected static String fetch(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	protected static String text(int stringId) {
		return RuntimeEnvironment.getApplication().getString(stringId);
	}
}
