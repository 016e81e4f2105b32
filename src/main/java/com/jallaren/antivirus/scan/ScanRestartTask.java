/*
 * Runnable that restartScan posts. It obtains the shared ScanState and returns while paused. Then
 * it stops the old thread, cancels tagged tasks, replaces any existing scanner with a fresh one,
 * registers the owner as listener, sets scanType and starts the scan.
 */
package com.jallaren.antivirus.scan;

import com.jallaren.antivirus.cloud.db.CloudDao;
import com.jallaren.antivirus.support.DebugLog;

final class ScanRestartTask implements Runnable {
    final NewInstallScanner owner;

    ScanRestartTask(NewInstallScanner installScanner1) {
        owner = installScanner1;
    }

    @Override
    public final void run() {
        NewInstallScanner.scanner = ScanState.obtain(owner.appContext);

        // The paused check is repeated after the second obtain below.
        if (ScanState.paused) return;

        if (owner.scanThread != null)
            owner.scanThread.stop();
        if (owner.handler != null)
            owner.handler.removeCallbacksAndMessages(owner.lock);

        NewInstallScanner.scanner = ScanState.obtain(owner.appContext);
        if (ScanState.paused) return;

        // An existing scanner is destroyed and obtained again. The code below assumes obtain then
        // returns non-null.
        if (NewInstallScanner.scanner != null) {
            CloudDao dao = new CloudDao(owner.appContext);
            dao.close();

            NewInstallScanner.scanner.destroy();
            NewInstallScanner.scanner = null;

            NewInstallScanner.scanner = ScanState.obtain(owner.appContext);
        }

        NewInstallScanner.scanner.setListener(owner);

        // scanType is set before start so the scan runs as type 6.
        ScanState.scanType = 6;

        NewInstallScanner.scanner.start();

        // Recorded after start; onScanEnd subtracts it to get the duration.
        owner.startTime = System.currentTimeMillis();

        DebugLog.debug("MainService", "newInstall startScan");
    }
}
