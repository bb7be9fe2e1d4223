/*
 * Game callback for payment; every outcome carries the cp order id, and success also carries the
 * SDK order id.
 */
package com.fenvoria.notifier;

public interface PayNotifier {
    void onCancel(String cpOrderID, String message);

    void onFailed(String cpOrderID, String message, String trace);

    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);
}
