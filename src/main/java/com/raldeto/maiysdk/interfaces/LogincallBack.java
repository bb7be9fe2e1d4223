/*
 * Holds the three login fields read from the server's reply, as public fields.
 */
package com.raldeto.maiysdk.interfaces;

/**
 * 登录结果：用户名与服务端的登录时间和签名，游戏拿去服务端校验
 */
public class LogincallBack {
    public String altUsername;
    public long logintime;
    public String sign;

    public LogincallBack(String altUsername, long logintime, String sign) {
        this.altUsername = altUsername;
        this.logintime = logintime;
        this.sign = sign;
    }
}
