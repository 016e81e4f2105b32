/*
 * Runs on the service's main Handler 3 s after command 2. It stops and drops the current
 * NewInstallScanner, then starts a new one. retryCount is only logged here.
 */
package com.jallaren.antivirus.services;

import com.jallaren.antivirus.scan.NewInstallScanner;
import com.jallaren.antivirus.support.DebugLog;

import java.util.TimerTask;

final class RetryScanTask extends TimerTask {
	final NQProtectService service;
	RetryScanTask(NQProtectService service){
		super();
		this.service=service;
	}

	public final void run() {

		DebugLog.debug("MainService", "Timer retry times" + service.retryCount);
		if (service.scanner != null) {
			service.scanner.stopScanThread();
			service.scanner = null;
		}
		service.scanner = new NewInstallScanner(service.getApplicationContext());
		service.scanner.restartScan();

	}
};
