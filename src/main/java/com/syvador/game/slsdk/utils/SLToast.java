/*
 * Shows a Toasty message on the main thread for a caller on any thread; the text passes through
 * SLCommonUtils.text first, and nothing happens while SLGameSDK.context is null.
 */
package com.syvador.game.slsdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.syvador.game.slsdk.custom.Toasty;
import com.syvador.game.slsdk.sdk.SLGameSDK;

/**
 * SDK 提示：可在任意线程调用，在主线程显示
 */
public class SLToast {
    public static void showToast(final String msg) {
        if (SLGameSDK.context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toasty.normal(SLGameSDK.context, SLCommonUtils.text(msg)).show();
            }
        });
    }
}
