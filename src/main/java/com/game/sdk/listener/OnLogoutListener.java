package com.game.sdk.listener;

/**
 * 注销结果。type：1 游戏注销，2 在 SDK 页面注销，3 下线通知（被迫退出）
 */
public interface OnLogoutListener {
    void logoutSuccess(int type, String code, String msg);

    void logoutError(int type, String code, String msg);
}
