package com.syvador.game.slsdk.utils;

import android.app.Application;

import java.io.File;

/**
 * 读取安装包末尾的渠道信息（由 SLZipFile 写入）
 */
public class SLFileUtils {
    /**
     * Path of the installed APK, the file readApk reads the appended channel from.
     */
    public static String getPackagePath(Application application) {
        return application.getPackageCodePath();
    }

    /**
     * @return the channel that SLZipFile.writeApk appended, or "" when there is none
     */
    public static String readApk(File apk) {
        return SLZipFile.readApk(apk.getPath());
    }
}
