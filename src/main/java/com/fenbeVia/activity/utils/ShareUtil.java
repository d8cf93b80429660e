/*
 * Fills a Umeng UMSocialService with share text for a loan, a booking page or a web page.
 * shareDialog then only picks the platforms and opens the panel, so the text must be set before it
 * is called. addShareList does nothing.
 */
package com.fenbeVia.activity.utils;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 友盟分享：设置分享内容、打开分享面板
 */
public class ShareUtil {

	/** 微信、朋友圈平台（QQ 由调用方添加） */
	public static void addShareList(Context context) {
	}

	/** 分享标的：年化收益率、期限和链接 */
	public static void shared(Context context, String url, UMSocialService mController,
			String lenderyearRate, int loanPeriod) {
		// Example: rate "8.5" and period 90 give "年化收益率8.5%，期限90，" followed by the url.
		mController.setShareContent("年化收益率" + lenderyearRate + "%，期限" + loanPeriod + "，" + url);
	}

	/** 分享预约页面 */
	public static void sharedOrder(Context context, String url, UMSocialService mController) {
		// Constant.message replaces the default text whenever it is non-empty.
		String text = Tools.isEmpty(Constant.message) ? "预约理财" : Constant.message;
		mController.setShareContent(text + " " + url);
	}

	/** 分享网页（邀请好友等）：标题、内容和链接 */
	public static void sharedPage(Context context, String url, UMSocialService mController, String title,
			String content) {
		mController.setShareContent(title + "：" + content + " " + url);
	}

	public static void shareDialog(Activity activity, UMSocialService mController) {
		// Each call limits the panel to WeChat, WeChat Moments and QQ.
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);
		mController.openShare(activity, false);
	}
}
