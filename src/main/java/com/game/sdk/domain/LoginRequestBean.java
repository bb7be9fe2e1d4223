/*
 * Request body for username and password login.
 */
package com.game.sdk.domain;

/**
 * 账号密码登录请求
 */
public class LoginRequestBean extends BaseRequestBean {
    private String username;
    /**
     * Kept in plain text in the object.
     */
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
