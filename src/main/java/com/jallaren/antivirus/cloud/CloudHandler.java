/*
 * Runs a cloud scan on a background thread. It collects app details (all installed packages, a
 * supplied list, or the apps found under a path), adds device values and sends the request through
 * RequestTask. The reply comes back in onResponse, which decodes the body, parses it into a
 * CloudResponse and records flagged apps in the "viruslog" preference and in VirusDatabase.
 * Progress and completion go to a ProgressListener and an optional Handler. start() must be called
 * first, because it sets the listener, task type and handler that run() and the callbacks read,
 * and the static enabled flag is checked between steps so clearing it stops further work.
 */
package com.jallaren.antivirus.cloud;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jallaren.antivirus.http.HttpRequest;
import com.jallaren.antivirus.http.HttpResponse2;
import com.jallaren.antivirus.http.HttpUtil;
import com.jallaren.antivirus.http.RequestTask;
import com.jallaren.antivirus.http.ResponseListener;
import com.jallaren.antivirus.callback.ProgressListener;
import com.jallaren.antivirus.cloud.response.CloudResponse;
import com.jallaren.antivirus.cloud.response.RequestBuilder;
import com.jallaren.antivirus.apps.AntivirusUtils;
import com.jallaren.antivirus.apps.DeviceInfo;
import com.jallaren.antivirus.database.VirusDatabase;
import com.jallaren.antivirus.scan2.AppInfoLoader;
import com.jallaren.antivirus.support.DebugLog;
import com.jallaren.antivirus.support.FeatureFlag;
import com.jallaren.antivirus.support.PrefsRegistry;
import com.jallaren.antivirus.support.ProxyResolver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * RequestTask calls this class back through the ResponseListener methods, and start() runs it as a
 * Runnable on its own worker thread.
 */
public final class CloudHandler implements ResponseListener, Runnable {

    /**
     * Checked before most steps. Clearing it ends scanInstalledApps with a partial list, makes
     * onResponse ignore replies and stops onFinished from notifying the listener.
     */
    public static boolean enabled = true;
    /**
     * This class only ever clears this flag, after a type 0 or 5 reply is handled or after
     * onFailure.
     */
    public static boolean running;
    /**
     * Created by the first getInstance call, so the context passed then is the one kept for every
     * later scan.
     */
    private static CloudHandler instance = null;
    private ArrayList appList;
    public ArrayList pendingItems;
    /**
     * Filled by task 0. recordVirusLog matches server ids against it and returns false when it is
     * still null.
     */
    ArrayList installedApps;
    byte[] cachedBytes = null;
    File file = null;
    BufferedInputStream fileStream = null;
    final String manifestName;
    final String metaInfDir;
    private boolean alreadyLogged;
    private String serverUrl;
    private CloudResponse result;
    private VirusDatabase scanner;
    private Handler handler;
    private boolean notifyListener = true;
    private ApkInfo virusApp;
    private String dbVersion;
    private String unusedText;
    private String scanTime;
    /**
     * Rows built for flagged apps, one HashMap each, recreated for every parsed reply before
     * recordVirusLog adds to it.
     */
    private ArrayList results;
    /**
     * Starts at -1, becomes 1 when a task 0 request is built, 2 while a reply is parsed, then 7 if
     * recordVirusLog saw flagged apps or 8 if not.
     */
    private int state = -1;
    private int retries = 0;
    /**
     * 1 after a delayed start and 0 after a normal one. start() uses it to decide whether a live
     * worker is replaced or the new request is dropped.
     */
    private int workMode;
    /**
     * Selects the branch in run(): 0 scans installed apps, 5 sends appList, and 6 loads apps from
     * scanPath.
     */
    private int taskType;
    private String scanPath;
    private byte[] dataBytes;
    private ProgressListener listener = null;
    private Context context = null;
    private Thread worker = null;

    private CloudHandler(Context context) {
        manifestName = "AndroidManifest.xml";
        metaInfDir = "META-INF";
        alreadyLogged = false;
        serverUrl = context.getString(com.alrinor.xsg.R.string.scan_cloud_url);
        scanner = null;
        dbVersion = "";
        unusedText = "";
        scanTime = "";
        workMode = -1;
        dataBytes = null;
        scanPath = null;
        installedApps = null;
        results = null;
        pendingItems = new ArrayList();
        this.context = context;
    }

