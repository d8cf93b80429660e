// 替身（stand-in）：代替环信 SDK 的 com.easemob.chat.EMChatManager。
// 登录、退出只改 EMChat 里记下的状态；没有会话可加载或删除。
package com.easemob.chat;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	public static EMChatManager getInstance() {
		return instance;
	}

	/** 以 username 登录（替身由 CommonUtils 调用） */
	public void login(String username) {
		EMChat.getInstance().loggedIn = true;
	}

	public void logout() {
		EMChat.getInstance().loggedIn = false;
	}

	public boolean deleteAllConversation() {
		return true;
	}

	public void loadAllConversations() {
	}
}
