/*
 * Started service that connects the app's scanning and blocking to the protection SDK. onCreate
 * loads the APK cache on a background thread, clears the system log and starts the logcat watcher.
 * onStartCommand maps integer commands to scan, block, unblock and cloud-scan actions. Most state
 * sits in static fields (context, scanObserver, workerThread, ownPackageName) that the helper
 * classes share, so newCommandIntent must store the context or observer that a command needs
 * before the intent arrives.
 */
package com.jallaren.antivirus.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.jallaren.antivirus.apps.AntivirusUtils;
import com.jallaren.antivirus.cloud.ApkInfoCache;
import com.jallaren.antivirus.cloud.CloudHandler;
import com.jallaren.antivirus.scan.NewInstallScanner;
import com.jallaren.antivirus.scan2.ScanController;
import com.jallaren.antivirus.support.DebugLog;
import com.jallaren.antivirus.support.PrefKey;
import com.jallaren.antivirus.support.PrefsRegistry;
import com.melrelix.protectionsdk.JallaRenScanObserver;
import com.melrelix.protectionsdk.ProtectionSdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class NQProtectService extends Service {
	int retryCount = 3;

	private final IBinder binder = new ServiceBinder(this);
	private static boolean running = true;
	private static boolean serviceAlive = true;
	/**
	 * Set by newCommandIntent, or by the block senders while it is still null, and read by
	 * ScanResultHandler.
	 */
	static JallaRenScanObserver scanObserver = null;
	static Context context = null;

	static String ownPackageName = null;
	NewInstallScanner scanner;
	private Handler handler;
	/**
	 * Static and checked in onCreate, so a new watcher starts only when this is null or
	 * interrupted.
	 */
	static Thread workerThread = null;

	/**
	 * Posted to handler with a 3 s delay by command 2 and removed in onDestroy.
	 */
	private TimerTask task = new RetryScanTask(this);

	/**
	 * mHandler takes launch messages from the logcat thread, and mhandler takes the cloud results
	 * given to CloudHandler.start.
	 */
	final Handler mHandler = new LogHandler(this);
	private final Handler mhandler = new ScanResultHandler(this);

	/**
	 * Commands 2, 3, 10 and 8 only record ctx. Every other command casts ctx to
	 * JallaRenScanObserver, so the caller must implement it or the cast throws.
	 */
	public static Intent newCommandIntent(Context ctx, int command) {

		if (command == 2
				|| command == 3
				|| command == 10
				|| command == 8) {
			context = ctx;
		} else {
			scanObserver = null;
			scanObserver = (JallaRenScanObserver) ctx;
		}
		Intent newIntent = new Intent(ctx, NQProtectService.class);
		newIntent.putExtra("command", command);
		return newIntent;
	}

	/*
	 * @pramvalue is format like this way:
	 * act=aandroid.intent.action.MAIN flg=0x10000000 cmp=com.skype.raider/.Main
	 * in the case ,use this function to get "com.skype.raider" and return
	 */
	static String parsePackageName(String value) {
		// Example: for "act=... cmp=com.example.app/.Main" the slice from cmp up to the first
		// slash is "cmp=com.example.app", and dropping its first four characters leaves
		// "com.example.app". If cmp is missing or at position 0, or the first slash comes before
		// it, the result is "".
		int index = value.indexOf("cmp");
		if (index > 0) {
			int y = value.indexOf("/");
			if (y > index) {
				String newStrings = value.substring(index, y);
				int lengths = newStrings.length();
				return newStrings.substring(4, lengths).trim();
			}
		}
		return "";
	}

	/**
	 * The three senders differ only in the BlockCommand extra (3, 4 or 7) on the intent they give
	 * ScanController. Each one adopts the given observer only when none is stored.
	 */
	private static void sendBlockCommand(JallaRenScanObserver observer) {
		if (AntivirusUtils.isSdkOn(context)) {
			if (scanObserver == null)
				scanObserver = observer;
			Intent intent = new Intent();
			intent.putExtra("BlockCommand", 3);
			ScanController.startScan(context, intent, scanObserver, ProtectionSdk.getInstance(scanObserver));
		}
	}

	private static void sendCloseBlockCommand(JallaRenScanObserver observer) {
		if (AntivirusUtils.isSdkOn(context)) {
			if (scanObserver == null)
				scanObserver = observer;
			Intent intent = new Intent();
			intent.putExtra("BlockCommand", 4);
			ScanController.startScan(context, intent, scanObserver, ProtectionSdk.getInstance(scanObserver));
		}
	}

	public final static void sendBlockCommandForPackage(JallaRenScanObserver observer, String packagename) {
		if (AntivirusUtils.isSdkOn(context)) {
			if (scanObserver == null)
				scanObserver = observer;
			Intent intent = new Intent();
			intent.putExtra("BlockCommand", 7);
			// A null context or observer makes this a no-op instead of passing nulls to the
			// controller.
			if (context == null || scanObserver == null) {
				return;
			}
			ScanController.startScanForPackage(context, intent, scanObserver, ProtectionSdk.getInstance(scanObserver), packagename);
		}
	}

	static void clearLogcat() {// 清除系统日志

		// An interrupt during the wait is set again on the thread. This matters on the watcher
		// thread, whose loop checks isInterrupted.
		try {
			List<String> progArgs = new ArrayList<String>();
			progArgs.add("logcat");
			progArgs.add("-c");
			Process process = Runtime.getRuntime().exec(progArgs.toArray(new String[0]));
			try {
				process.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} finally {
				process.destroy();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private synchronized void initSdk() {
		new Thread(new SdkInitRunnable(this)).start();
	}

	private void stopScan() {
		DebugLog.debug("MainService", "onStartCommand STOP_SCAN");
		if (scanner != null) {
			scanner.stopScanThread();
			scanner = null;
		}
	}

	private void startProtectionSdk() {
		// 当前保护SDK正在运行 , 否则 开启SDK保护
		CloudHandler.getInstance(context);
		// The static running flag is set before start, so a repeated command 4 or 11 skips this
		// block.
		if (!CloudHandler.running) {
			CloudHandler.getInstance(context).running = true;
			ownPackageName = null;
			try {
				// If the lookup fails, ownPackageName stays null and ScanResultHandler matches no
				// entry.
				ownPackageName = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			DebugLog.release();
			CloudHandler.getInstance(context).setScanPath(ownPackageName);
			CloudHandler.getInstance(context).start(ProtectionSdk.getInstance(scanObserver), 6, mhandler,
					false);
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		serviceAlive = true;
		context = getApplicationContext();
		initSdk();
		clearLogcat();
		// The log was cleared just above, so the new watcher does not treat earlier launch lines
		// as new ones.
		if (workerThread == null || workerThread.isInterrupted()) {
			workerThread = null;
			workerThread = new Thread(new LogcatRunnable(this));
			workerThread.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(task);
		stopScan();
		DebugLog.reset();
		// The watcher notices the interrupt or the null field at its next loop check, after its
		// current read returns.
		if (workerThread != null) {
			workerThread.interrupt();
			workerThread = null;
		}
		clearLogcat();
		context = null;
		return;

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		return;

	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		return;

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system passes a null intent when it restarts this sticky service, and then no
		// command runs.
		if (intent == null) { // startService(null);
			return Service.START_STICKY;
		}
		// The default 1 matches no case, so an intent without the extra does nothing.
		final int command = intent.getIntExtra("command", 1);
		Log.i("MainService", String.format("command:%d", command));
		switch (command) {

		case 2:
			// The cache list is created if it is missing, and a non-empty list is left as it is.
			if (ApkInfoCache.cache == null || ApkInfoCache.cache.size() == 0) {
				if (ApkInfoCache.cache == null) {
					ApkInfoCache.cache = new ArrayList<>();
				}
			}

			DebugLog.debug("MainService", "onStartCommand START_SCAN");
			handler.postDelayed(task, 3000);
			break;

		case 3:
			stopScan();
			break;

		case 5:
			serviceAlive = false;
			stopScan();
			sendCloseBlockCommand(scanObserver);
			break;

		case 6:
			sendBlockCommand(scanObserver);
			break;

		case 4:
			// 开启SDK服务, 启动扫描
			DebugLog.debug("MainService", "COMMAND_START_NQSDK_SERVICE");

			if (AntivirusUtils.isNeedCloudScan(context) && AntivirusUtils.isSdkOn(context)) {
				startProtectionSdk();
			}

			if (AntivirusUtils.isSdkOn(context)) {

				PrefsRegistry prefsRegistry = PrefsRegistry.getInstance(context);
				String string = prefsRegistry.mainPrefs.getString(PrefKey.newinstallapk);
				DebugLog.release();

				// A non-empty newinstallapk preference starts a new scan, which replaces any
				// scanner already running.
				if (!string.equals("")) {
					if (scanner != null) {
						scanner.stopScanThread();
						scanner = null;
					}
					scanner = new NewInstallScanner(getApplicationContext());
					scanner.restartScan();
				}
				sendBlockCommand(scanObserver);
			}
			break;

		case 8:
			CloudHandler.getInstance(context);
			// This uses the same running guard as startProtectionSdk, but passes 0, no result
			// handler and no scan path.
			if (!CloudHandler.running) {
				CloudHandler.getInstance(context).running = true;
				CloudHandler.getInstance(context).start(ProtectionSdk.getInstance(scanObserver), 0, null,
						false);
			}
			break;

		case 7:
			sendCloseBlockCommand(scanObserver);
			break;
		case 11:
			startProtectionSdk();
			break;

		default:
			break;
		}
		return START_STICKY;

	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);

	}

}
