/*
 * Handles the results that CloudHandler sends to mhandler. On message 5 it reloads the APK cache,
 * finds each entry named with this app's package, and reports that entry's class to the scan
 * observer.
 */
package com.jallaren.antivirus.services;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallaren.antivirus.cloud.ApkInfo;
import com.jallaren.antivirus.cloud.ApkInfoCache;
import com.jallaren.antivirus.support.DebugLog;

import java.util.List;

final class ScanResultHandler extends Handler{

	final NQProtectService service;
	ScanResultHandler(NQProtectService service){
		super();
		this.service=service;
	}
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 5:
			List<ApkInfo> allResultApks = ApkInfoCache
					.loadApkInfos(service.context);
			for (int i = 0; i < allResultApks.size(); i++) {
				ApkInfo apk = allResultApks.get(i);
				String packname = apk.getApkName();

				if (packname.equals(service.ownPackageName)) {
					String result = apk.getDClass();
					DebugLog.release();
					if (!TextUtils.isEmpty(result)) {
						// A class of "200" reports true and any other non-empty value reports
						// false. An empty class reports nothing.
						if (result.equals("200")) {
							service.scanObserver.OnScanDetectEnd(true);
						} else {
							service.scanObserver.OnScanDetectEnd(false);
						}
					}
				}
			}
			break;

		default:
			break;

		}
	};
}
