/*
 * Holds login result fields: member id, user token, and optional real-name data in AuthInfo.
 */
package com.zenrotor.huounion.huochannel;

/**
 * Huo SDK 登录结果（按字段名从其 LogincallBack 转来）
 */
public class HuoLogincallBack {
    public String mem_id;
    public String user_token;
    public AuthInfo authInfo;

    public static class AuthInfo {
        public boolean isAuthentication;
        public String realname;
        public String idNumber;
    }
}
