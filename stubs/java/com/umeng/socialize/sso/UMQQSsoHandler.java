// 替身（stand-in）：代替友盟社会化分享 SDK 的 com.umeng.socialize.sso.UMQQSsoHandler。
// 没有 QQ 登录授权；分享由 Android 自己的分享（ACTION_SEND）完成，所以这里什么也不做。
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void addToSocialSDK() {
	}
}
