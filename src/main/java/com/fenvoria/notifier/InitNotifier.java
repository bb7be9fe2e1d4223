/*
 * Game callback for init; failures carry the server's message and trace.
 */
package com.fenvoria.notifier;

public interface InitNotifier {
    void onFailed(String message, String trace);

    void onSuccess();
}
