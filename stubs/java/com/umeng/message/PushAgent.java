// 替身（stand-in）：代替友盟推送 SDK 的 com.umeng.message.PushAgent。
// 不连推送服务器：enable() 只生成一个本地的注册 id。
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {
	private static PushAgent instance;

	String registrationId = "";

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
		if (registrationId.length() == 0) {
			registrationId = UUID.randomUUID().toString().replace("-", "");
		}
	}
}
