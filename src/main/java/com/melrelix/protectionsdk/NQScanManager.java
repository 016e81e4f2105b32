/*
 * Drives an antivirus service through command intents and relays its progress back to a single
 * observer. The observer sits in a static field and is cast to Context for every service, settings
 * and cloud call, so it must be a Context. Scan results arrive through onScanResult and are held
 * until getVirusList reads them. onProgress turns progress codes into detection callbacks and may
 * start a cloud scan. Restart and stop take a shared lock and replace the observer before sending
 * commands.
 */
package com.melrelix.protectionsdk;

import android.content.Context;
import android.content.Intent;

import com.jallaren.antivirus.apps.AntivirusUtils;
import com.jallaren.antivirus.callback.ProgressListener;
import com.jallaren.antivirus.cloud.CloudHandler;
import com.jallaren.antivirus.scan2.ScanCallback;
import com.jallaren.antivirus.services.NQProtectService;
import com.jallaren.antivirus.support.DebugLog;

import java.util.ArrayList;

public final class NQScanManager implements ProgressListener, ScanCallback {

	/**
	 * Shared by every method. It is set by the constructor, restartService and stopService2, and
	 * by startDetect only while still null.
	 */
	private static JallaRenScanObserver observer = null;
	private static NQScanManager instance = null;
	private static Object lock = new Object();
	private ArrayList virusList = null;
	private NQScanManager(JallaRenScanObserver jallarenScanObserver) {
		observer = jallarenScanObserver;
	}

	/**
	 * Not synchronized. The argument is used only when no instance exists yet; later calls return
	 * the existing manager and ignore it.
	 */
	public static NQScanManager getInstance(JallaRenScanObserver jallarenScanObserver) {
		if (instance == null) {
			instance = new NQScanManager(jallarenScanObserver);
		}
		return instance;
	}

	public static void setServiceEnabled(boolean enabled) {
		AntivirusUtils.setSdkOn((Context) observer, enabled);
	}

	public static void restartService(JallaRenScanObserver jallarenScanObserver) {
		synchronized (lock) {
			observer = jallarenScanObserver;
			// Kill every other process of this app before restarting the service
			int pid = android.os.Process.myPid();
			int uid = android.os.Process.myUid();
			// Lists process ids from /proc and kills each one, other than the current process,
			// that runs under this app's uid. A null listing skips the loop.
			int[] allPID = android.os.Process.getPids("/proc", null);
			if (allPID != null) {
				for (int i : allPID) {
					if (pid != i && uid == android.os.Process.getUidForPid(i)) {
						android.os.Process.killProcess(i);
					}
				}
			}
			// A running service is first sent command 5 and stopped, so the start with command 4
			// below begins a fresh instance.
			if (AntivirusUtils.isServiceRunning((Context) observer,
					"com.jallaren.antivirus.services.NQProtectService")) {
				DebugLog.release();
				Intent i = NQProtectService.newCommandIntent((Context) observer, 5);
				((Context) observer).stopService(i);
			}
			Intent i = NQProtectService.newCommandIntent((Context) observer, 4);
			((Context) observer).startService(i);
			// Wakes one thread waiting on lock; notify has to be called while holding the lock,
			// which this block does.
			lock.notify();
		}
	}

	public static boolean isServiceOpen() {
		return AntivirusUtils.isSdkOn((Context) observer);
	}

	public static void startDetect(JallaRenScanObserver jallarenScanObserver) {
		if (observer == null) {
			observer = jallarenScanObserver;
		}
		Intent i = NQProtectService.newCommandIntent((Context) observer, 11);
		((Context) observer).startService(i);
	}

	@Override
	public final void onFinish() {
		// getInstance is called before the static running flag is cleared, the same order
		// onProgress uses on each path.
		CloudHandler.getInstance((Context) observer);
		CloudHandler.running = false;
	}

	@Override
	public final void onProgress(int progress) {
		new StringBuilder(String.valueOf(progress)).toString();
		DebugLog.release();
		// 1000 disables cloud scan, and 1500 and 1501 report detection success and failure. Any
		// value of 1500 or more then checks whether a cloud scan is needed. For example, 1501
		// calls OnScanDetectEnd(false), then sends command 8 and returns only if a cloud scan is
		// needed and the SDK is on; otherwise it falls through to clear the running flag.
		if (progress == 1000) {
			AntivirusUtils.disableCloudScan((Context) observer);
		} else if (progress >= 1500) {
			if (progress == 1500) {
				observer.OnScanDetectEnd(true);
			} else if (progress == 1501) {
				observer.OnScanDetectEnd(false);
			}
			boolean scan = AntivirusUtils.isNeedCloudScan((Context) observer);
			new StringBuilder(String.valueOf(scan)).toString();
			DebugLog.release();
			if (scan && AntivirusUtils.isSdkOn((Context) observer)) {
				CloudHandler.getInstance((Context) observer);
				CloudHandler.running = false;
				Intent i = NQProtectService.newCommandIntent((Context) observer, 8);
				((Context) observer).startService(i);
				// Returning here skips the final flag clearing below, which was already done
				// before the command was sent.
				return;
			}
		}
		CloudHandler.getInstance((Context) observer);
		CloudHandler.running = false;
	}

	@Override
	public final void onScanResult(ArrayList list) {
		// Null or empty results are ignored, so an earlier non-empty list stays available.
		if (list != null && list.size() > 0) {
			new StringBuilder(String.valueOf(list.size())).toString();
			DebugLog.release();
			if (virusList != null) {
				// The previous list is emptied in place before the reference is swapped, so a
				// caller still holding it from getVirusList sees it empty.
				virusList.clear();
			}
			virusList = list;
		}
	}

	public final ArrayList getVirusList() {
		// Returns null both when nothing has been stored and when the stored list is empty.
		return (virusList == null || virusList.size() <= 0) ? null : virusList;
	}

	public final void stopService2(final JallaRenScanObserver jallarenScanObserver) {
		synchronized (lock) {
			observer = jallarenScanObserver;
			// Command 5 goes through startService first, then the same command is passed to
			// stopService to stop the service.
			Intent i = NQProtectService.newCommandIntent((Context) observer, 5);
			((Context) observer).startService(i);
			// Dropping the list makes getVirusList return null until a new result arrives.
			virusList = null;
			lock.notify();
			Intent i2 = NQProtectService.newCommandIntent((Context) observer, 5);
			((Context) observer).stopService(i2);
		}
	}
}
