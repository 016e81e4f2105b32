/*
 * Delayed check that NewInstalledReceiver posts through Handler.postDelayed. It reads the pending
 * new-install list via the receiver's context and sends command 2 to NQProtectService when any
 * package is recorded.
 */
package com.jallaren.antivirus.scan;

import android.content.Intent;

import com.jallaren.antivirus.services.NQProtectService;
import com.jallaren.antivirus.support.DebugLog;
import com.jallaren.antivirus.support.PrefKey;
import com.jallaren.antivirus.support.PrefsRegistry;
import com.jallaren.antivirus.support.PrefsStore;

import java.util.TimerTask;

final class ScanCheckTask extends TimerTask {
    final NewInstalledReceiver receiver;

    ScanCheckTask(NewInstalledReceiver pkgReceiver) {
        receiver = pkgReceiver;
    }

    @Override
    public final void run() {
        DebugLog.release();
        PrefsStore preferences = PrefsRegistry.getInstance(receiver.context).mainPrefs;
        String s = preferences.getString(PrefKey.newinstallapk);

        DebugLog.release();
        // An empty value means nothing is pending. NewInstallScanner.onScanEnd writes "" after a
        // successful cloud stage.
        if (!s.equals("")) {
            Intent intent = NQProtectService.newCommandIntent(receiver.context, 2);

            receiver.context.startService(intent);

        }
    }
}
