/*
 * Routes integer commands to one ScanManager held in static fields. The command comes from the
 * intent extra "BlockCommand", defaulting to 3 for a full scan and 7 for a per-process check.
 * Command 3 discards any current manager and starts a fresh scan. Command 4 resets and drops the
 * manager. Command 6 releases its lists. Command 7 hands a process name to the manager's handler
 * for a pid check.
 */
package com.jallaren.antivirus.scan2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.jallaren.antivirus.support.DebugLog;
import com.melrelix.protectionsdk.JallaRenScanObserver;

public final class ScanController {
  private static ScanManager current = null;
  private static Handler     handler = null;
  
  private static void dispatch(Context context, int command, JallaRenScanObserver observer, ScanCallback callback, String logstr) {
		switch (command) {
			case 3:
				{
					if (current != null) {
						current.reset();
						current = null;
					}

					if (current == null) {
						current = ScanManager.create(context, observer, callback);
					}

					current.startScan();

					break;
				}
				
			case 4:
				{
					if (current != null) {
						current.reset();
						current = null;
					}
				}

				break;
				
			case 5:
				// Command 2 matches no case and falls to default, so only the following reset with
				// command 4 has an effect.
				dispatch(context, 2, observer, callback, "");
				dispatch(null, 4, null, null, logstr);
				
				break;

			case 6:
				{
					if (current != null) {
						current.release();
					}
				}
				break;

			case 7:
				{
					if (current == null) {
						current = ScanManager.create(context, observer, callback);
					}
					
					// The handler is stored in a static field on first use, and DebugLog.flush
					// runs only at that point.
					if (handler == null) {
						DebugLog.flush();
						handler = current.getSendHandler();	
					}
					
					// Message 150 carries the process name. ScanHandler compares its pid with
					// earlier ones to decide whether to scan.
					handler.sendMessage(handler.obtainMessage(150, logstr));
					
					break;
				}

			default:
				break;
		}
	}

	public static void startScan(Context context, Intent intent, JallaRenScanObserver observer, ScanCallback callback) {
		dispatch(context ,intent.getIntExtra("BlockCommand", 3), observer, callback, "");
	}
	
	public static void startScanForPackage(Context context, Intent intent, JallaRenScanObserver observer, ScanCallback callback,
			String packageName) {
		dispatch(context, intent.getIntExtra("BlockCommand", 7), observer, callback, packageName);
	}
}
