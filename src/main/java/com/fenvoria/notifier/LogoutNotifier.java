/*
 * Game callback for the logout result: failure with message and trace, or success.
 */
package com.fenvoria.notifier;

public interface LogoutNotifier {
    void onFailed(String message, String trace);

    void onSuccess();
}
