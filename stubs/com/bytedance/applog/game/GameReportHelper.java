// Stand-in for ByteDance's AppLog (Ocean Engine) analytics SDK, an ad-reporting service that is not rebuilt here.
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i("AppLog", "register " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        Log.i("AppLog", "purchase " + id + " " + amount + currency);
    }
}
