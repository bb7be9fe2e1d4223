/*
 * Public entry point that forwards each call to HuosdkInnerManager. initSdk must come first,
 * because it sets the context the other calls use. A logout here uses type 1, which sets it apart
 * from an SDK-page logout (2) and a server offline notice (3).
 */
package com.game.sdk;

import android.app.Activity;

import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;

/**
 * Huo SDK 给游戏的入口
 */
public class HuosdkManager {
    private static final HuosdkManager instance = new HuosdkManager();

    public static HuosdkManager getInstance() {
        return instance;
    }

    /**
     * Both singletons are eager, so this always returns the same inner instance.
     */
    private HuosdkInnerManager inner() {
        return HuosdkInnerManager.getInstance();
    }

    public void initSdk(Activity activity, OnInitSdkListener listener) {
        inner().initSdk(activity, listener);
    }

    public void addLoginListener(OnLoginListener listener) {
        inner().addLoginListener(listener);
    }

    public void addLogoutListener(OnLogoutListener listener) {
        inner().addLogoutListener(listener);
    }

    /**
     * 打开登录界面
     */
    public void showLogin(boolean isShowQuikLogin) {
        // Opens the login activity on the context that initSdk stored.
        inner().showLogin();
    }

    /**
     * 游戏注销（类型 1）
     */
    public void logout() {
        inner().logout(1);
    }

    public void showPay(CustomPayParam payParam, OnPaymentListener listener) {
        // The listener hears about a failed order as well as every cashier result.
        inner().showPay(payParam, listener);
    }

    public void setRoleInfo(RoleInfo roleInfo, SubmitRoleInfoCallBack callBack) {
        inner().setRoleInfo(roleInfo, callBack);
    }

    public void showFloatView() {
        inner().showFloatView();
    }

    public void removeFloatView() {
        inner().removeFloatView();
    }
}
