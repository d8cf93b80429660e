// 替身（stand-in）：代替环信 SDK 的 com.easemob.EMNotifierEvent。
package com.easemob;

/**
 * 环信事件：事件类型和所带的数据（EMMessage 或 List<EMMessage>）。
 */
public class EMNotifierEvent {
	public enum Event {
		EventNewMessage, EventOfflineMessage
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
