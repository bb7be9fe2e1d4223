/*
 * Carries the code and message of a failed pay-status query.
 */
package com.raldeto.maiysdk.interfaces;

public class PayStatusErrorMsg {
    public int code;
    public String msg;

    public PayStatusErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
