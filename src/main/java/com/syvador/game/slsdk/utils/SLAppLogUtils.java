/*
 * Wraps the AppLog analytics SDK for the game SDK. init configures AppLog and starts it on the
 * shared SLGameSDK.context. regEvent and payEvent report registration and purchase through
 * GameReportHelper, and did, iid and ssid return AppLog's identifiers with null turned into an
 * empty string.
 */
package com.syvador.game.slsdk.utils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.syvador.game.slsdk.sdk.SLGameSDK;

public class SLAppLogUtils {
    public static void init(String aid, String channel) {
        InitConfig config = new InitConfig(aid, channel);

        config.setUriConfig(0);
        config.setImeiEnable(false);
        config.setAutoTrackEnabled(true);
        config.setLogEnable(true);
        AppLog.setEncryptAndCompress(true);
        config.setEnablePlay(true);
        AppLog.init(SLGameSDK.context, config, SLGameSDK.context);
    }


    public static void regEvent(String userid, String type_method) {
        // The user id is set before the event, so the registration that follows is tied to that
        // user.
        AppLog.setUserUniqueID(userid);
        GameReportHelper.onEventRegister(type_method, true);
    }

    public static void payEvent(String product_name, String order_id, String method, int fcash) {
        // Integer division drops the remainder, so an fcash of 1999 is reported as 19 and any
        // value under 100 as 0.
        GameReportHelper.onEventPurchase("gift", product_name, order_id, 1, method, "¥", true, fcash / 100);
    }

    public static String did() {
        return SLCommonUtils.text(AppLog.getDid());
    }

    public static String iid() {
        return SLCommonUtils.text(AppLog.getIid());
    }

    public static String ssid() {
        return SLCommonUtils.text(AppLog.getSsid());
    }
}
