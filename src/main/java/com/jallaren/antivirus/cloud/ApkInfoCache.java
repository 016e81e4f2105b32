/*
 * Keeps one process-wide ApkInfo list, loaded from CloudDao on first request and shared by every
 * later caller.
 */
package com.jallaren.antivirus.cloud;

import android.content.Context;

import com.jallaren.antivirus.cloud.db.CloudDao;

import java.util.List;

public final class ApkInfoCache {
	public static List cache = null;
	public static boolean enabled = true;
	
	public static List loadApkInfos(Context context) {
		// If loading fails, cache stays null and the next call retries.
		if (cache == null) {
			CloudDao dao = null;
			try {
				dao = new CloudDao(context);
				cache = dao.loadApkInfos();
			} catch (Exception e) {
				
			} finally {
				if (dao != null) {
					dao.close();
				}
			}
		}
		return cache;
	}
}
