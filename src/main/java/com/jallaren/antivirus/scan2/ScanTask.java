/*
 * Walks the app list from AntivirusUtils.getScanResults on a Timer, one tick per app, comparing
 * each app with the cached ApkInfo records. ScanTimerTask reads and updates apps, index, results,
 * virusList, cancelled and timer directly, and reports progress through handler.
 */
package com.jallaren.antivirus.scan2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jallaren.antivirus.apps.AntivirusUtils;
import com.jallaren.antivirus.cloud.ApkInfoCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class ScanTask {
	boolean      cancelled = false;
	private boolean   ok = true;
	private Context	  context;

	ArrayList    apps;
	Handler      handler;
	int      	  index = 0;
	Timer  		  timer = null;
	private int		  interval;
	List  		  results;
	List		  virusList;
	
	public ScanTask(Context ctx, Handler h) {
		context   = ctx;
		handler   = h;

		cancelled = false;
	}
	
	public final void stop() {
		cancelled = true;
	}

	public final void start() {
		// Spreads 3000 ms across the apps: 4 apps give 750 ms per tick, and 7 give 428 by integer
		// division.
		interval = 3000/AntivirusUtils.getScanResults(context).size();
		apps        = AntivirusUtils.getScanResults(context);
		results = new ArrayList();
		virusList = new ArrayList();

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
		timer = new Timer();
	    try {	    	
	    		// If loading the cache throws, message 111 is sent, the timer is cancelled, and no
	    		// ticks are scheduled.
	    		results    = ApkInfoCache.loadApkInfos(context);
      	   }
	    catch (Exception e) {
	    	ok = false;
	    	timer.cancel();
	    	timer = null;

	    	Message msg   = new Message();
    		msg.what      = 111;

	    	handler.sendMessage(msg);
	    }

	    if (ok) {
		    ScanTimerTask scanTask = new ScanTimerTask(this);


	    		// The first tick runs after 1 ms, then one every interval, on the Timer's own
	    		// thread, which is why results go back through the handler.
	    		timer.scheduleAtFixedRate(scanTask, 1L, interval);
	    }
}
}
