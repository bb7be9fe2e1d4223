/*
 * Game callback for the exit result: failure with message and trace, or success.
 */
package com.fenvoria.notifier;

public interface ExitNotifier {
    void onFailed(String message, String trace);

    void onSuccess();
}
