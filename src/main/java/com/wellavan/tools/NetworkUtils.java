/*
 * Classifies connectivity from ConnectivityManager's active NetworkInfo. Both public methods go
 * through GetActiveNetwork, and both treat a null result or a network that is not connected as no
 * network. GetNetworkType then checks Wi-Fi, then other non-mobile types, and last maps the mobile
 * subtype to a generation label.
 */
package com.wellavan.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络工具类
 */
public class NetworkUtils {

    private static NetworkInfo GetActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the connectivity service is unavailable or no network is active; callers
        // handle both cases the same way.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 网络是否可用
     */
    public static boolean IsNetWorkAvailable(Context context) {
        NetworkInfo info = GetActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 网络类型: WIFI, 2G, 3G, 4G, 5G, MOBILE or NONE
     */
    public static String GetNetworkType(Context context) {
        NetworkInfo info = GetActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Wi-Fi is tested before the mobile check, so it wins whatever its subtype.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            // Non-mobile, non-Wi-Fi types return the platform's own type name, e.g. ETHERNET,
            // rather than one of the fixed labels.
            return info.getTypeName();
        }
        // Only the listed subtypes get a generation label; any other mobile subtype, including
        // unknown ones, falls to MOBILE.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }
}
