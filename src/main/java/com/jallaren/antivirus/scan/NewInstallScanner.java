/*
 * Runs the scan triggered by new installs and builds a list of running apps. restartScan posts a
 * ScanRestartTask, which obtains the shared ScanState, registers this object as listener and
 * starts it. The ScanListener callbacks then count cloud steps and record whether the cloud stage
 * succeeded. onScanEnd reports dangerous packages and keeps results in static fields. Every posted
 * task uses lock as its Handler token, so stopScanThread and restartScan can cancel them together.
 * collectRunningApps works separately, on a static cache of running processes that it prunes,
 * extends and filters.
 */
package com.jallaren.antivirus.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jallaren.antivirus.apps.AntivirusUtils;
import com.jallaren.antivirus.cloud.ApkInfo;
import com.jallaren.antivirus.model.AppEntry;
import com.jallaren.antivirus.model.ProcListPrefs;
import com.jallaren.antivirus.support.AppHolder;
import com.jallaren.antivirus.support.DebugLog;
import com.jallaren.antivirus.support.FilterTarget;
import com.jallaren.antivirus.support.PrefKey;
import com.jallaren.antivirus.support.PrefsRegistry;
import com.jallaren.antivirus.support.PrefsStore;
import com.jallaren.antivirus.support.SystemAppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A encapsulation of ScanState, with onScanEnd processed.
 */
public final class NewInstallScanner implements ScanListener {
    /**
     * Reset to zero at the start of each onScanEnd, then incremented once per dangerous package.
     */
    public static int newVirusCount = 0;
    /**
     * Incremented by onCloudStep and never reset in this class, so lastCloudSteps receives a
     * running total.
     */
    public static int cloudStepCount = 0;
    /**
     * The shared scan in progress. ScanRestartTask sets it; restartScan and a clean onScanEnd
     * destroy and clear it.
     */
    public static ScanState scanner;
    public static int scanDurationSeconds = 0;
    /**
     * lastScanList, lastScanResults and lastCloudSteps are captured only when a scan ends with no
     * dangerous package.
     */
    public static Vector lastScanList;
    public static ArrayList lastScanResults;
    public static int lastCloudSteps;
    /**
     * Built lazily once and keyed by process name. It is not refreshed here, so apps installed
     * later are missing from it.
     */
    private static Hashtable launcherActivities;
    /**
     * The pruning pass locks this list; the add and filter passes that follow run outside that
     * lock.
     */
    private static ArrayList runningAppCache = new ArrayList();
    Context appContext;
    Handler handler = null;
    Thread scanThread = null;

    /**
     * Token object for every Runnable posted on handler, which lets
     * removeCallbacksAndMessages(lock) cancel them as a group.
     */
    Object lock;
    private int retryCount = 0;
    /**
     * Set by ScanRestartTask when the scan starts; onScanEnd reads it to compute
     * scanDurationSeconds.
     */
    long startTime = 0;
    private long endTime = 0;
    private boolean cancelled = false;

    private Handler timeoutHandler = null;
    private int maxRetries = 5;

    /**
     * Set true by onScanBegin and false by any non-zero onCloudDone result. Only while it is true
     * does onScanEnd clear the pending new-install list.
     */
    private boolean cloudSucceeded = true;

    /**
     * new Handler() binds to the constructing thread's Looper and throws on a thread without one,
     * so construct this on a Looper thread.
     */
    public NewInstallScanner(Context context) {
        this.appContext = context;
        this.lock = new Object();
        this.timeoutHandler = new Handler();
        this.cloudSucceeded = true;
    }

