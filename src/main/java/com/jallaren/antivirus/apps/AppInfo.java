/*
 * Holds the fixed client version string and product id, assigned once.
 */
package com.jallaren.antivirus.apps;

public final class AppInfo {

    public static final String version;
    public static final String productId;

    static {
        version = "1.0.00.36";
        productId = "20001";
    }
}
