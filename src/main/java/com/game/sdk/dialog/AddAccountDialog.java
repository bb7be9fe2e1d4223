/*
 * Asks for a sub-account nickname in an AlertDialog and reports the result to a caller-supplied
 * listener.
 */
package com.game.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

/**
 * 添加小号：输入小号昵称
 */
public class AddAccountDialog {
    public interface AddAccountListener {
        void onCancel();

        void onConfirm(String nickname);
    }

    /**
     * The listener must be non-null. onCancel runs only from the cancel button; closing the dialog
     * any other way calls neither method.
     */
    public void show(Activity activity, final AddAccountListener listener) {
        final EditText nickname = new EditText(activity);
        nickname.setHint("小号昵称");
        new AlertDialog.Builder(activity)
                .setTitle("添加小号")
                .setView(nickname)
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .setPositiveButton("添加", (dialog, which) -> listener.onConfirm(nickname.getText().toString().trim()))
                .show();
    }
}
