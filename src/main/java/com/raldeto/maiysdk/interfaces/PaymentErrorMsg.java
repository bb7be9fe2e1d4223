/*
 * Carries a payment failure's code and message, from the server or the cashier.
 */
package com.raldeto.maiysdk.interfaces;

public class PaymentErrorMsg {
    public int code;
    public String msg;

    public PaymentErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