    public static CloudHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CloudHandler(context);
        }
        return instance;
    }

    /**
     * Creates the file if needed and overwrites its contents with buf. If creation fails it
     * returns without writing, and write errors are only printed.
     */
    public static void writeFileTXT(String name, byte[] buf) {
        String mName = name;
        byte[] mBuff = buf;
        java.io.File f = new java.io.File(mName);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (java.io.IOException e) {
                e.printStackTrace();
                return;
            }
        }
        java.io.FileOutputStream out = null;

        try {
            out = new java.io.FileOutputStream(f);
            out.write(mBuff);
            out.close();
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the result rows for a parsed reply. Each server-side security APK is matched to an
     * installed app by numeric id, so a server id "3" picks the installed entry whose id was set
     * to "3" by scanInstalledApps. A non-numeric id throws out to onResponse's catch. Returns true
     * whenever the reply lists at least one security APK, even if none match, and false when
     * installedApps is null or the list is empty.
     */
    private boolean recordVirusLog(CloudResponse virusContents) {
        boolean isGetData = false;
        CloudResponse response = virusContents;
        SharedPreferences sp = context.getSharedPreferences("neqin_virus", 0);
        // The do/while(true) with a break on every path runs its body at most once and serves as a
        // jump-out block.
        do {
            if (installedApps == null) {
                break;
            }
            SharedPreferences.Editor editor = sp.edit();
            // The log is wiped and committed before the loop, so afterwards it holds only aliases
            // from this reply.
            editor.remove("viruslog").commit();
            if (response.getSecurityApks().size() > 0) {
                ArrayList securityApks = response.getSecurityApks();
                for (Object latestAPKs : securityApks) {
                    ApkInfo localApk = null;
                    ApkInfo latestApk = (ApkInfo) latestAPKs;
                    java.util.HashMap item = new java.util.HashMap();
                    int j = installedApps.size();
                    int i;
                    for (i = 0; i < j; i++) {
                        if (Integer.parseInt(((ApkInfo) installedApps.get(i)).getId()) == Integer.parseInt(latestApk.getId())) {
                            localApk = (ApkInfo) installedApps.get(i);
                            break;
                        }
                    }

                    // Server entries with no installed match add no row and no database record.
                    if (localApk == null)
                        continue;
                    // The signature is first taken from a file in the app's files directory named
                    // after the server-side package name. It falls back to the certificate inside
                    // the local APK.
                    byte[] certFile = readFile((new StringBuilder()).append(context.getFilesDir().getAbsolutePath()).append("/").append(latestApk.getApkName()).toString());
                    if (certFile != null && certFile.length > 0)
                        localApk.setRsa(readFile((new StringBuilder()).append(context.getFilesDir().getAbsolutePath()).append("/").append(latestApk.getApkName()).toString()));
                    else {
                        String alias = localApk.getAlias();
                        getCertPath();
                        localApk.setRsa(readCertificate(alias, ".RSA"));
                    }
                    item.put("title", localApk.getOwner());
                    item.put("desc", latestApk.getAdvice());
                    item.put("checked", Boolean.valueOf(true));
                    item.put("icon", loadAppIcon(localApk.getApkName()));
                    item.put("packagename", localApk.getApkName());
                    item.put("path", localApk.getAlias());
                    StringBuffer virusListStr = new StringBuffer();
                    String value = sp.getString("viruslog", "");
                    // With an empty log, split gives a single empty string, so the alias
                    // comparison below simply finds nothing.
                    String[] saveds = value.split("\n");
                    // Reset for each app so the duplicate check only reflects the current alias.
                    alreadyLogged = false;
                    if (saveds.length > 0) {
                        for (i = 0; i < saveds.length; i++) {
                            if (localApk.getAlias().trim().equals(saveds[i].trim()))
                                alreadyLogged = true;
                        }

                    }
                    if (!alreadyLogged) {
                        // Each alias is added after a newline. After two apps the log reads
                        // "\n/a.apk\n/b.apk", and re-splitting it gives "", "/a.apk", "/b.apk".
                        virusListStr.append((new StringBuilder(String.valueOf(value))).append("\n").append(localApk.getAlias()).toString());
                        editor.putString("viruslog", virusListStr.toString());
                        editor.commit();
                    }
                    // The database is opened and closed once per flagged app. A record is only
                    // inserted when the package/signature pair is not already known.
                    scanner = new VirusDatabase(context);
                    if (!scanner.isVirusSignature(localApk.getApkName(), localApk.getRsa())) {
                        scanner.insertVirus(localApk);
                    }
                    scanner.close();
                    // results must already exist; onResponse creates it just before calling this
                    // method.
                    results.add(item);
                    scanner = null;
                }

                isGetData = true;
                break;
            }
            if (scanner != null)
                scanner.close();
            break;
        } while (true);
        return isGetData;
    }

    /**
     * Reads the first APK entry whose name ends with the given suffix. For ".RSA" (matched
     * case-insensitively) it then tries ".DSA", and it returns null when neither is found or the
     * read fails.
     */
    public static byte[] readCertificate(String path, String type) {
        byte[] signatue = ZipUtil.readZipEntryBySuffix(path, type);
        if (signatue == null) {
            if (type.equalsIgnoreCase(".RSA")) {
                signatue = ZipUtil.readZipEntryBySuffix(path, ".DSA");
            }
        }
        return signatue;
    }

    private String getCertPath() {
        return (new StringBuilder()).append(context.getFilesDir()).append("/xml/").append("META-INF/CERT.RSA").toString();
    }

    /**
     * Formats the file's last-modified time as yyyy-MM-dd in the default time zone. A missing file
     * has lastModified 0, so it yields the epoch date. If re-parsing the formatted text fails,
     * today's date is used instead.
     */
    public static String getFileDate(String path) {
        String temp_date;
        java.io.File file1 = new java.io.File(path);
        java.text.SimpleDateFormat date1 = new java.text.SimpleDateFormat("yyyy-MM-dd");
        temp_date = date1.format(new java.util.Date(file1.lastModified()));
        try {
            date1.parse(temp_date);
        } catch (java.text.ParseException e) {
            temp_date = date1.format(new java.util.Date());
            e.printStackTrace();
        }
        return temp_date;
    }

    /**
     * True when any active network is reported. Its connected state is not checked.
     */
    private static boolean isNetworkAvailable(Context context) {
        android.net.ConnectivityManager conn = (android.net.ConnectivityManager) context.getSystemService("connectivity");
        android.net.NetworkInfo info = conn.getActiveNetworkInfo();
        return info != null;
    }

    /**
     * ClientVersion falls back to the default shown when the preference is unset.
     * isAllowInstallOther is true when the secure setting is nonzero, and isRootPower is always
     * sent as false.
     */
    private ContentValues buildDeviceValues() {
        ContentValues headers = new ContentValues();
        headers.put("IMEI", AntivirusUtils.getDeviceId(context));
        headers.put("IMSI", AntivirusUtils.getSubscriberId(context));
        headers.put("ClientVersion", PrefsRegistry.getInstance(context).imPrefs.getStringOrDefault(FeatureFlag.virusDBVer, "2011100101"));
        headers.put("UID", AntivirusUtils.getUid(context));
        headers.put("isAllowInstallOther", android.provider.Settings.Secure.getInt(context.getContentResolver(), "install_non_market_apps", 0) != 0);
        headers.put("isRootPower", Boolean.valueOf(false));
        return headers;
    }

    /**
     * Returns null when the file is missing or an IOException occurs. Otherwise it fills an array
     * sized to the file length, cast to int, with a single read call.
     */
    public static byte[] readFile(String path) {
        try {
            BufferedInputStream in = null;
            java.io.File file1 = new File(path);
            byte fileBytes[];
            if (file1.exists()) {
                in = new BufferedInputStream(new FileInputStream(file1), 4096);
                int size = (int) file1.length();
                fileBytes = new byte[size];
                in.read(fileBytes, 0, size);
                in.close();
            } else {
                fileBytes = null;
            }
            return fileBytes;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the package is not found. Otherwise it returns a bitmap built at the
     * icon's intrinsic size and scaled by 50/width and 50/height, so a 72x72 icon gets a factor of
     * about 0.694 and comes out at 50x50, with the drawable drawn into bounds 0..50.
     */
    private Object loadAppIcon(String app) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pinfo;
        try {
            pinfo = pm.getPackageInfo(app, 1);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        Drawable drawable = pinfo.applicationInfo.loadIcon(pm);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() == PixelFormat.OPAQUE ? android.graphics.Bitmap.Config.RGB_565 : android.graphics.Bitmap.Config.ARGB_8888);
        // scale the icon to 50x50
        float width = 50F / (float) bitmap.getWidth();
        float height = 50F / (float) bitmap.getHeight();
        Matrix m = new Matrix();
        m.reset();
        m.setScale(width, height);
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        Canvas localCanvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, 50, 50);
        drawable.draw(localCanvas);
        return bitmap;
    }

    /**
     * The listener must have been set by start(), and it is only told when enabled is still true.
     */
    private void onFinished() {
        if (enabled) {
            this.listener.onFinish();
        }
    }

    @Override
    public final void onFailure() {
        onFinished();
        running = false;
    }

    /**
     * A null response reports progress 0x3e9 and finishes. Otherwise the body, if any, is decoded
     * with PacketCodec and the reply is handled by its type: 0 and 5 are handled and any other
     * type is ignored.
     */
    @Override
    public final void onResponse(HttpResponse2 response) {
        if(enabled){
            if(response == null){
                DebugLog.release();
                this.listener.onProgress(0x3e9);
                onFinished();
                return;
            }
            byte[] cipherData = null;
            if(response.getBody() != null)
                cipherData = PacketCodec.decode(response.getBody());
            switch(response.getType()) {
                default:
                    break;
                case 0: if(enabled){
                    try {
                        if(cipherData != null) {
                            String temp = new String(cipherData, "utf-8");
                        }
                    }
                    catch(UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try{
                        // A null decoded body finishes without a progress report, but the handler
                        // below still gets message 5.
                        if(cipherData == null) {
                            onFinished();
                        } else if(enabled) {
                            state = 2;
                            result = new CloudResponse(cipherData, context);
                            virusApp = result.latestApk;
                            dbVersion = result.getDescription();
                            scanTime = result.getNeedFlag();
                            results = new ArrayList<>();
                            // recordVirusLog decides between the final states 7 and 8.
                            if(recordVirusLog(result))
                                state = 7;
                            else
                                state = 8;
                            if(notifyListener)
                                listener.onProgress(0x3e8);
                        }
                        // Message 5 is sent after both the null-body path and the parsed path.
                        if(handler != null) {
                            Message msg = new Message();
                            msg.what = 5;
                            msg.obj = new String("");
                            handler.sendMessage(msg);
                        }
                    } catch(Exception inner_ex) {
                        onFinished();
                        DebugLog.release();
                        listener.onProgress(0x3e9);
                        if(handler != null)
                        {
                            android.os.Message msg = new Message();
                            msg.what = 9;
                            handler.sendMessage(msg);
                        }
                    }
                    // Cleared whether parsing succeeded or failed.
                    running = false;
                }
                    break;
                case 5:
                    if(enabled)
                    {
                        try {
                            if(cipherData != null) {
                                String temp = new String(cipherData, "utf-8");
                            }
                        }
                        catch(UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        try {
                            if(cipherData == null) {
                                onFinished();
                            } else if(enabled) {
                                state = 2;
                                result = new CloudResponse(cipherData, context);
                                // The force-save flag is set before recordVirusLog runs and
                                // cleared in both branches below, but only inside the
                                // notifyListener check.
                                result.setForceSave(true);
                                virusApp = result.latestApk;
                                dbVersion = result.getDescription();
                                scanTime = result.getNeedFlag();
                                results = new ArrayList<>();
                                if(recordVirusLog(result))
                                    state = 7;
                                else
                                    state = 8;
                                // A detectDesc of "200" reports 1500; anything else, including
                                // null, reports 1501.
                                if(notifyListener)
                                    if(result.detectDesc != null && result.detectDesc.equals("200"))
                                    {
                                        listener.onProgress(1500);
                                        result.setForceSave(false);
                                    } else
                                    {
                                        result.setForceSave(false);
                                        listener.onProgress(1501);
                                    }
                            }
                        }
                        catch(Exception inner_ex) {
                            onFinished();
                            DebugLog.release();
                            inner_ex.toString();
                            DebugLog.release();
                            listener.onProgress(0x3e9);
                        }
                        running = false;
                    }
                    break;
            }
        }
    }

    public final void setScanPath(String path) {
        // Read by task 6 to find the apps to send.
        scanPath = path;
    }

    public final void setAppList(ArrayList listFile) {
        // Sent by task 5 instead of the installed-app list.
        appList = listFile;
    }

    @Override
    protected final void finalize()
            throws Throwable {
        super.finalize();
        appList = null;
        installedApps = null;
        results = null;
        pendingItems = null;
    }

    /**
     * Each task builds a request from the device values and an app list, then hands it to
     * RequestTask, which replies through onResponse or onFailure. Any exception while building or
     * sending finishes and reports 0x3e9.
     */
    @Override
    public final void run() {
        HttpRequest request;
        try {
        switch (taskType) {
            case 0:
                // Installed apps are scanned before the network check. Without a network the scan
                // finishes without sending, and the cloud scan state is still set to true.
                installedApps = scanInstalledApps();
                if(enabled)
                {
                    Log.e("CloudHandler", "checkNet(mContext)" + isNetworkAvailable(context));
                    if(!isNetworkAvailable(context))
                        onFinished();
                    else {
                        state = 1;
                        System.gc();
                        byte[] data = (new RequestBuilder(buildDeviceValues(), installedApps, context)).buildRequest();
                        if(enabled){
                            HttpRequest request2 = new HttpRequest();
                            request2.setWifiConnected(HttpUtil.isWifiConnected(context));
                            request2.markCompleted();
                            request2.setBody(data);
                            request2.setUrl(serverUrl);
                            Log.e("CloudHandler", (new StringBuilder()).append("CLOUD_SERVER_URL=").append(serverUrl).toString());
                            request2.setProxy(ProxyResolver.getProxy(context));
                            request2.setType(0);
                            // enabled is checked again before each step, so clearing it while the
                            // request is being built means nothing is sent.
                            if(enabled)
                                RequestTask.getInstance().start2(this, request2, context);
                        }
                    }
                }
                AntivirusUtils.setCloudScanState(context, Boolean.valueOf(true));
                break;
            // There is no network check here, and the request type is 0, so the reply goes through
            // the type 0 path. That path matches against installedApps, which is null unless task
            // 0 has run, giving state 8.
            case 5:
                byte[] data5 = new RequestBuilder(buildDeviceValues(), appList, context).buildRequest();
                request = new HttpRequest();
                request.setWifiConnected(HttpUtil.isWifiConnected(context));
                request.markCompleted();
                request.setBody(data5);
                request.setUrl(serverUrl);
                request.setProxy(ProxyResolver.getProxy(context));
                request.setType(0);
                RequestTask.getInstance().start2(this, request, context);
                AntivirusUtils.setCloudScanState(context, Boolean.valueOf(true));
                break;
            // Changes the shared DeviceInfo mode before loading apps from scanPath. The request
            // type is 5, so the reply takes the force-save path, and the cloud scan state is not
            // updated.
            case 6:
                DeviceInfo.modeDefault = DeviceInfo.modeMax;
                ArrayList list = AppInfoLoader.getAppInfos(context, scanPath);
                byte[] data6 = new RequestBuilder(buildDeviceValues(), list, context).buildRequest();
                request = new HttpRequest();
                request.setWifiConnected(HttpUtil.isWifiConnected(context));
                request.markCompleted();
                request.setBody(data6);
                request.setUrl(serverUrl);
                request.setProxy(ProxyResolver.getProxy(context));
                request.setType(5);
                RequestTask.getInstance().start2(this, request, context);
                break;
        }
        } catch (IllegalStateException ex) {
            onFinished();
            DebugLog.release();
            listener.onProgress(0x3e9);
            ex.printStackTrace();
        } catch (IOException ex) {
            onFinished();
            DebugLog.release();
            listener.onProgress(0x3e9);
            ex.printStackTrace();
        } catch (Exception ex) {
            onFinished();
            DebugLog.release();
            listener.onProgress(0x3e9);
            ex.printStackTrace();
        }
    }

    /**
     * Listener, task type and handler are replaced before any early return. A delayed call always
     * interrupts and replaces an existing worker. A normal call replaces a live worker started
     * normally, but returns without starting one if the live worker was started delayed. A dead
     * worker is simply replaced.
     */
    public final void start(ProgressListener listener, int action, Handler handler, boolean delayed) {
        this.listener = listener;
        taskType = action;
        this.handler = handler;
        if (worker != null) {
            if (delayed) {
                worker.interrupt();
                worker = null;
            } else
                if (worker.isAlive()) {
                    switch (workMode) {
                        case 0:
                            worker.interrupt();
                            worker = null;
                            break;
                        case 1:
                            return;
                    }
                }
        }
        if (delayed)
            workMode = 1;
        else
            workMode = 0;
        worker = new Thread(this);
        worker.start();
    }

    /**
     * Does the same as getFileDate but also keeps the File in the shared file field.
     */
    private String fileDateOf(String path) {
        String temp_date;
        file = new File(path);
        SimpleDateFormat date1 = new SimpleDateFormat("yyyy-MM-dd");
        temp_date = date1.format(new Date(file.lastModified()));
        try {
            date1.parse(temp_date);
        } catch (ParseException e) {
            temp_date = date1.format(new Date());
            e.printStackTrace();
        }
        return temp_date;
    }

    /**
     * Walks the installed packages and re-reads each one with its signatures to build an ApkInfo.
     * The fields are: sequential id, label, package name, source path, modification date in the
     * hash field, raw AndroidManifest.xml bytes, and a signature from the files directory or the
     * APK. A package that throws is printed and skipped, so ids can have gaps: if package 2 fails
     * after getting its id, the list holds ids 0, 1 and 3. The method returns early with a partial
     * list when enabled is cleared.
     */
    private ArrayList scanInstalledApps() {
        int appCounter = 0;
        ArrayList list = null;
        PackageManager pm = context.getPackageManager();
        List packages = pm.getInstalledPackages(0);
        list = new ArrayList();
        StringBuffer sb1 = new StringBuffer();
        int j = packages.size();
        int i = 0;
        do {
            if (i >= j || !enabled)
            {
                return list;
            }
            PackageInfo pinfo = (PackageInfo) packages.get(i);
            ApkInfo apk = new ApkInfo();
            try {
                pinfo = pm.getPackageInfo(pinfo.packageName, PackageManager.GET_SIGNATURES);
                DebugLog.debug("CloudHandler", "上传包括rom程序的信息");
                // the id counter advances once the package info is read, even if a later step fails
                int k = appCounter;
                appCounter = k + 1;
                apk.setId((new StringBuilder()).append(k).toString());
                apk.setOwner(pinfo.applicationInfo.loadLabel(pm).toString());
                apk.setApkName(pinfo.packageName);
                apk.setAlias(pinfo.applicationInfo.publicSourceDir);
                apk.setHash(fileDateOf(pinfo.applicationInfo.publicSourceDir));
                
                String path = apk.getAlias();
                String local = (new StringBuilder()).append(context.getFilesDir()).append("/xml/").toString();
                // Receives null when the APK has no readable AndroidManifest.xml entry.
                apk.setIconBytes(ZipUtil.readZipEntry(path, "AndroidManifest.xml"));
                byte[] buf = readFile((new StringBuilder()).append(context.getFilesDir().getAbsolutePath()).append("/").append(apk.getApkName()).toString());
                if (buf != null && buf.length > 0) {
                    apk.setRsa(readFile((new StringBuilder()).append(context.getFilesDir().getAbsolutePath()).append("/").append(apk.getApkName()).toString()));
                } else {
                    String alias = apk.getAlias();
                    getCertPath();
                    apk.setRsa(readCertificate(alias, ".RSA"));
                }
                list.add(apk);
                sb1.insert(0, (new StringBuilder(String.valueOf(pinfo.applicationInfo.loadLabel(pm).toString()))).append("\n").toString());
                Bundle data2 = new Bundle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;
        } while (true);
    }
}
