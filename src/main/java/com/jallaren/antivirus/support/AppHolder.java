package com.jallaren.antivirus.support;

import com.jallaren.antivirus.model.AppEntry;

/**
 * Hold current application.
 */
public final class AppHolder {
    /**
     * Current application be hold here.
     */
    public static AppEntry currentApp = null;
}