    /**
     * Returns running apps as AppEntry objects. With a filter, only matching entries are returned,
     * sorted by label, with this app's own entry last. Without a filter, the whole cache is
     * returned in insertion order.
     */
    public static ArrayList collectRunningApps(Context context, FilterTarget filter) {

        DebugLog.release();

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        List runningTasks = activityManager.getRunningAppProcesses();

        // Removes cached entries whose uid no longer matches any running process.
        synchronized (NewInstallScanner.runningAppCache) {

            ActivityManager.RunningAppProcessInfo task;
            AppEntry apkEntry;
            boolean exists;
            Iterator iterator = NewInstallScanner.runningAppCache.iterator();
            while (iterator.hasNext()) {
                exists = false;
                apkEntry = (AppEntry) iterator.next();

                Iterator iterat2 = runningTasks.iterator();
                while (iterat2.hasNext()) {
                    task = (ActivityManager.RunningAppProcessInfo) iterat2.next();

                    if (apkEntry.uid == task.uid) {
                        exists = true;
                        break;
                    }
                }

                if (!exists)
                    iterator.remove();
            }

        }

        DebugLog.release();

        // One probe is reused with only uid set. Whether contains finds a match depends on how
        // AppEntry.equals compares entries.
        AppEntry probe = new AppEntry();
        Iterator _iterator = runningTasks.iterator();
        while (_iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo task = (ActivityManager.RunningAppProcessInfo) _iterator.next();
            // Processes on the listed set, and names ending in ".fm", are never cached.
            if (ProcListPrefs.isListed(context, task.processName))
                continue;
            if (task.processName.endsWith(".fm"))
                continue;

            probe.uid = task.uid;

            if (!NewInstallScanner.runningAppCache.contains(probe)) {
                AppEntry app = new AppEntry();
                try {
                    app.flags = task.importance;
                    app.processName = task.processName;
                    app.uid = task.uid;
                    app.pid = task.pid;

                    // Only the first package of the process is examined. If a lookup throws, the
                    // exception is printed, and the partly filled entry is still cached below.
                    app.packageName = task.pkgList[0];
                    ApplicationInfo application = packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA);
                    // Flag values: a launcher process gets 2 if system, otherwise 1. A
                    // non-launcher process gets 4 if system. A non-system app still gets 1 if its
                    // package has its own launcher activity, else 4. Example: a non-system app
                    // whose launcher activity runs in a differently named process gets 1 through
                    // the package query.
                    if(NewInstallScanner.getLauncherActivities(context).containsKey(application.processName)){
                        if (SystemAppUtil.isSystemApp(application)) {
                            app.riskLevel.setFlags(2);
                        } else {
                            app.riskLevel.setFlags(1);
                        }
                    }else{
                        if (SystemAppUtil.isSystemApp(application)) {
                            app.riskLevel.setFlags(4);
                        } else {
                            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                            mainIntent.setPackage(application.packageName);
                            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(mainIntent, 0);
                            if (launchers != null && launchers.size() > 0) {
                                app.riskLevel.setFlags(1);
                            } else {
                                app.riskLevel.setFlags(4);
                            }
                        }
                    }
                    PackageManager manager = context.getPackageManager();
                    // Granted INTERNET and RECEIVE_BOOT_COMPLETED permissions are stored as names,
                    // so a FilterTarget packageName can select by permission.
                    if (manager.checkPermission(android.Manifest.permission.INTERNET, application.packageName) == PackageManager.PERMISSION_GRANTED) {
                        app.riskLevel.addName(android.Manifest.permission.INTERNET);
                    }
                    if (manager.checkPermission(android.Manifest.permission.RECEIVE_BOOT_COMPLETED, application.packageName) == PackageManager.PERMISSION_GRANTED) {
                        app.riskLevel.addName(android.Manifest.permission.RECEIVE_BOOT_COMPLETED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NewInstallScanner.runningAppCache.add(app);
            }
        }

        ArrayList apps = new ArrayList();

        if (filter != null) {
            AppEntry current;
            // A null context leaves current null, and the packageName comparison below then needs
            // a non-null current.
            if (context == null) {
                current = null;
            } else {
                if (AppHolder.currentApp == null) {
                    AppHolder.currentApp = new AppEntry(context.getPackageName());
                }
                current = AppHolder.currentApp;
            }
            boolean hasCurrent = false;

            DebugLog.release();
            // The filter runs over a shallow copy of the cache.
            ArrayList<AppEntry> tmp = (ArrayList<AppEntry>) NewInstallScanner.runningAppCache.clone();
            for (AppEntry _app : tmp) {
                if (_app.riskLevel.matches(filter)) {
                    if (_app.packageName.equals(current.packageName)) {
                        hasCurrent = true;
                        current = _app;
                    } else {
                        apps.add(_app);
                    }
                }
            }

            // Sorting happens before this app's own entry is appended, so that entry stays last
            // whatever its label.
            Collections.sort(apps, new LocalizedAppComparator(context));

            // this application itself always goes last
            if (hasCurrent)
                apps.add(current);

        } else {
            // An unfiltered call returns a shallow copy in cache order, including this app's own
            // entry.
            apps = (ArrayList) NewInstallScanner.runningAppCache.clone();
        }

        return apps;
    }

    /**
     * Static and synchronized, so concurrent callers build the table only once. Entries without
     * activityInfo or processName are skipped. A later activity in the same process overwrites an
     * earlier one.
     */
    private static synchronized Hashtable getLauncherActivities(Context context) {
        if (NewInstallScanner.launcherActivities == null) {
            Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(launchIntent, 0);
            NewInstallScanner.launcherActivities = new Hashtable();

            for (ResolveInfo resolveInfo : launchers) {
                if (resolveInfo.activityInfo == null)
                    continue;
                if (resolveInfo.activityInfo.processName == null)
                    continue;
                NewInstallScanner.launcherActivities.put(resolveInfo.activityInfo.processName, resolveInfo);
            }

        }

        return NewInstallScanner.launcherActivities;
    }

    /**
     * Keeps pending package names in newinstallapk, one per line. A name already present, compared
     * case-insensitively, is not added again. Example: with nothing stored, split yields one empty
     * segment, so the name is appended and the value becomes "\ncom.a".
     */
    public static void recordNewInstall(Context context, String appName) {
        int i = 0;
        PrefsStore ms = PrefsRegistry.getInstance(context).mainPrefs;
        String newinstall = ms.getString(PrefKey.newinstallapk);
        String[] _newinstall = newinstall.split("\n");
        if (_newinstall.length > 0) {
            for (i = 0; i < _newinstall.length; i++) {
                if (!TextUtils.isEmpty(_newinstall[i]))
                    if (_newinstall[i].equalsIgnoreCase(appName)) {
                        return;
                    }
            }
            String str = ms.getString(PrefKey.newinstallapk);
            str += "\n" + appName;
            ms.putString(PrefKey.newinstallapk, str);
        } else {
            ms.putString(PrefKey.newinstallapk, appName);
        }
    }

    /**
     * Stops the scan thread, if any, and cancels every pending task tagged with lock.
     */
    public final void stopScanThread() {

        if (scanThread != null)
            scanThread.stop();
        if (handler != null)
            handler.removeCallbacksAndMessages(lock);

    }

    /**
     * handler must already exist; restartScan creates it. The CloudStopTask is tagged with lock,
     * so stopScanThread or restartScan can cancel it within the 5000 ms.
     */
    @Override
    public final void onCloudDone(int result) {
        handler.postAtTime(new CloudStopTask(this), this.lock, SystemClock.uptimeMillis() + 5000l);

        if (result != 0) {
            this.cloudSucceeded = false;

        }
        DebugLog.debug("MainService", "newInstall onScanCloudDone " + result);

    }

    /**
     * Does nothing while ScanState.paused is set. Otherwise it cancels tagged tasks, destroys the
     * current scanner and posts a ScanRestartTask one second later.
     */
    public final void restartScan() {

        this.retryCount = 0;
        if (this.handler == null)
            this.handler = new Handler();

        if (ScanState.paused)
            return;

        // Cancelling first keeps an earlier pending restart or cloud stop from running against the
        // new scan.
        handler.removeCallbacksAndMessages(lock);

        this.retryCount++;

        if (scanner != null) {
            scanner.destroy();
            scanner = null;
        }

        if (retryCount > 3) {
            this.retryCount = 0;
            return;
        }

        handler.postAtTime(new ScanRestartTask(this), lock, SystemClock.uptimeMillis() + 1000l);

    }

    @Override
    public final void onScanBegin() {

        this.cloudSucceeded = true;
        DebugLog.debug("MainService", "newInstall onScanBegin");
    }

    @Override
    public final void onScanCloud() {
        DebugLog.debug("MainService", "newInstall onScanCloud");
    }

    @Override
    public final void onScanEnd() {
        NewInstallScanner.newVirusCount = 0;

            if (scanner == null) {
                return;
            }
            ArrayList list = scanner.apkList;
            PackageManager pm = appContext.getPackageManager();

            // A package counts as dangerous with a non-empty virus name or security "10". A
            // package removed mid-scan still counts and the loop goes on to later entries.
            for (int i = 0; i < list.size(); ++i) {
                ApkInfo apkInfo = (ApkInfo) list.get(i);
                String packageName = apkInfo.getApkName();
                if ((apkInfo.getVirusName() != null && apkInfo.getVirusName().length() > 0) || ("10".equalsIgnoreCase(apkInfo.getSecurity()))) {
                    AntivirusUtils.addDangerousPackage(appContext, packageName, apkInfo.getAlias(), apkInfo.getVirusName());
                    try {
                        pm.getApplicationInfo(packageName, 1).loadLabel(pm);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    NewInstallScanner.newVirusCount = NewInstallScanner.newVirusCount + 1;
                }
            }

        // Runs whether or not dangerous packages were found, but only when no cloud result was
        // non-zero. After a cloud failure the list is kept, so the packages are scanned again.
        if (this.cloudSucceeded) {
            // Clear App records to prevent from scan it next time.
            PrefsRegistry.getInstance(appContext).mainPrefs.putString(PrefKey.newinstallapk, "");
        }

        if (this.handler == null)
            this.handler = new Handler();

        // When dangerous packages were found, scanner is kept and not destroyed. Example duration:
        // startTime 10000 and endTime 73500 give 63 seconds, because integer division truncates.
        if (NewInstallScanner.newVirusCount <= 0) {
            NewInstallScanner.lastScanList = scanner.resultList;
            NewInstallScanner.lastScanResults = scanner.apkList;
            NewInstallScanner.lastCloudSteps = cloudStepCount;
            this.endTime = System.currentTimeMillis();
            NewInstallScanner.scanDurationSeconds = (int) ((this.endTime - this.startTime) / 1000);
            // destroy resources
            scanner.destroy();
            scanner = null;
        }

        // Cleared in every case that gets past the null-scanner check.
        ScanState.paused = false;
        DebugLog.debug("MainService", "newInstall onScanEnd");
    }

    @Override
    public final void onCloudStep() {
        NewInstallScanner.cloudStepCount = NewInstallScanner.cloudStepCount + 1;
    }

}
