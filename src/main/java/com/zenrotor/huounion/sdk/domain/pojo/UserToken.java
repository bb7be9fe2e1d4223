/*
 * Filled by HuoUnionUserFetcher.accountSuccess and handed to the game on login.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

/**
 * 渠道登录结果：游戏拿去服务端校验
 */
public class UserToken {
    public String cp_mem_id;
    public String cp_user_token;
}
