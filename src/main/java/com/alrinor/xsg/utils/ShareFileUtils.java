/*
 * Static wrapper over one private preferences file. setContext must run first, because every
 * getter and setter dereferences the static field and throws while it is null. isInit reports
 * whether that has happened.
 */
package com.alrinor.xsg.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件读写（整个应用共用一个文件 alrinor1.8.0），使用前先 setContext
 */
public class ShareFileUtils {

	private static final String FILE_NAME = "alrinor1.8.0";
	private static SharedPreferences sharedPreferences;

	public static void setContext(Context context) {
		// Uses the application context, so the static field does not keep an activity alive.
		sharedPreferences = context.getApplicationContext().getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
	}

	public static boolean isInit() {
		return sharedPreferences != null;
	}

	public static String getString(String key, String defValue) {
		return sharedPreferences.getString(key, defValue);
	}

	public static void setString(String key, String value) {
		// commit writes synchronously before returning, as do the other setters.
		sharedPreferences.edit().putString(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return sharedPreferences.getBoolean(key, defValue);
	}

	public static void setBoolean(String key, boolean value) {
		sharedPreferences.edit().putBoolean(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		return sharedPreferences.getInt(key, defValue);
	}

	public static void setInt(String key, int value) {
		sharedPreferences.edit().putInt(key, value).commit();
	}
}
