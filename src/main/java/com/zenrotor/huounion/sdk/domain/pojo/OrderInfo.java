/*
 * Immutable pair of an order number and the game's pass-through ext text, carried to the pay
 * plugin inside PayInfoWrapper.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

/**
 * 联运订单：订单号与游戏透传参数
 */
public class OrderInfo {
    private final String orderId;
    private final String ext;

    public OrderInfo(String orderId, String ext) {
        this.orderId = orderId;
        this.ext = ext;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExt() {
        return ext;
    }
}
