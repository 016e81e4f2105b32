/*
 * Handles one app per tick. It compares the app at index with every cached record by package name,
 * ignoring case, and adds records whose security value is below 20 to virusList. It then advances
 * index and sends message 110 with arg1 set to the apps done, arg2 to the total, and obj to
 * virusList when that list is non-empty. The timer is cancelled at the last app or on cancel.
 */
package com.jallaren.antivirus.scan2;

import android.os.Message;

import com.jallaren.antivirus.cloud.ApkInfo;
import com.jallaren.antivirus.model.AppEntry;
import com.jallaren.antivirus.support.DebugLog;

import java.util.TimerTask;

final class ScanTimerTask extends TimerTask {
	final ScanTask task;

	ScanTimerTask(ScanTask scanTask) {
		task = scanTask;
	}

	@Override
	public final void run() {
		Message msg	  = null;

		if (task.results != null && task.results.size() > 0) {
			for (Object curObject : task.results) {
				ApkInfo info = (ApkInfo) curObject;
				// A security value that is not numeric throws NumberFormatException out of the
				// tick.
				if (task.index < task.apps.size() && ((AppEntry) task.apps.get(task.index)).packageName.equalsIgnoreCase(info.getApkName()) && (Integer.parseInt(info.getSecurity()) < 20)) {
					task.virusList.add(info);
					DebugLog.debug("AsynchronousMethed", "\u6709\u75c5\u6bd2");
				}
				
				// The timer stops on cancel. That tick still advances the index and sends its
				// progress message.
				if (task.cancelled) {
					task.timer.cancel();
					break;
				}
			}
			// At the last app the timer stops once every cached info has been compared.
			if (task.index == task.apps.size() - 1) {
				task.timer.cancel();
			}
		}
		else {
		    DebugLog.debug("AsynchronousMethed", "\u6ca1\u6709\u75c5\u6bd2");
			// With no cached records nothing can match, so each tick only advances the progress
			// count.
			if (task.cancelled || task.index == task.apps.size() - 1) {
				task.timer.cancel();
			}
		}

		// Incrementing before sending makes arg1 count finished apps, so the final tick sends
		// total/total, which is the end case in ScanHandler.
		task.index ++;
		msg = new Message();
		msg.what = 110;
		msg.arg1 = task.index;
		msg.arg2 = task.apps.size();
		if (task.virusList.size() > 0) {
			// The same growing list object is sent on every tick and read on the handler's thread.
			msg.obj  = task.virusList;	   			
	   		DebugLog.debug("AsynchronousMethed", "\u75c5\u6bd2\u6570\u76ee = " + task.virusList.size());
		}

		DebugLog.debug("AsynchronousMethed", "send handler message " + task.index + "/" + task.apps.size());
		task.handler.sendMessage(msg);
	}
}
