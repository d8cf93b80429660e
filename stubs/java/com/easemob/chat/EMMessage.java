// 替身（stand-in）：代替环信 SDK 的 com.easemob.chat.EMMessage。应用只把它当作类型使用。
package com.easemob.chat;

public class EMMessage {
}
