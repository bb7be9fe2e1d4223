/*
 * Receives the order's payStatus integer, or an error with a code and message.
 */
package com.raldeto.maiysdk.interfaces;

public interface PayStatusListener {
    void getPayStatusError(PayStatusErrorMsg payStatusErrorMsg);

    void getPayStatusSuccess(int payStatus);
}
