/*
 * Holds the channel user id and token sent for server login; both start as empty strings rather
 * than null.
 */
package com.fenvoria.entity;

/**
 * 渠道登录后交给 SDK 服务端校验的渠道用户
 */
public class ChannelUser {
    private String userId = "";
    private String token = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
