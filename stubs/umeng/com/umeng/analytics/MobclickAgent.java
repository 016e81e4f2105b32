// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (4.x/5.x). Nothing is counted or sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;

public class MobclickAgent {

	/** 在线参数：不取 */
	public static void updateOnlineConfig(Context context) {
	}

	/** 计数事件：不发送 */
	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEvent(Context context, String eventId, HashMap<String, String> map) {
	}
}
