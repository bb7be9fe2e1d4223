/*
 * Shows a short toast with the given text.
 */
package com.game.sdk.log;

import android.content.Context;
import android.widget.Toast;

public class T {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
