// 替身（stand-in）：代替友盟自动更新 SDK 的 com.umeng.update.UmengUpdateListener。
package com.umeng.update;

/**
 * 检查更新的回调。updateStatus 为 0 表示有更新，其他值表示没有更新。
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
