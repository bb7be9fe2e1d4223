/*
 * Game callback for real-name verification; success carries the channel's JSON result.
 */
package com.fenvoria.notifier;

import com.fenvoria.entity.RealNameVerifyInfo;

public interface RealNameVerifyNotifier {
    void onSuccess(RealNameVerifyInfo info);

    void onFailed(String message, String trace);
}
