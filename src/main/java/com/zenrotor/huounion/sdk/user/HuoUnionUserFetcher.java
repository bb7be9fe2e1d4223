/*
 * Forwards channel account events to the game callback through HuoUnionSDK.postToGame. It keeps
 * the SDK's stored user token in step: a login success stores one built from the Mem, and a logout
 * or account switch clears it.
 */
package com.zenrotor.huounion.sdk.user;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;

/**
 * 渠道登录、注销与角色上报结果
 */
public class HuoUnionUserFetcher {

    /**
     * 渠道登录成功：渠道用户 id 与令牌交给游戏（没有时用渠道 SDK 的用户名与扩展信息）
     */
    public static void accountSuccess(Mem mem) {
        final UserToken token = new UserToken();
        // Each field falls back on its own: a null mem_id takes sdkMemId and a null user_token
        // takes sdkExt, so one value can come from each source.
        token.cp_mem_id = mem.getMem_id() != null ? mem.getMem_id() : mem.getSdkMemId();
        token.cp_user_token = mem.getUser_token() != null ? mem.getUser_token() : mem.getSdkExt();
        // Stored before posting, so the token is already set when the game's onLoginSuccess runs.
        HuoUnionSDK.getInstance().setUserToken(token);
        HuoUnionSDK.getInstance().postToGame(callback -> callback.onLoginSuccess(token));
    }

    public static void accountResult(final int code, final String msg, boolean isSwitchAccount) {
        HuoUnionSDK.getInstance().postToGame(callback -> callback.onLoginFail(code, msg));
    }

    /**
     * @param type 0 注销，1 切换账号，-1 失败；注销与切换账号时清除登录令牌
     */
    public static void onLogoutFinished(final int type) {
        // Type -1 leaves the stored token in place.
        if (type == 0 || type == 1) {
            HuoUnionSDK.getInstance().setUserToken(null);
        }
        HuoUnionSDK.getInstance().postToGame(callback -> callback.onLogoutFinished(type));
    }

    public static void onSubmitRoleEventResult(final int code, final String msg) {
        HuoUnionSDK.getInstance().postToGame(callback -> callback.submitRoleEventResult(code, msg));
    }
}
