/*
 * Shows a confirm dialog whose positive button opens this app's details screen in system settings.
 */
package com.zenrotor.huounion.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class MaterialDialogUtil {
    /**
     * 提示缺少权限，"去设置" 打开本应用的设置页
     */
    public static void showAppSettingDialog(final Activity activity, String message) {
        // The activity both hosts the dialog and starts the settings intent, which takes a package
        // URI built from the activity's own package name; the cancel button has no listener and
        // only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .show();
    }
}
