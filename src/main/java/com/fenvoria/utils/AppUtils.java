/*
 * Helpers that find and end this app's processes and read package details. Process lookups go
 * through getRunningAppProcessInfos, which returns null when the system reports no processes, and
 * each caller treats that as nothing found. The game process is matched by a name equal to the
 * package name, and the SDK plugin process by the package name plus a fixed suffix. The exit
 * methods kill the pids these lookups return.
 */
package com.fenvoria.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * APP工具类
 *
 */
public class AppUtils {
    /**
     * For a package named a.b, the plugin process is expected to be named "a.b:gcsdk".
     */
    private static final String SDK_PLUGIN_PROCESS_NAME_POSTFIX = ":gcsdk";
    /**
     * Returned when no plugin process is found; the exit methods skip this value, so they never
     * call killProcess(0).
     */
    private static final int PID_INVALID = 0;

    public static void exitGameProcess(Context context) {
        try {
            // The pids are gathered before any kill, because killing the current process stops
            // this method from going further.
            List<Integer> pidList = getGameProcessId(context);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            for (int pid : pidList) {
                if (pid != PID_INVALID) {
                    Process.killProcess(pid);
                }
            }
            // Reached only if none of the kills ended this process. Any exception along the way is
            // swallowed, so the method can return without exiting.
            System.exit(0);
        } catch (Exception e) {
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Returns 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Returns "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void exitSdkPluginProcess(Context context) {
        try {
            int pid = getSdkPluginProcessId(context);
            if (pid != PID_INVALID) {
                Process.killProcess(pid);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Compares each entry's pid with Process.myPid(). Returns null when the list is empty or holds
     * no matching entry.
     */
    public static String getCurrentProcessName(Context context) {

        Iterator<ActivityManager.RunningAppProcessInfo> iterator = getRunningAppProcessInfos(context);
        if (iterator == null) {
            return null;
        }

        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
            if (appProcess.pid == Process.myPid()) {
                return appProcess.processName;
            }
        }
        return null;
    }

    private static List<Integer> getGameProcessId(Context context) {
        List<Integer> pidList = new ArrayList<Integer>();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = getRunningAppProcessInfos(context);
        if (iterator == null) {
            return pidList;
        }

        String gamePackageName = context.getPackageName();

        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
            // Exact match only, so the plugin process, whose name carries the suffix, is not
            // included.
            if (appProcess.processName.equals(gamePackageName)) {
                pidList.add(appProcess.pid);
            }
        }
        return pidList;
    }

    /**
     * Calls Process.getParentPid through reflection. Returns -1 when that method is missing or the
     * call fails, and prints the error.
     */
    public static int getPPid(int pid) {
        int ppid = -1;
        try {
            Method getPPid = Process.class.getDeclaredMethod("getParentPid",
                    int.class);
            ppid = (Integer) getPPid.invoke(null, pid);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return ppid;
    }

    /**
     * Returns null instead of an empty iterator when the list is null or empty, so every caller
     * must check for null.
     */
    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfos(Context context) {
        ActivityManager actMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = actMgr.getRunningAppProcesses();

        if (processList == null || processList.isEmpty()) {
            return null;
        }
        return processList.iterator();
    }

    public static int getSdkPluginProcessId(Context context) {
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = getRunningAppProcessInfos(context);
        if (iterator == null) {
            return PID_INVALID;
        }

        String pluginPackageName = context.getPackageName() + SDK_PLUGIN_PROCESS_NAME_POSTFIX;
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcess = iterator.next();

            // Returns the pid of the first match; any later process with the same name is ignored.
            if (appProcess.processName.equals(pluginPackageName)) {
                return appProcess.pid;
            }
        }
        return PID_INVALID;
    }
}
