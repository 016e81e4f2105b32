/*
 * Wraps android.util.Log so debug, info and verbose output appears only while the static isDebug
 * flag is true; String.valueOf prints a null message as the text null.
 */
package com.alrinor.xsg.frame;

import android.util.Log;

/**
 * 日志输出，isDebug 为 false 时不输出
 */
public class yLog {

	public static boolean isDebug = false;
	public static String LOG_TAG = "alrinor";

	public static void d(String tag, String msg) {
		if (isDebug)
			Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (isDebug)
			Log.i(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		if (isDebug)
			Log.v(tag, String.valueOf(msg));
	}
}
