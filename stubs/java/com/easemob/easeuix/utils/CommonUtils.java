// 替身（stand-in）：代替环信客服 UI 库的 com.easemob.easeuix.utils.CommonUtils。
// 没有环信服务器和聊天界面：登录只记在 EMChat 里，"进入客服会话"用一个 Toast 显示出来。
package com.easemob.easeuix.utils;

import android.app.Activity;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;

public class CommonUtils {
	/** 用户账号登录环信后进入客服会话 */
	public static void createAccountAndLoginChatServer(String account, int index, Activity activity) {
		EMChatManager.getInstance().login(account);
		toChatActivity(activity);
	}

	/** 在登录页（index 26）登录成功后调用：按需登录环信，进入客服会话，并关闭登录页 */
	public static void createAccountToLoginHuanxin(String account, int index, Activity activity, boolean needLogin) {
		if (needLogin) {
			EMChatManager.getInstance().login(account);
		}
		toChatActivity(activity);
		activity.finish();
	}

	/** 进入客服会话；可在后台线程调用 */
	public static void toChatActivity(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, "已进入在线客服", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
