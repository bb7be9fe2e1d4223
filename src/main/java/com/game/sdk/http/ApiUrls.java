/*
 * Builds each server endpoint by appending a fixed path to one shared base address.
 */
package com.game.sdk.http;

/**
 * SDK 服务端地址
 */
public class ApiUrls {
    /**
     * The Huo server; runs and tests point it at their own server.
     */
    public static String BASE_URL = "https://api.huo.example";

    /**
     * Each getter concatenates at call time. A change to BASE_URL therefore affects later calls,
     * and a base of X makes this return X + "/sdk/init".
     */
    public static String getInitUrl() {
        return BASE_URL + "/sdk/init";
    }

    public static String getLoginUrl() {
        return BASE_URL + "/user/login";
    }

    public static String getMgIdLoginUrl() {
        return BASE_URL + "/user/mglogin";
    }

    public static String getAddAccountUrl() {
        return BASE_URL + "/user/addmg";
    }

    public static String smsSendUrl() {
        return BASE_URL + "/sms/send";
    }

    public static String registerMobileUrl() {
        return BASE_URL + "/user/bindmobile";
    }

    public static String getRoleUrl() {
        return BASE_URL + "/user/role";
    }

    public static String getPayUrl() {
        return BASE_URL + "/pay/order";
    }

    public static String getMsgCountUrl() {
        return BASE_URL + "/msg/count";
    }

    /**
     * Returns JSON data, while the two getters below return pages for a WebView.
     */
    public static String getMessageListUrl() {
        return BASE_URL + "/msg/list";
    }

    /** A web page. */
    public static String getMessageDetailUrl() {
        return BASE_URL + "/msg/detail";
    }

    /** A web page. */
    public static String getUserCenterUrl() {
        return BASE_URL + "/web/usercenter";
    }
}
