/*
 * Holds one shared instance bound to the most recently passed login activity and asks that
 * activity to switch back to the login page.
 */
package com.game.sdk.view;

import com.game.sdk.ui.HuoLoginActivity;

/**
 * 登录界面的页面切换
 */
public class AccountSelector {
    private static final AccountSelector instance = new AccountSelector();
    private HuoLoginActivity activity;

    /**
     * 绑定当前的登录界面
     */
    public static AccountSelector getInstance(HuoLoginActivity activity) {
        // Each call rebinds the instance, so showLoginPage acts on whichever activity was passed
        // last.
        instance.activity = activity;
        return instance;
    }

    /**
     * 回到账号密码登录
     */
    public void showLoginPage() {
        activity.switchTo(HuoLoginActivity.PAGE_LOGIN, null, null, null);
    }
}
