// 替身（stand-in）：代替友盟社会化分享 SDK 的 com.umeng.socialize.bean.SHARE_MEDIA。
package com.umeng.socialize.bean;

/** 分享平台 */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ
}
