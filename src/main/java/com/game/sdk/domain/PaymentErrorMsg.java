/*
 * Error code and message given to the game when payment fails.
 */
package com.game.sdk.domain;

public class PaymentErrorMsg {
    public String code;
    public String msg;

    public PaymentErrorMsg(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
