/*
 * Chooses the channel adapter at startup. Init reads the fjwl_channel_name manifest meta-data,
 * loads the matching AdapterFactory class by reflection, and keeps it as the SDKBase that GetSDK
 * returns.
 */
package com.wellavan.sdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.wellavan.tools.Logger;

public class SDKFactory {
    private static SDKBase sdk;

    public static SDKBase GetSDK() {
        return sdk;
    }

    public static void Init(Application application) {
        String channelAdapterName = "";
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            String channelName = appInfo.metaData.getString("fjwl_channel_name");
            // For example, a fjwl_channel_name of "abc" loads com.wellavan.abc.AdapterFactory.
            channelAdapterName = "com.wellavan." + channelName + ".AdapterFactory";
            Logger.e("channelAdapterName=" + channelAdapterName);
            // The class needs a public no-argument constructor and must be an SDKBase subtype, or
            // this throws.
            sdk = (SDKBase) Class.forName(channelAdapterName).newInstance();
        } catch (Exception e) {
            Logger.e("channelAdapterName=" + channelAdapterName+"不存在！");
            e.printStackTrace();
        }
    }
}
