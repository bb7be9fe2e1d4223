/*
 * Shows a one-button help dialog about sub-accounts.
 */
package com.game.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 小号说明
 */
public class AboutAccountDialog {
    /**
     * The button has no listener, so pressing it only closes the dialog.
     */
    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("什么是小号")
                .setMessage("一个账号下可以建立多个小号，每个小号在游戏里是独立的角色，可以随时切换。")
                .setPositiveButton("知道了", null)
                .show();
    }
}
