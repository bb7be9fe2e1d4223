package com.syvador.game.slsdk.model;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.syvador.game.slsdk.sdk.SLGameSDK;

/**
 * 设备与 SDK 版本信息
 */
public class SLDeviceInfo {
    /**
     * Sent as "ver" in every request's extra_data.
     */
    private static final String SDK_VERSION = "3.0.0";

    public static String getMySDKVersion() {
        return SDK_VERSION;
    }

    /**
     * @return the IMEI, or "" without a context or without the READ_PHONE_STATE permission
     */
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) SLGameSDK.context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can return null. That is mapped to an empty string, the same as the
            // failure path.
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
