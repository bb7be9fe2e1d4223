/*
 * Places the order with the SDK server first, then hands the returned order to the channel's pay
 * adapter on the UI thread. If ordering fails, the PayNotifier is told, keyed by the game's cp
 * order id.
 */
package com.fenvoria;

import android.app.Activity;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.net.Connect;
import com.fenvoria.utils.ChannelAdapter;

import org.json.JSONObject;

/**
 * 支付：服务端下单后交给渠道的支付适配器；结果经 PayNotifier 通知
 */
public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(final Activity activity, final OrderInfo orderInfo, final RoleInfo roleInfo) {
        Connect.getInstance().order(orderInfo, roleInfo, new Connect.Result() {
            @Override
            public void onSuccess(final JSONObject data) {
                // Connect runs its callbacks on a worker thread, so the switch to the UI thread is
                // needed before any channel payment screen is opened.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // optString yields an empty string when the server reply lacks either key,
                        // so the adapter never receives null for these two values.
                        ChannelAdapter.getInstance().adapterPay().pay(activity, data.optString("sdkOrderId"),
                                data.optString("payExParams"), orderInfo, roleInfo);
                    }
                });
            }

            @Override
            public void onFailed(String message, String trace) {
                // A server or network failure at ordering ends here, and the channel pay adapter
                // is never called.
                CalviFenNotifier.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderId(), message, trace);
            }
        });
    }
}
