/*
 * Static helpers for device details: brand and model from Build, network type through
 * NetworkUtils, and the wlan0 hardware address.
 */
package com.wellavan.tools;

import android.content.Context;
import android.os.Build;

import java.net.NetworkInterface;

/**
 * 手机信息工具类
 */
public class AndroidUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getNetworkType(Context context) {
        return NetworkUtils.GetNetworkType(context);
    }

    /**
     * wlan0 的 MAC 地址, 取不到时为 02:00:00:00:00:00
     */
    public static String getMacAddress() {
        try {
            // With no wlan0 interface, or one that has no address, the loop is skipped and the
            // fixed default is returned.
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null && mac.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0)
                        sb.append(':');
                    // Each byte becomes two uppercase hex digits, unsigned, e.g. 0x0A and (byte)-1
                    // give "0A:FF".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // The error is logged only when Logger.IsDebug is set, and the default address is
            // still returned.
            Logger.e("getMacAddress error:" + e.getMessage());
        }
        return "02:00:00:00:00:00";
    }
}
