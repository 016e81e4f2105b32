/*
 * Reports whether a key exists in one private preference file, opened with the first caller's
 * context and reused by every later call.
 */
package com.jallaren.antivirus.model;

import android.content.Context;
import android.content.SharedPreferences;

public final class ProcListPrefs {

	private static SharedPreferences prefs;
	
	public static boolean isListed(Context context, String key) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("key_proc_list_preference",
					Context.MODE_PRIVATE);
		}

		return prefs.contains(key);
	}
}
