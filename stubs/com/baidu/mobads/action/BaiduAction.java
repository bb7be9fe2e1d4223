// Stand-in for Baidu's ad-conversion SDK (OCPC actions), an ad-reporting service that is not rebuilt here.
// Actions are only written to the log.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class BaiduAction {
    static final String TAG = "BaiduAction";

    public static void init(Context context, long appId, String appKey) {
        Log.i(TAG, "init " + appId);
    }

    public static void enableClip(boolean enable) {
    }

    public static void setPrintLog(boolean print) {
    }

    public static void setActivateInterval(Context context, int days) {
    }

    public static void setPrivacyStatus(int status) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void logAction(String action) {
        Log.i(TAG, action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.i(TAG, action + " " + params);
    }
}
