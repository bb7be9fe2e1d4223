/*
 * The channel's IPay plugin, named to match the com.zenrotor.huounion.<channel>.PayImpl class that
 * HuoUnionSDK loads through an Activity constructor. It reports every method as supported and
 * passes payments on to ChannelSDK.
 */
package com.zenrotor.huounion.huochannel;

import android.app.Activity;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.IPay;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;

public class PayImpl implements IPay {
    public PayImpl(Activity activity) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void pay(PayInfoWrapper payInfoWrapper, UserToken userToken) {
        // With no current Activity the payment fails at once with -1 and ChannelSDK is never
        // reached.
        if (HuoUnionSDK.getInstance().getContext() == null) {
            HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败，关闭游戏重启试试");
            return;
        }
        ChannelSDK.getInstance().showPay(payInfoWrapper, userToken);
    }
}
