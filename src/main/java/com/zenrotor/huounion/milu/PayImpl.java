/*
 * Payment entry point for the framework: it checks that an activity exists, then hands the order
 * and the order's ext string to ChannelSDK.pay, which drives the channel pay and the status query.
 */
package com.zenrotor.huounion.milu;

import android.app.Activity;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.IPay;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;

public class PayImpl implements IPay {

    public PayImpl(Activity activity) { }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports every method name as supported.
        return true;
    }

    @Override
    public void pay(PayInfoWrapper payInfoWrapper, UserToken userToken) {
        HuoUnionSDK sdk = HuoUnionSDK.getInstance();
        Activity context = sdk.getContext();
        if (context == null){
            HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败，关闭游戏重启试试");
            return;
        }
        String byExtra = payInfoWrapper.orderInfo.getExt();
        ChannelSDK.getInstance().pay(payInfoWrapper, byExtra,userToken);
    }
}
