package com.jallaren.antivirus.scan;

import android.content.Context;
import android.text.TextUtils;

import com.jallaren.antivirus.cloud.ApkInfo;
import com.jallaren.antivirus.cloud.ApkInfoCache;
import com.jallaren.antivirus.cloud.CloudHandler;
import com.jallaren.antivirus.scan2.AppInfoLoader;
import com.jallaren.antivirus.support.DebugLog;
import com.jallaren.antivirus.support.PrefKey;
import com.jallaren.antivirus.support.PrefsRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The new-install scan: sends the packages recorded in PrefKey.newinstallapk to the cloud
 * (request type 5) and reports to its ScanListener through a CloudScanCallback. CloudResponse
 * merges the verdicts into ApkInfoCache.cache by package name; apkList holds those same cache
 * records, so the verdicts are in apkList when onScanEnd runs.
 */
public final class ScanState implements Runnable {
	/**
	 * Set while a scan runs; new installs are not recorded and restarts wait. NewInstallScanner
	 * clears it in onScanEnd.
	 */
	public static boolean paused = false;
	/**
	 * Type of the current scan (6 = new install), 0 when there is none.
	 */
	public static int state = 0;
	public static int scanType = 0;
	private static ScanState instance = null;

	/** the ApkInfo records sent to the cloud */
	public ArrayList apkList = new ArrayList();
	/** the package names scanned */
	public Vector resultList = new Vector();
	private Context context;
	private ScanListener listener = null;

	private ScanState(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * The current scan, or a new one after destroy().
	 */
	public static synchronized ScanState obtain(Context context) {
		if (instance == null) {
			instance = new ScanState(context);
		}
		return instance;
	}

	public final void setListener(ScanListener listener) {
		this.listener = listener;
	}

	public final void start() {
		paused = true;
		state = scanType;
		new Thread(this).start();
	}

	@Override
	public final void run() {
		listener.onScanBegin();

		// CloudResponse merges into the cache while state is 6, so it must exist
		List cache = ApkInfoCache.loadApkInfos(context);
		if (cache == null) {
			ApkInfoCache.cache = new ArrayList();
			cache = ApkInfoCache.cache;
		}

		String[] names = PrefsRegistry.getInstance(context).mainPrefs.getString(PrefKey.newinstallapk).split("\n");
		for (String name : names) {
			if (TextUtils.isEmpty(name))
				continue;
			// the cached record of the package if there is one, else a new one; a removed
			// package gives none
			ArrayList infos = AppInfoLoader.getAppInfos(context, name);
			for (Object o : infos) {
				ApkInfo apk = (ApkInfo) o;
				apk.setId(Integer.toString(apkList.size()));
				if (!cache.contains(apk))
					cache.add(apk);
				apkList.add(apk);
				resultList.add(apk.getApkName());
			}
		}
		DebugLog.debug("ScanState", "new install apks " + apkList.size());

		if (apkList.size() == 0) {
			// nothing left to ask the cloud about
			listener.onCloudDone(0);
			listener.onScanEnd();
			return;
		}

		listener.onScanCloud();
		listener.onCloudStep();
		CloudScanCallback cloudCb = new CloudScanCallback(context);
		cloudCb.listener = listener;
		cloudCb.setActive(true);
		CloudHandler cloud = CloudHandler.getInstance(context);
		cloud.setAppList(apkList);
		cloud.start(cloudCb, 5, null, false);
	}

	/**
	 * Drops this scan; the next obtain() makes a new one.
	 */
	public final void destroy() {
		synchronized (ScanState.class) {
			if (instance == this) {
				instance = null;
			}
		}
		state = 0;
		listener = null;
		apkList = null;
		resultList = null;
	}
}
