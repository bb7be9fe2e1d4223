/*
 * Error code and message given to the game when login fails.
 */
package com.game.sdk.domain;

public class LoginErrorMsg {
    public String code;
    public String msg;

    public LoginErrorMsg(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
