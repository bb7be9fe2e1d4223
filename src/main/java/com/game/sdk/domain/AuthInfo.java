/*
 * Immutable-by-convention record of real-name status, passed to the game inside LogincallBack.
 */
package com.game.sdk.domain;

/**
 * 实名认证信息
 */
public class AuthInfo {
    /**
     * The public fields can still be reassigned after construction.
     */
    public boolean isAuthentication;
    public String realname;
    public String idNumber;

    public AuthInfo(boolean isAuthentication, String realname, String idNumber) {
        this.isAuthentication = isAuthentication;
        this.realname = realname;
        this.idNumber = idNumber;
    }
}
