// 替身（stand-in）：代替环信客服 UI 库的 com.easemob.easeuix.HuanxinKefuHelper。
package com.easemob.easeuix;

import com.easemob.chat.EMMessage;

import java.util.List;

public class HuanxinKefuHelper {
	/** Bundle 的键：登录后是否还要登录环信 */
	public static final String isNeedLoginHuanxin = "isNeedLoginHuanxin";

	private static final HuanxinKefuHelper instance = new HuanxinKefuHelper();
	private final Notifier notifier = new Notifier();

	public static HuanxinKefuHelper getInstance() {
		return instance;
	}

	public Notifier getNotifier() {
		return notifier;
	}

	/** 新消息提醒；替身没有通知栏，什么也不做 */
	public static class Notifier {
		public void onNewMsg(EMMessage message) {
		}

		public void onNewMesg(List<EMMessage> messages) {
		}
	}
}
