/*
 * Keeps the OAID in a shared static string that starts empty, and starts the device-id lookup
 * through SLIIdentifierListener using SLGameSDK.context.
 */
package com.syvador.game.slsdk.utils;

import com.syvador.game.slsdk.callback.SLVoidCallback;
import com.syvador.game.slsdk.sdk.SLGameSDK;

/**
 * 设备标识
 */
public class SLDeviceUtil {
    public static String OAID = "";

    /**
     * 获取 oaid，完成、失败或超时后回调一次
     */
    public static void initOaidListener(SLVoidCallback callback) {
        new SLIIdentifierListener().getDeviceIds(SLGameSDK.context, callback);
    }
}
