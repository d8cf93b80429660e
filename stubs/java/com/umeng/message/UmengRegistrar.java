// 替身（stand-in）：代替友盟推送 SDK 的 com.umeng.message.UmengRegistrar。
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	/** PushAgent 记下的注册 id；enable() 之前为空串 */
	public static String getRegistrationId(Context context) {
		return PushAgent.getInstance(context).registrationId;
	}
}
