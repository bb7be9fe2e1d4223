/*
 * Wraps the DeviceID library's asynchronous OAID lookup behind one callback interface.
 */
package com.wellavan.tools;

import android.content.Context;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;

/**
 * 获取 OAID: the lookup starts on construction and ends in AppIdsUpdater.OnIdsAvalid
 */
public class OaidHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    /**
     * Construction starts the lookup, so creating the helper is the request. Success passes the
     * library's result on; an error passes an empty string, so callers handle both outcomes in one
     * method.
     */
    public OaidHelper(Context context, final AppIdsUpdater updater) {
        DeviceID.getOAID(context, new IGetter() {
            @Override
            public void onOAIDGetComplete(String result) {
                updater.OnIdsAvalid(result);
            }

            @Override
            public void onOAIDGetError(Exception error) {
                // Logged only when Logger.IsDebug is set.
                Logger.e("OaidHelper error:" + error.getMessage());
                updater.OnIdsAvalid("");
            }
        });
    }
}
