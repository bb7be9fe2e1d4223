/*
 * Logs a throwable's full stack trace through CalviFenLog, which prints only in debug mode.
 */
package com.fenvoria.exception;

import android.util.Log;

import com.fenvoria.utils.CalviFenLog;

public class CrashUtils {
    public static void printThrowableInfo(Throwable throwable) {
        CalviFenLog.d("CrashUtils", Log.getStackTraceString(throwable));
    }
}
