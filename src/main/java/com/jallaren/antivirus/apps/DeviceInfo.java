/*
 * Static device and client attributes captured once, when the class loads. The channel id copies
 * AppInfo.productId, the Build fields describe the device, and the language and time-zone values
 * come from AntivirusUtils, so later locale or zone changes are not reflected.
 */
package com.jallaren.antivirus.apps;

import android.os.Build;

public final class DeviceInfo {

    public static final String channelId = AppInfo.productId;
    public static final String model = Build.MODEL;
    public static final String osVersion = Build.VERSION.RELEASE;
    public static final String display = Build.DISPLAY;
    public static final String language = AntivirusUtils.getLanguageCode();
    public static final String timeZoneOffset = AntivirusUtils.getTimeZoneOffset();

    /** default timeout: ms */
    public static int timeoutMs = 30 * 1000;

    public static int modeDefault = 1;
    public static int modeAuto = 1;
    public static int modeManual = 2;
    public static int modeSilent = 3;
    public static int modeMax = 6;
}
