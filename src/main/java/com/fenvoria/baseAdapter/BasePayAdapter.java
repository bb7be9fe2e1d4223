/*
 * Fills an order with the channel-side payment details and then passes it first to the channel
 * user adapter's onPay and then to this adapter's own onPay. That onPay is empty here and can be
 * overridden by subclasses.
 */
package com.fenvoria.baseAdapter;

import android.app.Activity;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.sdkadapter.IPayAdapter;
import com.fenvoria.utils.ChannelAdapter;
import com.fenvoria.utils.PayUtil;

import org.json.JSONObject;

public class BasePayAdapter implements IPayAdapter {
    private static final String TAG = "PayAdapter.Base";

    public void onPay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo) {
    }

    @Override
    public String getPayParams() {
        return null;
    }

    @Override
    public void charge(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo) {

    }

    @Override
    public void pay(final Activity activity, final String sdkOrderId, final String payExParams, final OrderInfo orderInfo, final RoleInfo roleInfo) {
        PayUtil.PayExParams exParams = PayUtil.getIns().analyseExParams(payExParams);
        orderInfo.sdkOrderId = sdkOrderId;
        orderInfo.sdkCallbackUrl = exParams.callbackUrl;
        orderInfo.channelSign = exParams.channelSign;
        orderInfo.strExData = exParams.attach;
        try {
            // Attach text that cannot be parsed as a JSON object falls back to an empty object, so
            // exData is set to a non-null object here.
            orderInfo.exData = new JSONObject(exParams.attach);
        } catch (Exception e) {
            orderInfo.exData = new JSONObject();
        }
        ((BaseUserAdapter) ChannelAdapter.getInstance().adapterUser()).onPay(activity, orderInfo, roleInfo);
        this.onPay(activity, orderInfo, roleInfo);
    }
}
