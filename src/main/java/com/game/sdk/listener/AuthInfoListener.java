/*
 * Callback interface through which an AuthInfo object is handed to listening code.
 */
package com.game.sdk.listener;

import com.game.sdk.domain.AuthInfo;

public interface AuthInfoListener {
    /**
     * 鉴权信息回调方法
     */
    void onAuthInfo(AuthInfo authInfo);
}
