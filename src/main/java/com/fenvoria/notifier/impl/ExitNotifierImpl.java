/*
 * Wraps a caller's ExitNotifier, logging each callback under "ExitNotifier" and then forwarding it
 * unchanged. A null wrapped notifier is allowed, and callbacks are then only logged.
 */
package com.fenvoria.notifier.impl;

import android.util.Log;

import com.fenvoria.notifier.ExitNotifier;

public final class ExitNotifierImpl implements ExitNotifier {
    private static String TAG = "ExitNotifier";
    private ExitNotifier notifier = null;

    public ExitNotifierImpl(ExitNotifier notifier){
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
            this.notifier.onSuccess();
        }
    }

}
