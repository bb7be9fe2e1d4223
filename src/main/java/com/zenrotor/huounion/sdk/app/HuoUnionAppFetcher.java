/*
 * Records the channel's init outcome in a static flag, then forwards the same code and message to
 * the game callback through HuoUnionSDK.postToGame.
 */
package com.zenrotor.huounion.sdk.app;

import com.zenrotor.huounion.sdk.HuoUnionSDK;

/**
 * 渠道初始化结果
 */
public class HuoUnionAppFetcher {
    private static boolean initialized;

    /**
     * @param code 1 成功，其他失败
     */
    public static void onResult(final int code, final String msg) {
        initialized = code == 1;
        HuoUnionSDK.getInstance().postToGame(callback -> callback.onInitResult(code, msg));
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }
}
