package com.syvador.game.slsdk.model;

/**
 * 调试开关：为 true 时输出 SDK 日志
 */
public class SlDebugModel {
    /**
     * Off by default. It is public and static, so any caller can switch it at runtime.
     */
    public static boolean isDebug = false;
}
