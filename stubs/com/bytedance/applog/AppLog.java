// Stand-in for ByteDance's AppLog (Ocean Engine) analytics SDK, an ad-reporting service that is not rebuilt here.
// It keeps no ids and sends nothing; events are only written to the log.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppLog {
    static final String TAG = "AppLog";

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig config, Activity activity) {
        Log.i(TAG, "init aid=" + config.aid + " channel=" + config.channel);
    }

    public static void setUserUniqueID(String id) {
        Log.i(TAG, "user " + id);
    }

    /**
     * Always null in this stub, whereas the real AppLog returns the device id its service
     * assigned.
     */
    public static String getDid() {
        return null;
    }

    public static String getIid() {
        return null;
    }

    public static String getSsid() {
        return null;
    }
}
