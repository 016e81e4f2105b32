// Stand-in for Getui push's com.igexin.slavesdk.MessageManager (1.x). No push service runs here:
// nothing is started, registered or received.
package com.igexin.slavesdk;

import android.content.Context;

public class MessageManager {
	private static MessageManager instance;

	private MessageManager() {
	}

	public static synchronized MessageManager getInstance() {
		if (instance == null) {
			instance = new MessageManager();
		}
		return instance;
	}

	/** 启动推送服务：不启动 */
	public void initialize(Context context) {
	}

	/** 停止推送服务：没有在运行 */
	public void stopService(Context context) {
	}

	/** 静默时段从 beginHour 起 duration 小时；没有推送服务，未设置 */
	public boolean setSilentTime(Context context, int beginHour, int duration) {
		return false;
	}
}
