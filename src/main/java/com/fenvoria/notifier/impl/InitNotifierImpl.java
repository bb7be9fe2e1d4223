/*
 * Wraps a caller's InitNotifier, logging each callback under "InitNotifier" and forwarding it
 * unchanged when a wrapped notifier exists. onSuccess writes a second log line only when there is
 * a notifier to call.
 */
package com.fenvoria.notifier.impl;

import android.util.Log;

import com.fenvoria.notifier.InitNotifier;

public final class InitNotifierImpl implements InitNotifier {
    private static String TAG = "InitNotifier";
    private InitNotifier notifier = null;

    public InitNotifierImpl(InitNotifier notifier){
        this.notifier = notifier;
    }

    @Override
    public void onFailed(String message,String trace) {
        Log.d(TAG, "=> onFailed message = "+message+", trace = "+trace);
        if (null != this.notifier) {
            this.notifier.onFailed(message,trace);
        }
    }

    @Override
    public void onSuccess() {
        Log.d(TAG, "=> onSuccess");
        if (null != this.notifier) {
            Log.d(TAG, "=> onSuccess this.notifier != null");
            this.notifier.onSuccess();
        }
    }

}
