/*
 * Drives the app's message screens through Robolectric against the test server's Model: system
 * messages, the message centre reached from a home tile, the about page's push state and the push
 * settings. user() seeds a server account with three in-site messages, one read and two unread.
 * Each test logs in, opens screens through the home activity or directly, and then checks both the
 * views and the server-side Model. behindLogin chains the login gate, a fresh user and a second
 * tap on the same entry, so its callers then only wait for the next activity.
 */
package com.fenbeVia.activity.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenbeVia.activity.AppTestCase;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.HomeActivity;
import com.fenbeVia.activity.android.activity.MessageActivity;
import com.fenbeVia.activity.android.activity.PushSettingActivity;
import com.fenbeVia.activity.android.activity.SystemMessageActivity;
import com.fenbeVia.activity.android.activity.WebViewActivity;
import com.fenbeVia.stub.Model;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 系统消息、消息中心、推送设置。 */
public class MessageJobsTest extends AppTestCase {

	/** 服务器上的新用户（登录密码 a123456），站内信依次为：已读、未读、未读（最新在前） */
	private static Model.User user() {
		Model.User u = newUser("1371700");
		for (int i = 0; i < 3; i++) {
			Model.Message m = new Model.Message();
			// Ids are derived from the user id so that each user's messages stay distinct; a user
			// id of 7 gives 70, 71 and 72.
			m.id = u.id * 10 + i;
			m.title = "消息" + i;
			m.content = "内容" + i;
			m.time = "2024-01-0" + (i + 1) + " 10:00:00";
			// Only message 0 is read, which yields the two unread messages counted by the badge
			// "2" and by the total line "共3条， 2条未读".
			m.read = i == 0;
			u.messages.add(m);
		}
		return u;
	}

	/** 未登录时点入口去登录（之后回到 index）；新用户登录后再点它 */
	private static Model.User behindLogin(HomeActivity home, int entry, int index) {
		// The gate runs before the user exists, so the first tap always meets a logged-out
		// session.
		loginGate(home, entry, index);
		Model.User u = user();
		logIn(u.mobile, "a123456");
		// The second tap on the same entry, now with a session, opens the real target.
		home.findViewById(entry).performClick();
		return u;
	}

