/*
 * Maps the logger's numeric levels to android.util.Log calls.
 */
package com.game.sdk.log.printer;

import android.util.Log;

import com.game.sdk.log.SdkLogger;

public class AndroidLogPrinter {
    /**
     * @param level 1 verbose … 6 assert (SdkLogger's levels)
     */
    public static void print(int level, String tag, String msg) {
        switch (level) {
            case SdkLogger.LEVEL_VERBOSE:
                Log.v(tag, msg);
                break;
            case SdkLogger.LEVEL_DEBUG:
                Log.d(tag, msg);
                break;
            case SdkLogger.LEVEL_INFO:
                Log.i(tag, msg);
                break;
            case SdkLogger.LEVEL_WARN:
                Log.w(tag, msg);
                break;
            case SdkLogger.LEVEL_ERROR:
                Log.e(tag, msg);
                break;
            // Any level not matched above, whether assert or out of range, is logged with Log.wtf.
            default:
                Log.wtf(tag, msg);
                break;
        }
    }
}
