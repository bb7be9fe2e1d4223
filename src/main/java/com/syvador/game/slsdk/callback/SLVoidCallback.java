/*
 * A callback with no arguments; SLDeviceUtil calls it once the OAID lookup ends.
 */
package com.syvador.game.slsdk.callback;

public interface SLVoidCallback {
    void run();
}
