package com.zenrotor.huounion.sdk.plugin;

import com.zenrotor.huounion.sdk.domain.pojo.UserToken;

/**
 * 联运 SDK 给游戏的结果回调，均在主线程调用
 */
public interface IHuoUnionSDKCallback {
    /**
     * code 1 means success. -1 comes from HuoUnionSDK.init when the channel has no UserImpl.
     */
    void onInitResult(int code, String msg);

    void onLoginFail(int code, String msg);

    void onLoginSuccess(UserToken userToken);

    /**
     * code is never 1 here; HuoUnionPayFetcher sends code 1 to onPaySuccess instead.
     */
    void onPayFail(int code, String msg);

    void onPaySuccess();

    /**
     * @param type 0 注销，1 切换账号，-1 失败或被迫下线
     */
    void onLogoutFinished(int type);

    void submitRoleEventResult(int code, String msg);

    /**
     * @param type 1 退出游戏，0 取消，-1 渠道没有退出界面（由游戏显示）
     */
    void onExitGameResult(int type);
}
