/*
 * Tests ApplicationInfo.FLAG_SYSTEM, bit value 1, either on given info or by looking up a package
 * name.
 */
package com.jallaren.antivirus.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class SystemAppUtil {
    public static boolean isSystemApp(ApplicationInfo applicationinfo) {
        return (applicationinfo.flags & 1) == 1;
    }

    public static boolean isSystemPackage(String packageName, Context context) {
        boolean flag = true;
        int i = 0;
        try {
            // If the package is not found, the flags stay 0 and the method returns false.
            i = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.flags;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        if ((i & 1) != 1) {
            flag = false;
        }
        return flag;
    }

}
