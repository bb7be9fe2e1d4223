package com.raldeto.maiysdk.ui;

/**
 * SDK 常量
 */
public class BaseConstants {
    /**
     * The Maiy server; runs and tests point it at their own server.
     */
    public static String BASE_URL = "https://sdk.maiy.example";

    public static final long animDuration = 500;

    /** 登录面板是否在右侧（横屏） */
    private static boolean position = false;

    public static boolean getPosition() {
        return position;
    }

    /**
     * true puts the landscape login panel on the right. false, the default, puts it on the left.
     * This is process-wide static state.
     */
    public static void setPosition(boolean right) {
        position = right;
    }
}
