package com.game.sdk.log.printer;

import android.util.Log;

public class AndroidLogPrinter {
    /**
     * @param level 1 verbose … 6 assert (SdkLogger's levels)
     */
    public static void print(int level, String tag, String msg) {
        switch (level) {
            case 1:
                Log.v(tag, msg);
                break;
            case 2:
                Log.d(tag, msg);
                break;
            case 3:
                Log.i(tag, msg);
                break;
            case 4:
                Log.w(tag, msg);
                break;
            case 5:
                Log.e(tag, msg);
                break;
            default:
                Log.wtf(tag, msg);
                break;
        }
    }
}
