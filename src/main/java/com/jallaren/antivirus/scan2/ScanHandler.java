/*
 * Turns messages into observer callbacks and ScanManager state on the thread whose looper created
 * it. Message 110 is per-app progress from ScanTimerTask, 111 is a cache-load failure from
 * ScanTask, and 150 is a process name from ScanController. The scanning and stopped flags, pidMap
 * and pidHistory live on the manager and are shared with it.
 */
package com.jallaren.antivirus.scan2;

import android.app.ActivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallaren.antivirus.support.DebugLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ScanHandler extends Handler {
	final ScanManager manager;
	
	ScanHandler(ScanManager scanManager) {
		manager = scanManager;
	}
	
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);

		// arg1 is the number of apps done and arg2 the total. For three apps the messages are 1/3
		// (start plus progress), 2/3, and 3/3 (end). With one app, 1/1 triggers both start and
		// end.
		if (message.what == 110) {
			if (message.arg1 == 1) {
				// With no observer, the message is dropped here, before the last-app check below.
				if (manager.observer == null) {
					return;
				}

				manager.observer.OnScanStart(message.arg2);
			}
			if (message.arg1 == message.arg2) {
				// Drops a start runnable that is still pending, so a queued second start does not
				// run after this scan ends.
				manager.sendHandler.removeCallbacks(manager.startRunnable);

				if (manager.observer != null) {
					manager.observer.OnScanOneRunningApp(message.arg1);

					// obj is set only when at least one infected app was found, so OnScanEnd(true)
					// means results were delivered through the callback.
					if (message.obj != null) {
						List list = (List) message.obj;
						if (list != null) {
							manager.callback.onScanResult(ScanManager.toVirusTypes(list));
							if (manager.observer == null) {
								return;
							}

							manager.observer.OnScanEnd(true);
						} else {
							if (manager.observer == null) {
								return;
							}

							manager.observer.OnScanEnd(false);
						}
					}
					else {
						if (manager.observer == null) {
							return;
						}

						manager.observer.OnScanEnd(false);
					}

					// Clearing the flags lets the next startScan or 150 message start a new task.
					manager.scanning = false;
					manager.stopped = false;
				}
			} else if (message.arg1 < message.arg2) {
				if (manager.observer != null) {
					manager.observer.OnScanOneRunningApp(message.arg1);
				}
			}
		} else if (message.what == 111) {
			// Clears scanning so a later request can retry, and reports error 101.
			manager.scanning = false;
			if (manager.observer != null) {
				manager.observer.OnScanError(101);
			}
		} else if (message.what == 150) {
			String logstr = (String) message.obj;
			if (TextUtils.isEmpty(logstr)) {
				return;
			}

			// Rebuilds pidMap on each message, mapping the name of every running process to its
			// pid.
			ActivityManager activitymanager = (ActivityManager) manager.context
					.getApplicationContext().getSystemService("activity");
			List<ActivityManager.RunningAppProcessInfo> ralist = activitymanager
					.getRunningAppProcesses();

			Map temp = new HashMap();
			for (int i = 0; i < ralist.size(); i++) {
				temp.put(ralist.get(i).processName, ralist.get(i).pid);
			}

			manager.pidMap = temp;

			// curPid stays 0 when the named process is not running.
			int curPid = 0;
			if (manager.pidMap.containsKey(logstr)) {
				Object object = manager.pidMap.get(logstr);
				curPid = (Integer) object;
			}

			// A scan starts only when the process is new or its pid has changed
			boolean isSamePid = false;
			// Traced cases: no history records the pid and scans. Old 0 with current 5 records 5
			// without scanning. Old 5 with current 5 does not scan. Old 5 with current 7 records 7
			// and scans. Old 5 with current 0 records 0 and scans. Old 0 with current 0 scans.
			if (manager.pidHistory.containsKey(logstr)) {
				Object object2 = manager.pidHistory.get(logstr);
				Integer oldPid = (Integer) object2;
				if ((oldPid == 0) && (curPid != 0)) {
					manager.pidHistory.put(logstr, curPid);
					isSamePid = true;
				} else if ((curPid != oldPid) || (curPid == 0)
						|| (oldPid == 0)) {
					manager.pidHistory.put(logstr, curPid);
				} else {
					isSamePid = true;
				}
			} else {
				manager.pidHistory.put(logstr, curPid);
			}

			DebugLog.debug("anti_monitor", "checkPid   isSamePid" + isSamePid
					+ "   logstr:" + logstr);

			if (!isSamePid) {
				if (!manager.scanning) {
					DebugLog.release();
					manager.startTask();
					manager.scanning = true;
				} else if (manager.observer != null) {
					manager.observer.OnScanError(102);
				}
			}
		}
	}
}
