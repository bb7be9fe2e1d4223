/*
 * Wraps a caller's PayNotifier, logging each callback under "PayNotifier" and forwarding it with
 * the same arguments when a wrapped notifier exists. Cancel and failure pass on the caller's order
 * ID, while success also passes the SDK order ID and the extras string.
 */
package com.fenvoria.notifier.impl;

import android.util.Log;

import com.fenvoria.notifier.PayNotifier;

public class PayNotifierImpl implements PayNotifier {
    private static String TAG = "PayNotifier";
    private PayNotifier notifier = null;

    public PayNotifierImpl(PayNotifier notifier){
        this.notifier = notifier;
    }
    @Override
    public void onCancel(String cpOrderID, String message) {
        Log.d(TAG, "=> onCancel");
        if (null != notifier) {
            notifier.onCancel(cpOrderID,message);
        }
    }

    @Override
    public void onFailed(String cpOrderID, String message,String trace) {
        Log.d(TAG, "=> onFailed message = "+message+", trace = "+trace);
        if (null != notifier) {
            notifier.onFailed(cpOrderID,message,trace);
        }
    }

    @Override
    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
        Log.d(TAG, "=> onSuccess");
        if (null != notifier) {
            notifier.onSuccess(sdkOrderID, cpOrderID, extrasParams);
        }
    }
}