	/** 账户页信封进入系统消息，读写行与未读数来自服务器；全部标为已读后服务器全已读，账户页角标消失 */
	@Test
	public void systemMessagesMarkAllReadClearsBadge() {
		Model.User u = user();
		logIn(u.mobile, "a123456");
		ActivityController<HomeActivity> homeCtl = home(3);
		HomeActivity home = homeCtl.get();
		waitFor(() -> home.findViewById(R.id.account_red_number).getVisibility() == View.VISIBLE);
		assertEquals("2", shown(home, R.id.account_red_number));

		home.findViewById(R.id.img_to_system_msg).performClick();
		// Pausing home here pairs with the resume further down; the badge is expected to clear
		// only after home returns to the foreground.
		homeCtl.pause();
		SystemMessageActivity sys = next(home, SystemMessageActivity.class);
		TextView total = (TextView) sys.findViewById(R.id.tv_system_message_total);
		waitFor(() -> total.getText().length() > 0);
		assertEquals("共3条， 2条未读", total.getText().toString());
		ListView list = ((PullToRefreshListView) sys.findViewById(R.id.system_message_list)).getRefreshableView();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("消息0", shown(row(list, 0), R.id.system_item_title));
		// Row 0 is the read message, so its unread dot is invisible; row 1 is unread, so its dot
		// shows.
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.system_item_point).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.system_item_point).getVisibility());

		sys.findViewById(R.id.system_sign_message).performClick();
		waitForToast("2条消息标为已读");
		// Checks the server Model and not just the toast: every message must now be marked read.
		assertTrue(u.messages.stream().allMatch(m -> m.read));

		sys.finish();
		homeCtl.resume();
		waitFor(() -> home.findViewById(R.id.account_red_number).getVisibility() == View.GONE);
	}

	/** 会话已失效时打开系统消息，第一页没有载入：上拉列表不崩溃，刷新随即结束 */
	@Test
	public void systemMessagesPullUpWithoutFirstPage() {
		// The screen is opened without logging in, so the first page does not load; answered()
		// lets that request finish before the gesture starts.
		SystemMessageActivity sys = open(SystemMessageActivity.class, null);
		answered();
		PullToRefreshListView pull = (PullToRefreshListView) sys.findViewById(R.id.system_message_list);
		long t = SystemClock.uptimeMillis();
		// The drag starts at the centre and moves up 60 px per step, so ten steps end 600 px
		// higher, matching the final ACTION_UP and pulling the list from its bottom.
		int x = pull.getWidth() / 2, y = pull.getHeight() / 2;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - 60 * i, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
		// The refresh must have started right after release, and it must then end on its own even
		// though no first page exists.
		assertTrue(pull.isRefreshing());
		waitFor(() -> !pull.isRefreshing());
	}

	/** 登录后关于我们显示推送总开关的状态 */
	@Test
	public void aboutUsShowsPushState() {
		logIn(user().mobile, "a123456");
		HomeActivity home = home(4).get();
		waitFor(() -> "已开启".equals(shown(home, R.id.tv_aboutus_push_onoff)));
	}

	/** 消息中心：首页入口（站内动作 3）未登录时去登录（index 100）；登录后显示站内信与活动，点活动打开其页面 */
	@Test
	public void messageCentreFromHomeTile() throws Exception {
		HomeActivity first = home(1).get();
		// Waits for the server's link list and a rendered tile so that the original tile 1 can be
		// read.
		waitFor(() -> server.links != null && shown(first, R.id.tv_home_data_panic_fragment).length() > 0);
		// The tile is copied through its string form, so the original object stays unchanged and
		// can be put back in the finally block.
		JSONObject tile = server.links.getJSONObject(1);
		synchronized (server) {
			// Tile 1 becomes a message-centre tile (type 3, appInterface 3); the lock on server
			// keeps this swap from interleaving with other code synchronised on it.
			server.links.put(1, new JSONObject(tile.toString()).put("title", "消息中心").put("type", 3).put("appInterface", 3));
		}
		try {
			// A new HomeActivity is built because the first one has already rendered the old tile.
			HomeActivity home = home(1).get();
			waitFor(() -> "消息中心".equals(shown(home, R.id.tv_home_data_panic_fragment)));
			behindLogin(home, R.id.image_data, 100);
			MessageActivity centre = next(home, MessageActivity.class);
			ListView messages = ((PullToRefreshListView) centre.findViewById(R.id.message_action_list)).getRefreshableView();
			waitFor(() -> messages.getAdapter() != null);
			assertEquals(3, messages.getAdapter().getCount());
			assertEquals("消息1", shown(row(messages, 1), R.id.system_item_title));

			centre.findViewById(R.id.message_tab_maker).performClick();
			// The activity list is looked up only after the tab click, since it may not exist
			// before then.
			waitFor(() -> centre.findViewById(R.id.message_marke_list) != null);
			ListView activities = ((PullToRefreshListView) centre.findViewById(R.id.message_marke_list)).getRefreshableView();
			waitFor(() -> activities.getAdapter() != null);
			assertEquals(2, activities.getAdapter().getCount());
			row(activities, 0).performClick();
			WebViewActivity page = next(centre, WebViewActivity.class);
			assertEquals(server.baseUrl() + "/v2/Page/activity1", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
			assertEquals("理财活动1", shown(page, R.id.tv_title_name));
		} finally {
			// Restoring the tile even when an assertion fails keeps later tests seeing the
			// original links.
			synchronized (server) {
				server.links.put(1, tile);
			}
		}
	}

	/** 关于我们的推送设置未登录时去登录（index 4）；登录后显示总开关与两组开关，切换一项后服务器记下，重开页面显示新状态 */
	@Test
	public void pushSettingsToggleKeptByServer() {
		HomeActivity home = home(4).get();
		Model.User u = behindLogin(home, R.id.layout_to_push_setting, 4);
		PushSettingActivity push = next(home, PushSettingActivity.class);
		ListView common = (ListView) push.findViewById(R.id.list_common_push);
		ListView special = (ListView) push.findViewById(R.id.list_special_push);
		answered();
		assertTrue(((ToggleButton) push.findViewById(R.id.togglebutton)).isChecked());
		assertEquals(2, common.getAdapter().getCount());
		assertEquals(5, special.getAdapter().getCount());
		// The child counts equal the adapter counts, so every row is laid out and row() can reach
		// each one.
		assertEquals(2, common.getChildCount());
		assertEquals(5, special.getChildCount());
		View bidRow = row(common, 0);
		assertEquals("新标上线提醒", shown(bidRow, R.id.text_push_name));
		assertEquals(View.VISIBLE, bidRow.findViewById(R.id.img_push_check).getVisibility());

		// Clicking the item turns the new-bid switch off, and the server stores that as -1 under
		// isOpenBid.
		bidRow.findViewById(R.id.layout_push_setting_item).performClick();
		answered();
		assertEquals(-1, (int) u.switches.get("isOpenBid"));

		// A fresh instance, built directly rather than through home, can only show state the
		// server kept: row 0 is now unchecked and row 1 is still checked.
		PushSettingActivity again = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
		ListView common2 = (ListView) again.findViewById(R.id.list_common_push);
		answered();
		assertEquals(View.GONE, row(common2, 0).findViewById(R.id.img_push_check).getVisibility());
		assertEquals(View.VISIBLE, row(common2, 1).findViewById(R.id.img_push_check).getVisibility());
	}
}
