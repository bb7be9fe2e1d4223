/*
 * Init result callback; note that the two methods take code and message in opposite orders.
 */
package com.game.sdk.listener;

public interface OnInitSdkListener {
    void initSuccess(String initMsg, String code);

    void initError(String code, String initError);
}
