/*
 * Plain record of a saved login; UserDbManager stores it as JSON under memId, so memId acts as its
 * key.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

/**
 * 本地保存的登录用户
 */
public class UserDb {
    public String memId;
    public String username;
    public String password;
    public String platform;

    public UserDb(String memId, String username, String password, String platform) {
        this.memId = memId;
        this.username = username;
        this.password = password;
        this.platform = platform;
    }
}
