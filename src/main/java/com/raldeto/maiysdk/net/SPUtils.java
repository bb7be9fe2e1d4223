/*
 * Reads and writes strings in one private preferences file; missing keys read as an empty string,
 * and writes go through apply, which saves to disk in the background.
 */
package com.raldeto.maiysdk.net;

import android.content.Context;

/**
 * SDK 本地保存的字符串
 */
public class SPUtils {
    private static final String PREFS = "maiy_sdk";

    public static String getSharedStringData(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setSharedStringData(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
