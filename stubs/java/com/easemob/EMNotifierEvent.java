// 替身（stand-in）：代替环信 SDK 的 com.easemob.EMNotifierEvent。
package com.easemob;

/**
 * 环信事件：事件类型和所带的数据（EMMessage 或 List<EMMessage>）。替身不连环信服务器，不产生事件。
 */
public class EMNotifierEvent {
	public enum Event {
		EventNewMessage, EventOfflineMessage
	}

	private Event event;
	private Object data;

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
