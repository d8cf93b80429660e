// 替身（stand-in）：代替环信 SDK 的 com.easemob.chat.EMChat。
// 不连环信服务器，只记下登录状态（由 EMChatManager 设置）。
package com.easemob.chat;

public class EMChat {
	private static final EMChat instance = new EMChat();

	volatile boolean loggedIn;

	public static EMChat getInstance() {
		return instance;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}
}
