package com.zenrotor.huounion.sdk.pay;

/**
 * 游戏下的订单
 */
public class Order extends PayInfo {
}
