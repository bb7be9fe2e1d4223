/*
 * Keeps one shared progress dialog in a static field, so at most one dialog is tracked at a time,
 * and dismissing it clears the field.
 */
package com.game.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 共用的加载框
 */
public class DialogUtil {
    private static ProgressDialog dialog;

    public static void showDialog(Context context, String msg) {
        showDialog(context, msg, false);
    }

    public static void showDialog(Context context, String msg, boolean cancelable) {
        // Dismissing first stops an older dialog from staying on screen once the field points at
        // the new one.
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
