package com.fenvoria.sdkadapter.example;

import android.app.Activity;

import com.fenvoria.CalviFenNotifier;
import com.fenvoria.baseAdapter.BaseUserAdapter;
import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RealNameVerifyInfo;
import com.fenvoria.entity.RoleInfo;

/**
 * The README example's channel ("channelName": "example"): its sign-in hands CalviFen the channel
 * user id and token; its cashier takes no money, so every order is answered unpaid.
 */
public class UserAdapter extends BaseUserAdapter {
    @Override
    public void initSDK(Activity activity) {
    }

    @Override
    public void onLogin(Activity activity) {
        // Sign-in always succeeds with the same fixed channel user id and token.
        loginSuccess("example-1001", "example-token");
    }

    @Override
    public void onPay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo) {
        // Every order fails under the game's order id; the message names the SDK's order id
        // instead.
        CalviFenNotifier.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderId(), "订单 " + orderInfo.sdkOrderId + " 未支付", "");
    }

    @Override
    public void realNameVerify(Activity activity) {
        // Every check reports a verified adult.
        CalviFenNotifier.getInstance().getRealNameVerifyNotifier().onSuccess(new RealNameVerifyInfo("{\"realName\":true,\"adult\":true}"));
    }

    @Override
    public void logout(Activity activity) {
        // Id and token are blanked before the logout notifier fires, so a listener reading the
        // channel user finds no login.
        getChannelUser(activity).setUserId("");
        getChannelUser(activity).setToken("");
        CalviFenNotifier.getInstance().getLogoutNotifier().onSuccess();
    }
}
