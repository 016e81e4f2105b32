/*
 * Forwards cloud-scan progress to a ScanListener. onProgress turns the final percentage into an
 * onCloudDone result and then ends the scan. Other code in the package sets the listener and
 * context fields.
 */
package com.jallaren.antivirus.scan;

import android.content.Context;

import com.jallaren.antivirus.callback.ProgressListener;
import com.jallaren.antivirus.support.DebugLog;

public final class CloudScanCallback
        implements ProgressListener {
    ScanListener listener;
    Context context;

    private boolean active = false;

    public CloudScanCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onFinish() {
        if (active == true && this.listener != null) {
            ScanListener listener = this.listener;
        }
    }

    @Override
    public final void onProgress(int percentage) {

        // Without a listener the progress report is dropped and nothing is signalled.
        if (this.listener == null)
            return;

        DebugLog.debug("AVService", "CloudController complete" + percentage);
        // Only 1000 counts as success and gives result 0. Any other value gives 1, which makes
        // NewInstallScanner.onCloudDone clear its cloudSucceeded flag.
        if (percentage == 1000) {
            this.listener.onCloudDone(0);
        } else {
            this.listener.onCloudDone(1);
        }

        this.listener.onScanEnd();

    }

    public final void setActive(boolean active) {
        this.active = active;
    }
}
