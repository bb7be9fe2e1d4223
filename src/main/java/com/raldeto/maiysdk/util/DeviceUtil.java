/*
 * Reads the app's versionName from PackageManager, or returns "" when the package lookup throws
 * NameNotFoundException.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtil {
    /**
     * 应用版本名
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
