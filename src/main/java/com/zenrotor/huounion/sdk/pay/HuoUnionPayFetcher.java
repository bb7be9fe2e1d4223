/*
 * Turns a channel's pay result into a game callback posted through HuoUnionSDK.postToGame: code 1
 * calls onPaySuccess, and any other code calls onPayFail with that code and message.
 */
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.HuoUnionSDK;

/**
 * 渠道支付结果
 */
public class HuoUnionPayFetcher {

    public static void onChannelPaySuccess(String orderId) {
        onChannelPayResult(1, orderId);
    }

    /**
     * @param code 1 成功，其他失败
     */
    public static void onChannelPayResult(final int code, final String msg) {
        HuoUnionSDK.getInstance().postToGame(callback -> {
            if (code == 1) {
                callback.onPaySuccess();
            } else {
                callback.onPayFail(code, msg);
            }
        });
    }
}
