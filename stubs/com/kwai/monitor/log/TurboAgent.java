// Stand-in for Kuaishou's ad-reporting SDK (TurboAgent), not rebuilt here; events are only logged.
package com.kwai.monitor.log;

import android.util.Log;

public class TurboAgent {
    public static void init(TurboConfig config) {
        Log.i("TurboAgent", "init " + config.appId);
    }

    public static void onPay(double amount) {
        Log.i("TurboAgent", "pay " + amount);
    }

    public static void onRegister() {
        Log.i("TurboAgent", "register");
    }
}
