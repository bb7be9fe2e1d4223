/*
 * Joins any number of values with single spaces and logs them under one tag at debug, info or
 * error level.
 */
package com.zenrotor.huounion.sdk.util;

import android.util.Log;

/**
 * 联运日志：各部分以空格连接
 */
public class LogUtils {
    private static final String TAG = "HuoUnion";

    private static String join(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            // No separator goes before the first part, so ("a", 1, null) gives "a 1 null".
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(part);
        }
        return text.toString();
    }

    public static void d(Object... parts) {
        Log.d(TAG, join(parts));
    }

    public static void i(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public static void e(Object... parts) {
        Log.e(TAG, join(parts));
    }
}
