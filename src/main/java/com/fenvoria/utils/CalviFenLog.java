/*
 * Logs only while AppConfig's debug mode is on; a null message is logged as "null".
 */
package com.fenvoria.utils;

import android.util.Log;

/**
 * 调试模式下输出日志
 */
public class CalviFenLog {
    public static void d(String tag, String msg) {
        if (AppConfig.getInstance().isDebugMode()) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
