// Stand-in for Tencent GDT's ad-conversion SDK, an ad-reporting service that is not rebuilt here; actions are only logged.
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {
    public static void onLogin(String method, boolean isSuccess) {
        Log.i("GDTAction", "login " + method);
    }

    public static void onRegister(String method, boolean isSuccess) {
        Log.i("GDTAction", "register " + method);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel,
                                  String currency, int value, boolean isSuccess) {
        Log.i("GDTAction", "purchase " + id + " " + value + currency);
    }
}
