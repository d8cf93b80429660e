// 替身（stand-in）：代替友盟社会化分享 SDK 的 com.umeng.socialize.controller.UMSocialService。
// 保存交给它的分享内容；openShare 把内容交给 Android 自己的分享（ACTION_SEND 选择器），分享就离开了应用。
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	/**
	 * 打开分享。真的 SDK 先弹出分享面板，用户选了平台才读取内容，
	 * 所以这里也稍后在主线程读取内容（调用方可能在 openShare 之后才设置内容）。
	 */
	public void openShare(final Activity activity, boolean forceShowPanel) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_TEXT, shareContent == null ? "" : shareContent);
				activity.startActivity(Intent.createChooser(send, "分享到"));
			}
		});
	}
}
