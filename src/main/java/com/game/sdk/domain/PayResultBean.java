/*
 * Reply of the order call.
 */
package com.game.sdk.domain;

/**
 * 下单结果
 */
public class PayResultBean {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
