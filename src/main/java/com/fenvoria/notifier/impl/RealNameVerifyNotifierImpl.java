/*
 * Forwards success with its RealNameVerifyInfo, and failure with its message and trace, to a
 * wrapped RealNameVerifyNotifier when one was given. Arguments pass unchanged and nothing is
 * logged, so a null wrapped notifier makes both callbacks do nothing.
 */
package com.fenvoria.notifier.impl;

import com.fenvoria.entity.RealNameVerifyInfo;
import com.fenvoria.notifier.RealNameVerifyNotifier;

public class RealNameVerifyNotifierImpl implements RealNameVerifyNotifier {
    private static String TAG = "KYRealNameVerifyNotifier";
    private RealNameVerifyNotifier notifier = null;
    public RealNameVerifyNotifierImpl(RealNameVerifyNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void onSuccess(RealNameVerifyInfo info) {
        if (null != notifier) {
            notifier.onSuccess(info);
        }
    }

    @Override
    public void onFailed(String message, String trace) {
        if (null != notifier) {
            notifier.onFailed(message,trace);
        }
    }
}
