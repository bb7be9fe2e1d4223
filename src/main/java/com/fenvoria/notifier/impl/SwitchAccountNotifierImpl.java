/*
 * Wraps a caller's SwitchAccountNotifier, logging each callback under "SwitchAccountNotifier" and
 * forwarding it when a wrapped notifier exists. On success the new account's user info replaces
 * the one held by the User singleton before forwarding, so the wrapped callback sees the switched
 * account. Cancel and failure leave the stored user untouched.
 */
package com.fenvoria.notifier.impl;

import android.util.Log;

import com.fenvoria.User;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.notifier.SwitchAccountNotifier;

public class SwitchAccountNotifierImpl implements SwitchAccountNotifier {
    private static String TAG = "SwitchAccountNotifier";
    private SwitchAccountNotifier notifier = null;

    public SwitchAccountNotifierImpl(SwitchAccountNotifier notifier){
        this.notifier = notifier;
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "=> onCancel");
        if (null != this.notifier) {
            this.notifier.onCancel();
        }
    }

    @Override
    public void onFailed(String message, String trace) {
        Log.d(TAG, "=> onFailed message = "+message+", trace = "+trace);
        if (null != this.notifier) {
            this.notifier.onFailed(message, trace);
        }
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        Log.d(TAG, "=> onSuccess");
        User.getInstance().setUserInfo(userInfo);
        if (null != this.notifier) {
            this.notifier.onSuccess(userInfo);
        }
    }
}
