/*
 * Holds the state of one scan and connects its parts. startScan, or a 150 message in ScanHandler,
 * posts startRunnable on sendHandler. ScanStarter then creates and starts a ScanTask, whose timer
 * ticks report back to ScanHandler. ScanHandler clears scanning when the last app is done. reset
 * stops the task and forgets pids, and release drops the lists.
 */
package com.jallaren.antivirus.scan2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.jallaren.antivirus.cloud.ApkInfo;
import com.jallaren.antivirus.support.DebugLog;
import com.melrelix.protectionsdk.JallaRenScanObserver;
import com.melrelix.protectionsdk.VirusType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public final class ScanManager {
	boolean         scanning = false;
	private List    appList;
	Context         context;
	Map             pidMap;
	/**
	 * pidHistory maps process name to its last seen pid and survives between 150 messages until
	 * reset.
	 */
	Map             pidHistory = new HashMap();
	private PackageManager packageManager;
	JallaRenScanObserver              observer;
	ScanCallback    callback;
	private List    pendingList;
	ScanTask        scanTask;
	private List    results;
	private static boolean initialized = false;
    private static Timer   timer       = new Timer();
    boolean			stopped = false;
    /**
     * A Handler built with no arguments binds to the creating thread's looper, so create must run
     * on a thread that has a Looper, or the constructor throws RuntimeException.
     */
    Handler			sendHandler = new ScanHandler(this);
    Runnable		startRunnable = new ScanStarter(this);
	
    public static ScanManager create(Context context, JallaRenScanObserver observer, ScanCallback callback) {
    	return new ScanManager(context, observer, callback);
    }

    public final Handler getSendHandler() {
    	DebugLog.debug("anti_monitor", "getSendHandler");
    	return sendHandler;
    }

	private ScanManager(Context context, JallaRenScanObserver observer, ScanCallback callback) {
		this.context  = context;
		this.observer = observer;
		this.callback = callback;
		
		packageManager = this.context.getPackageManager();
	}

	// Converts the infected apps into the SDK's virus descriptions; null when there are none
	static ArrayList toVirusTypes(List list) {
		if (list != null && list.size() != 0) {
			ArrayList virusTypes = new ArrayList();
			for (Object curObject : list) {
				ApkInfo info = (ApkInfo) curObject;
				VirusType type = new VirusType();
				// A null package name leaves the VirusType's package unset, and a null virus name
				// becomes a single space.
				if (info.getApkName() != null) {
					type.setPkgName(info.getApkName());
				}
				if (info.getVirusName() != null) {
					type.setVirusName(info.getVirusName());
				} else {
					type.setVirusName(" ");
				}
				virusTypes.add(type);
			}
			return virusTypes;
		}
		return null;
	}

	final void startTask() {
		// Posting rather than running directly starts the task after the current message. It also
		// lets ScanHandler remove the runnable while it is still queued.
		sendHandler.post(startRunnable);
	}

	public final void release() {
		try {
			if (results != null) {
				results.clear();

				results = null;
			}
			
			if (appList != null) {
				appList.clear();

				appList = null;
			}
			
			if (pendingList != null) {
				pendingList.clear();
				
				pendingList = null;
			}
		}
		catch (Exception e) {
			
		}
	}
	
	/**
	 * Stopping only sets the task's cancelled flag; the timer ends on its next tick. Clearing
	 * pidHistory makes the next 150 message for any process start a scan.
	 */
	public final void reset() {
		if (pidHistory != null) {
			pidHistory.clear();
		}
		
		if (pidMap != null) {
			pidMap.clear();
		}
		
		scanning = false;
		stopped = false;
		if (scanTask != null) {
			scanTask.stop();
		}
	}
	
	/**
	 * Starts without any pid check unless a scan is running, in which case it reports error 102.
	 */
	public final void startScan() {
		DebugLog.release();

		String logstr = "test";
		if (!scanning) {
			startTask();
			
			scanning = true;
		}
		else if (observer != null) 
			observer.OnScanError(102);		
	}
}
