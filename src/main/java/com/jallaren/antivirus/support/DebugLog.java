/*
 * debug writes to Logcat only when debugEnabled equals "y", ignoring case; it starts as "n". The
 * other methods are empty.
 */
package com.jallaren.antivirus.support;

import android.text.TextUtils;
import android.util.Log;

public final class DebugLog {

    private static boolean initialized = false;
    private static String debugEnabled = "n";

    public static void reset()
    {
    }

    public static void debug(String s, String s1)
    {
        if (debugEnabled.equalsIgnoreCase("y"))
            if(TextUtils.isEmpty(s))
                Log.d("nqav",s1);
            else
                Log.d(s,s1);
    }
    
    public static void flush()
    {
    }

    public static void release()
    {
    }

    public static void info()
    {
    }


}
