/*
 * Thin wrapper over one private SharedPreferences file. Keys go through toString, so enum keys are
 * stored under their names. Missing strings read as "". Writes commit synchronously on the calling
 * thread.
 */
package com.jallaren.antivirus.support;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
    private SharedPreferences prefs;

    public PrefsStore(Context ctx, String name) {
        prefs = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public final Boolean getBoolean(Object key, Boolean def) {
        // The Boolean default is unboxed, so a null def throws NullPointerException.
        return prefs.getBoolean(key.toString(), def);
    }

    public final String getString(Object key) {
        return this.getStringOrDefault(key, "");
    }

    public final String getStringOrDefault(Object key, String def) {
        return prefs.getString(key.toString(), def);
    }

    public final void putBoolean(Object key, Boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key.toString(), value);
        // commit writes to disk before returning, so readers in the same process see the value at
        // once.
        editor.commit();
    }

    public final void putString(Object key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key.toString(), value);
        editor.commit();
    }
}
