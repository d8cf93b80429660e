// 替身（stand-in）：代替友盟社会化分享 SDK 的 com.umeng.socialize.bean.SocializeConfig。
package com.umeng.socialize.bean;

/** 分享配置。替身的分享面板是 Android 自己的选择器，不按平台列表筛选，所以平台列表不用保存 */
public class SocializeConfig {
	public void setPlatforms(SHARE_MEDIA... medias) {
	}
}
