/*
 * Wraps a caller's LogoutNotifier, logging each callback and forwarding it when a wrapped notifier
 * exists. On success the User singleton's user info is set to null before forwarding, so the
 * wrapped callback already sees the logged-out state.
 */
package com.fenvoria.notifier.impl;

import android.util.Log;

import com.fenvoria.User;
import com.fenvoria.notifier.LogoutNotifier;

public final class LogoutNotifierImpl implements LogoutNotifier {
    private static String TAG = "LogoutNotifier";
    private LogoutNotifier notifier = null;

    public LogoutNotifierImpl(LogoutNotifier notifier){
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
        User.getInstance().setUserInfo(null);
        if (null != this.notifier) {
            this.notifier.onSuccess();
        }
    }

}
