/*
 * Background service that ties the pull-info worker to its own lifetime: creation starts the
 * shared PullInfoHandlerThread singleton with the notification manager and this context, and
 * destruction tells the same singleton to exit.
 */
package com.alrinor.xsg.pullinfo.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.pullinfo.PullInfoHandlerThread;

public class AlrinorService extends Service  {
	
	private final String TAG = "AlrinorService";

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound and runs only when started.
		return null;
	}

	@Override
	public void onCreate() {
		yLog.d(TAG, "oncreate");
		PullInfoHandlerThread processthread = PullInfoHandlerThread.getInstance();
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		processthread.startProcess(notificationManager,this);
	}
	
	@Override
	public void onDestroy() {
		//利用service本身管理线程的生命周期
		PullInfoHandlerThread processthread = PullInfoHandlerThread.getInstance();
		processthread.exitProcess();
		yLog.d(TAG, "----------------------service destroy!!!!!!");
	}
}
