package com.fenbeVia.activity;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.HomePageRequest;
import com.fenbeVia.activity.net.LoginRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.stub.BackendServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Base of the app's tests: one backend stand-in for the whole run, which the app's base-URL
 * setting (system property fenbei.server) points at before the app's classes load.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static BackendServer server;

	/** Runs before Robolectric creates the application, so the app's classes load with the setting. */
	@BeforeClass
	public static void startServer() {
		if (server == null) {
			server = BackendServer.start(0);
			System.setProperty("fenbei.server", server.baseUrl());
		}
	}

	/** A new process starts logged out with no loading dialog; the sandbox keeps the app's statics. */
	@Before
	public void freshProcessState() {
		Constant.ISLOGIN = false;
		Constant.kai_dlg = null;
		// The shared Volley queue holds same-URL requests until the first one is delivered; a
		// delivery dropped with the last test's looper would hold them for good. The last test's
		// requests are dropped with it, so no answer from its session arrives in this one.
		if (BaseActivity.queue != null) {
			BaseActivity.queue.cancelAll(r -> true);
			BaseActivity.queue.stop();
		}
		BaseActivity.queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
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

	/** Waits until the given activity has started another, then creates and resumes it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		if (!type.getName().equals(started[0].getComponent().getClassName())) {
			fail("started " + started[0].getComponent().getClassName() + ", expected " + type.getName());
		}
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/**
	 * Logs a user in through the app's own LoginRequest, as the login screen sends it (the password
	 * encrypted with the key of the last head), for jobs that start behind the login.
	 */
	protected static void logIn(String mobile, String password) {
		RequestQueue queue = BaseActivity.queue;
		JSONObject[] answer = new JSONObject[1];
		queue.add(new HomePageRequest(r -> answer[0] = r, null, null));
		waitFor(() -> answer[0] != null);
		answer[0] = null;
		queue.add(new LoginRequest(mobile, null, password, null, "0", r -> answer[0] = r, null, null));
		waitFor(() -> answer[0] != null);
		assertTrue(answer[0].toString(), Constant.ISLOGIN);
	}

	protected static String text(int stringId) {
		return RuntimeEnvironment.getApplication().getString(stringId);
	}
}
