/*
 * Receives package names that the logcat watcher posts as message 131 and asks the service to
 * start a block scan for each one.
 */
package com.jallaren.antivirus.services;

import android.os.Handler;
import android.os.Message;

import com.jallaren.antivirus.support.DebugLog;

final class LogHandler extends Handler{
	final NQProtectService service;
	LogHandler(NQProtectService service){
		super();
		this.service=service;
	}
	 public final void handleMessage(Message msg) {
		if (msg.what == 131) {
			String packName = (String) msg.obj;
			DebugLog.info();

			service.sendBlockCommandForPackage(
					service.scanObserver, packName);

		}
	}
}
