// 替身（stand-in）：代替友盟自动更新 SDK 的 com.umeng.update.UpdateResponse。
package com.umeng.update;

/**
 * 更新信息：新版本的下载地址和更新日志。
 */
public class UpdateResponse {
	public String path;
	public String updateLog;
}
