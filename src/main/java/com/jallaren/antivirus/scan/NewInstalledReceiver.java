/*
 * Handles PACKAGE_ADDED broadcasts for packages other than this app. When a cloud scan is needed
 * and the SDK is on, it sends command 8 to NQProtectService at once. Otherwise, while not paused,
 * it records the package in the pending new-install list and posts ScanCheckTask three minutes
 * later. That task starts a scan only if the list is still non-empty.
 */
package com.jallaren.antivirus.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.jallaren.antivirus.apps.AntivirusUtils;
import com.jallaren.antivirus.services.NQProtectService;
import com.jallaren.antivirus.support.DebugLog;

import java.util.TimerTask;

public class NewInstalledReceiver extends BroadcastReceiver {
    Context context = null;
    /**
     * Set once and never reset in the shown code, so this instance schedules at most one delayed
     * check. Later broadcasts only record their package.
     */
    private boolean scanScheduled = false;
    private Handler handler;
    /**
     * The task holds this receiver and reads its context field when it runs, so context must be
     * set before the delay ends.
     */
    private TimerTask scanTask = new ScanCheckTask(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
            this.context = context;
            Uri packageData = intent.getData();
            // The package URI's scheme-specific part is the package name.
            String newPackageName = packageData.getSchemeSpecificPart();
            if (newPackageName == null || newPackageName.length() == 0) {
                return;
            }
            if (newPackageName.equalsIgnoreCase(context.getPackageName())) {
                return;
            }
            if (AntivirusUtils.isNeedCloudScan(this.context) && AntivirusUtils.isSdkOn(this.context)) {
                Intent cloud = NQProtectService.newCommandIntent(this.context, 8);
                this.context.startService(cloud);
            } else {
                // ScanState.obtain is called before each read of the static paused flag.
                ScanState.obtain(context);
                if (ScanState.paused == false) {
                    // remember the new package for the delayed scan
                    NewInstallScanner.recordNewInstall(this.context, newPackageName);
                }
                ScanState.obtain(context);
                if (ScanState.paused == false) {
                    if (AntivirusUtils.isSdkOn(this.context) == false) {
                        return;
                    }

                    // A check is already pending, and the package recorded above will be seen by
                    // it.
                    if (this.scanScheduled) {
                        DebugLog.debug("MainService", "onStartCommand START_SCAN break");
                        return;
                    }

                    this.scanScheduled = true;

                    if (handler == null) {
                        handler = new Handler();
                    }

                    // fire a later scan
                    handler.postDelayed(scanTask, 180000L);

                }

            }
        }
    }
}
