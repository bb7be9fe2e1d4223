/*
 * Game callback for account switching, with the same shape as LoginNotifier: cancel, failure or
 * success.
 */
package com.fenvoria.notifier;

import com.fenvoria.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onCancel();

    void onFailed(String message, String trace);

    void onSuccess(UserInfo userInfo);
}
