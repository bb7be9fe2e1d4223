/*
 * Login result given to the game.
 */
package com.game.sdk.domain;

/**
 * 登录成功交给游戏的信息
 */
public class LogincallBack {
    public String mem_id;
    public String user_token;
    /**
     * Null when the login reply had no auth data.
     */
    public AuthInfo authInfo;

    public LogincallBack(String mem_id, String user_token, AuthInfo authInfo) {
        this.mem_id = mem_id;
        this.user_token = user_token;
        this.authInfo = authInfo;
    }
}
