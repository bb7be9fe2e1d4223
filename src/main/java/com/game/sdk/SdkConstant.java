/*
 * Holds process-wide SDK settings as mutable static fields, with defaults that apply until other
 * code assigns them.
 */
package com.game.sdk;

import com.game.sdk.domain.FloatInfoBean;

/**
 * SDK 运行时配置，初始化时由服务端下发
 */
public class SdkConstant {
    /** 保存账号的应用包名（其内容提供者） */
    public static String APP_PACKAGENAME = "";
    /** 悬浮球样式："1" 悬浮球 */
    public static String SHOW_INDENTIFY = "1";
    /**
     * Starting position of the floating ball, presumably in pixels; it defaults to the point (0,
     * 200).
     */
    public static int floatInitX = 0;
    public static int floatInitY = 200;
    /**
     * Null until it is assigned.
     */
    public static FloatInfoBean sdkFloatInfo;
    /** 玩家在隐藏框里确认隐藏后为 false */
    public static boolean isShowFloat = true;
}
