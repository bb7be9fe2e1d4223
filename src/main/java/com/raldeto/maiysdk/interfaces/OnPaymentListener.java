/*
 * Receives payment errors, or a success result carrying a PaymentCallbackInfo message.
 */
package com.raldeto.maiysdk.interfaces;

public interface OnPaymentListener {
    void paymentError(PaymentErrorMsg paymentErrorMsg);

    void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo);
}
