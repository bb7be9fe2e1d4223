/*
 * Game callback for login: cancel, failure, or success with UserInfo.
 */
package com.fenvoria.notifier;

import com.fenvoria.entity.UserInfo;

public interface LoginNotifier {
    void onCancel();

    void onFailed(String message, String trace);

    void onSuccess(UserInfo userInfo);
}
