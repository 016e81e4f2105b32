/*
 * Process-wide singleton holding one PrefsStore per SharedPreferences file. All are opened when
 * getInstance is first called. The instance keeps the application context, so later calls reuse
 * the same stores whatever context they pass. mainPrefs holds the newinstallapk list that the
 * install receiver, the delayed check and the scanner share.
 */
package com.jallaren.antivirus.support;

import android.content.Context;

public final class PrefsRegistry {
    private Context appContext;
    public final PrefsStore mainPrefs;
    public final PrefsStore antiLostPrefs;
    public final PrefsStore contactPrefs;
    public final PrefsStore imPrefs;
    public final PrefsStore trafficPrefs;
    public final PrefsStore settingPrefs;
    public final PrefsStore strategyPrefs;
    public final PrefsStore cloudLogPrefs;
    public final PrefsStore defaultPrefs;

    private static PrefsRegistry instance = null;

    private PrefsRegistry(Context context) {
        this.appContext = context;
        this.mainPrefs = new PrefsStore(context, "jallaren");
        this.antiLostPrefs = new PrefsStore(context, "nq_antilost");
        this.contactPrefs = new PrefsStore(context, "nq_contact");
        this.imPrefs = new PrefsStore(context, "imconfig");
        this.trafficPrefs = new PrefsStore(context, "trafficstats");
        this.settingPrefs = new PrefsStore(context, "setting_tag");
        this.strategyPrefs = new PrefsStore(context, "freestrategies");
        //CloudPassageLog
        this.cloudLogPrefs = new PrefsStore(context, "CloudPassageLog");
        // Default SharedPreferences
        this.defaultPrefs = new PrefsStore(context, "default");
    }

    /**
     * Get instance, synchronized
     *
     * @param context any context; its application context is kept
     * @return Instance of PrefsRegistry
     */
    public static synchronized PrefsRegistry getInstance(Context context) {
        if (instance == null) {
            // Taking the application context keeps the singleton from holding a short-lived
            // component such as an Activity.
            instance = new PrefsRegistry(context.getApplicationContext());
        }
        return instance;
    }
}
