/*
 * Saved account credentials as plain public fields.
 */
package com.game.sdk.domain;

/**
 * 本地保存的账号
 */
public class UserInfo {
    public String username;
    public String password;
}
