/*
 * Order identifier given to the game after a successful payment.
 */
package com.game.sdk.domain;

/**
 * 支付成功的订单
 */
public class PaymentCallbackInfo {
    public String orderId;

    public PaymentCallbackInfo(String orderId) {
        this.orderId = orderId;
    }
}
