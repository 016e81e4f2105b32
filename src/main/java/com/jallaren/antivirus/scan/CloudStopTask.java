/*
 * Runnable that NewInstallScanner.onCloudDone posts five seconds after the cloud stage. It sends
 * command 3 to NQProtectService through its owner's context, then blocks its thread for two
 * seconds.
 */
package com.jallaren.antivirus.scan;

import android.content.Intent;

import com.jallaren.antivirus.services.NQProtectService;
import com.jallaren.antivirus.support.DebugLog;

final class CloudStopTask implements Runnable {
    final NewInstallScanner owner;

    CloudStopTask(NewInstallScanner installScanner) {
        owner = installScanner;
    }

    @Override
    public final void run() {
        Intent intent = NQProtectService.newCommandIntent(owner.appContext, 3);


        owner.appContext.startService(intent);

        DebugLog.debug("MainService", "newInstall onScanCloud OK 5s later, stop scan");
        try {
            // An interruption is printed and ends the sleep early. The service command has already
            // been sent by then.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
