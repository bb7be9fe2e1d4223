/*
 * Channel payment hooks. Payment calls pay once the server has placed the order, passing the
 * sdkOrderId and payExParams taken from the server reply.
 */
package com.fenvoria.sdkadapter;

import android.app.Activity;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;

public interface IPayAdapter {
    String getPayParams();

    void charge(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo);

    void pay(Activity activity, String sdkOrderId, String payExParams, OrderInfo orderInfo, RoleInfo roleInfo);
}
