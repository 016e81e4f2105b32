/*
 * Runs on the service's worker thread, reads ActivityManager info lines from a logcat child
 * process and picks out app launches. Each launched package other than this app's own goes to
 * mHandler as message 131, and the system log is then cleared. Reading stops when the stream ends
 * or when the worker thread is interrupted or cleared.
 */
package com.jallaren.antivirus.services;

import android.util.Log;

import com.jallaren.antivirus.apps.AntivirusUtils;
import com.jallaren.antivirus.support.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

final class LogcatRunnable implements Runnable{
	final NQProtectService service;
	LogcatRunnable(NQProtectService service){
		this.service=service;
	}
	public final void run() {
		List<String> cmds = new ArrayList<String>();
		cmds.add("-v");
		cmds.add("raw");
		cmds.add("ActivityManager:I");
		DebugLog.release();
		Process process = null;
		BufferedReader reader = null;
		try {
			List<String> progArgs = new ArrayList<String>();
			progArgs.add("logcat");
			progArgs.add("-s");
			if ( cmds != null ) {
				progArgs.addAll(cmds);
			}
			process = Runtime.getRuntime().exec(progArgs.toArray(new String[0]));
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String str = "";
			// This is read once, so switching the SDK off later does not stop the loop.
			boolean isSdkOn=AntivirusUtils.isSdkOn(NQProtectService.context);
			while (isSdkOn && service.workerThread != null && !service.workerThread.isInterrupted()) {

				str = reader.readLine();
				if (str == null) {
					break;
				}
				if (str != null) {
					String packagename = "";
					// A line counts as a launch if it has a MAIN intent with the LAUNCHER
					// category, or a MAIN intent with flags and no HOME category, so returns to
					// the home screen are skipped.
					if (str.indexOf("act=android.intent.action.MAIN") > 0 && str.indexOf("cat=[android.intent.category.LAUNCHER]") > 0 ) {
						packagename = NQProtectService.parsePackageName(str);
						DebugLog.reset();
					} else if (str.indexOf("act=android.intent.action.MAIN") > 0 && str.indexOf("flg=") > 0 && str.indexOf("cat=[android.intent.category.HOME]") <= 0) {
						packagename = NQProtectService.parsePackageName(str);
						DebugLog.reset();
					}
					if (packagename != "" && !packagename.equals(service.getApplicationContext().getPackageName())) {
						DebugLog.release();
						service.mHandler.sendMessage(service.mHandler.obtainMessage(131, packagename));
						service.clearLogcat();
					}
				}
			}
		} catch (Exception e) {
			Log.e("TAG", e.toString());
		} finally {
			// This runs even after an exception, so the logcat child is not left running.
			if (process != null) {
				process.destroy();
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.e("TAG", e.toString());
				}
			}
		}
	}
}
