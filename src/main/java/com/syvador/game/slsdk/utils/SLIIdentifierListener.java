/*
 * Requests the device OAID through the oaid library and releases the caller through the stored
 * callback, whether the lookup succeeds, returns empty, reports an error, throws, or has not
 * answered within a 3 second timer. A non-empty result is stored in SLDeviceUtil.OAID before the
 * callback runs. The timer and the library callback race each other, and the static executing flag
 * and the clearing of mgCall in call() decide which one reaches the caller.
 */
package com.syvador.game.slsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;
import com.syvador.game.slsdk.callback.SLVoidCallback;

import java.util.Timer;
import java.util.TimerTask;

public class SLIIdentifierListener {
    private SLVoidCallback mgCall;

    /**
     * Clears the field after running the callback, so a later call from the other path finds null
     * and does nothing.
     */
    private void call() {
        try {
            // 以防万一，确保回调只执行一次
            SLVoidCallback mgCall = this.mgCall;
            if (mgCall != null) {
                mgCall.run();
                this.mgCall = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it is shared by every instance; it is reset on each request and set once a result
     * arrives.
     */
    static boolean executing = false;

    public void getDeviceIds(Context context, SLVoidCallback mgCall) {
        this.mgCall = mgCall;
        executing = false;
        try {
            SLCommonUtils.log("init oaid");
            // 这里设置3秒超时
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    SLCommonUtils.log("5秒完成。。。。");
                    // A result that arrives within 3000 ms sets executing, so the timer skips the
                    // callback; otherwise the callback is posted to the main looper.
                    if (executing == false) {
                        // 超时后直接回调上一层
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                SLCommonUtils.log("oaid初始化超5秒无响应，回调上一层");
                                call();
                            }
                        });
                    }
                }
            }, 3000);
            DeviceID.getOAID(context, new IGetter() {
                @Override
                public void onOAIDGetComplete(String result) {
                    // An empty result leaves SLDeviceUtil.OAID unchanged but still releases the
                    // caller.
                    if (SLCommonUtils.text(result).length() == 0) {
                        executing = true;
                        SLCommonUtils.log("获取oaid失败");
                        call();
                    } else {
                        SLDeviceUtil.OAID = result;
                        executing = true;
                        SLCommonUtils.log("**获取oaid:" + result);
                        call();
                    }
                }

                @Override
                public void onOAIDGetError(Exception error) {
                    SLCommonUtils.log("oaid初始化失败:" + error.toString());
                    // Leaves executing false, so the timer still posts, but call() then finds
                    // mgCall already cleared.
                    call();
                }
            });
        } catch (Exception e) {
            SLCommonUtils.log("oaid初始化失败:" + e.toString());
            call();
        }
    }
}
