/*
 * Channel pay plugin contract: a support check by method name, and payment.
 */
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.domain.pojo.UserToken;

/**
 * 渠道的支付插件
 */
public interface IPay {
    boolean isSupportMethod(String methodName);

    void pay(PayInfoWrapper payInfoWrapper, UserToken userToken);
}
