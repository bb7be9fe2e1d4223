/*
 * Reports the outcome of a dialog through one of two methods, done or cancel.
 */
package com.syvador.game.slsdk.callback;

/**
 * 弹窗结果回调
 */
public interface SLUICallback {
    void done();

    void cancel();
}
