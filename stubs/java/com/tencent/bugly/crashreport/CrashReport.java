// 替身（stand-in）：代替腾讯 Bugly 的 com.tencent.bugly.crashreport.CrashReport。不上报任何东西。
package com.tencent.bugly.crashreport;

public class CrashReport {
	public static void setUserId(String userId) {
	}
}
