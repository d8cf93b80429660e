// 替身（stand-in）：代替环信 SDK 的 com.easemob.EMEventListener。
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
