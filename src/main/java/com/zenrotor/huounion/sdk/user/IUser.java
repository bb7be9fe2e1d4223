/*
 * Channel user plugin: support check by method name, float button, login and logout, account
 * centre, role reports.
 */
package com.zenrotor.huounion.sdk.user;

/**
 * 渠道的用户插件
 */
public interface IUser {
    boolean isSupportMethod(String methodName);

    void showFloatButton();

    void hideFloatButton();

    void login();

    void logout();

    void showAccountCenter();

    void submitRoleEvent(HuoUnionUserInfo userInfo);

    void switchLogin();
}
