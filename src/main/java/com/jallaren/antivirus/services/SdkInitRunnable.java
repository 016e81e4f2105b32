/*
 * Background task started by initSdk in onCreate that loads the APK info cache off the main
 * thread.
 */
package com.jallaren.antivirus.services;

import com.jallaren.antivirus.cloud.ApkInfoCache;

final class SdkInitRunnable implements Runnable{
	final NQProtectService service;
	SdkInitRunnable(NQProtectService service){
		this.service=service;
	}

	public final void run() {
		// The service itself supplies the Context.
		ApkInfoCache.loadApkInfos(service);

	}
}
