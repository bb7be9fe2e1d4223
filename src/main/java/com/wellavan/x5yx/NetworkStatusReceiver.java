package com.wellavan.x5yx;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellavan.tools.Logger;
import com.wellavan.tools.NetworkUtils;

/**
 * 网络状态监听: when the network is lost the game screen shows its wait-network image
 */
public class NetworkStatusReceiver extends BroadcastReceiver {
    private static NetworkStatusReceiver ins;
    public Application app;

    public static NetworkStatusReceiver getInstance() {
        if (ins == null)
            ins = new NetworkStatusReceiver();
        return ins;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checks the current state rather than the intent, so every broadcast that reaches it runs
        // the same check. Regaining the network does nothing here.
        boolean available = NetworkUtils.IsNetWorkAvailable(context);
        Logger.e("network available:" + available);
        // the game view (and its wait image) exists once the channel init has succeeded
        if (!available && BaseActivity.main != null && BaseActivity.main.mX5WebView != null) {
            BaseActivity.main.showWaitNetwork();
        }
    }
}
