/*
 * Wraps a single message that describes a payment result.
 */
package com.raldeto.maiysdk.interfaces;

public class PaymentCallbackInfo {
    public String msg;

    public PaymentCallbackInfo(String msg) {
        this.msg = msg;
    }
}
