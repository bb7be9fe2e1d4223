/*
 * Collects device fields into one shared map, which Connect copies into the login and
 * device-report requests. initBaseData adds the model, OS version, screen size and package name.
 * initDeviceInfo adds deviceId. A request carries only the fields filled in before it was built.
 */
package com.fenvoria.utils;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 设备信息：启动时的基础数据，登录前再取设备标识；随请求发给 SDK 服务端
 */
public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();
    private final Map<String, String> data = new LinkedHashMap<>();

    public static DeviceInfo getInstance() {
        return instance;
    }

    public void initBaseData(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        data.put("model", Build.MODEL);
        data.put("osVersion", Build.VERSION.RELEASE);
        // Stored as width "x" height; for example, 1080 by 2400 pixels gives "1080x2400".
        data.put("screen", dm.widthPixels + "x" + dm.heightPixels);
        data.put("packageName", activity.getPackageName());
    }

    public void initDeviceInfo(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android ID is stored as an empty string, so the field is always present once this
        // has run.
        data.put("deviceId", androidId == null ? "" : androidId);
    }

    public Map<String, String> getData() {
        // Returns the live map rather than a copy, so later init calls show up in every caller
        // that reads it.
        return data;
    }
}
