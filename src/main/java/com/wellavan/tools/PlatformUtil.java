/*
 * Static access to package details, manifest meta-data and storage space. Init stores the
 * activity. The name and version getters call InitInfo each time, which queries the package
 * manager again and overwrites the cached fields. The meta-data readers catch every exception and
 * return the caller's default. The storage methods read StatFs figures, log them and, for external
 * storage, return the free bytes.
 */
package com.wellavan.tools;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 平台工具类
 *
 */
public class PlatformUtil {
    /**
     * Refreshed by every getter call through InitInfo. If a query fails, the fields keep their
     * previous values, which start as null or 0.
     */
    static String _appPackageName;
    static String _versionName;
    static int _versionCode;
    static String _deviceId;
    static String _appName;
    static Activity activity;

    /**
     * 返回当前程序的名称
     */
    public static String GetAppName() {
        InitInfo();
        return _appName;
    }

    /**
     * 返回当前程序的版本号
     */
    public static int GetAppVersionCode() {
        InitInfo();
        return _versionCode;
    }

    /**
     * 返回当前程序的版本Name
     */
    public static String GetAppVersionName() {
        InitInfo();
        return _versionName;
    }

    /**
     * 获取设备ID（固定返回占位值）
     */
    public static String GetDeviceId() {
        return "000000";

    }

    /**
     * 拿Application下的参数
     */
    public static String GetMetaData(String code) {
        return GetMetaData(code, null);
    }

    /**
     * 拿Application下的参数
     */
    public static String GetMetaData(String code, String defaultValue) {
        // A missing key or an absent meta-data bundle throws inside the try, so defaultValue is
        // returned; GetMetaData(code) uses null.
        String ret = defaultValue;
        try {

            ApplicationInfo ai = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(),
                            PackageManager.GET_META_DATA);
            ret = ai.metaData.get(code).toString();
        } catch (Exception ex) {
            Logger.e("error string:" + ex.getMessage());
        }
        return ret;
    }

    /**
     * 拿Application下的参数
     */
    public static int GetMetaDataInt(String code) {
        return GetMetaDataInt(code, 0);
    }

    /**
     * 拿Application下的参数
     */
    public static int GetMetaDataInt(String code, int defaultValue) {
        int ret = defaultValue;
        try {

            ApplicationInfo ai = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Bundle.getInt returns defaultValue when the key is missing or holds a value that is
            // not an int.
            ret = ai.metaData.getInt(code, defaultValue);
        } catch (Exception ex) {
            Logger.e("error:" + ex.getMessage());
        }
        return ret;
    }

    /**
     * 获取当前程序的包名
     */
    public static String GetPackageName() {
        InitInfo();
        return _appPackageName;
    }

    /**
     * 初始化
     */
    public static void Init(Activity act) {
        activity = act;
    }

    private static void InitInfo() {
        // Without Init, activity is null, and the NullPointerException is caught and logged here.
        try {
            PackageManager pm;
            _appPackageName = activity.getPackageName();
            pm = activity.getPackageManager();
            _versionName = pm.getPackageInfo(_appPackageName, 0).versionName;
            _versionCode = pm.getPackageInfo(_appPackageName, 0).versionCode;
            PackageInfo packageInfo = pm.getPackageInfo(_appPackageName, 0);

            // A label given as a literal string has no resource, so the label is loaded as the
            // package manager shows it.
            _appName = packageInfo.applicationInfo.loadLabel(pm).toString();

        } catch (Exception ex) {
            Logger.e("PlatformUtil  Init Error", ex.getMessage());
        }
    }

    /**
     * 是否有SD
     */
    public static boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        // Storage counts as present when it is mounted, or when it is not removable even if it is
        // not mounted.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return (!Environment.isExternalStorageRemovable());
        }
    }

    /**
     * 剩余空间是否不足 1G
     */
    public static boolean isFull() {
        // The limit is 1 * 1024 * 1024 * 1024 = 1,073,741,824 bytes, which fits in an int. It is a
        // strict comparison, so exactly 1 GiB free is not full.
        return readSDCard() < 1 * 1024 * 1024 * 1024;
    }

    /**
     * 读取SD卡(建议在子线程里运行)
     */
    public static long readSDCard() {
        String state = Environment.getExternalStorageState();
        // Uses the same condition as hasSDCard; otherwise it returns 0, which isFull treats as
        // full.
        if (Environment.MEDIA_MOUNTED.equals(state) || !Environment.isExternalStorageRemovable()) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            Logger.d("block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:"
                    + blockSize * blockCount / 1024 + "KB");
            Logger.d(
                    "可用的block数目：:" + availCount + ",剩余空间:" + availCount * blockSize
                            / 1024 + "KB");
            // Free bytes are available blocks times block size, computed in long; for example,
            // 262,144 blocks of 4,096 bytes is 1 GiB.
            return availCount * blockSize;
        }
        return 0;
    }

    /**
     * 读取系统空间(建议在子线程里运行)
     */
    public static void readSystem() {
        // Only logs the system partition's size and free space; nothing is returned.
        File root = Environment.getRootDirectory();
        StatFs sf = new StatFs(root.getPath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        long availCount = sf.getAvailableBlocks();
        Logger.d("block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:" + blockSize
                * blockCount / 1024 + "KB");
        Logger.d("可用的block数目：:" + availCount + ",可用大小:" + availCount * blockSize
                / 1024 + "KB");
    }

}
