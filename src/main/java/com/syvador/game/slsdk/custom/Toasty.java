/*
 * Builds short toasts whose view is a centered TextView on a tinted nine-patch frame, using one
 * text size shared by the whole process. Config copies the current size, lets the caller change
 * it, and writes it back only in apply(). Toasts built earlier keep their size.
 */
package com.syvador.game.slsdk.custom;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.syvador.game.slsdk.R;

/**
 * SDK 的提示样式：圆角底框上的文字
 */
public class Toasty {
    /**
     * Read by every later normal() call, and changed only through Config.apply().
     */
    private static int textSize = 16;

    public static Toast normal(Context context, CharSequence message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        TextView view = new TextView(context);
        view.setText(message);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(ToastyUtils.getColor(context, R.color.toasty_text));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        ToastyUtils.setBackground(view, ToastyUtils.tint9PatchDrawableFrame(context, ToastyUtils.getColor(context, R.color.toasty_normal)));
        toast.setView(view);
        return toast;
    }

    public static class Config {
        private int textSize = Toasty.textSize;

        public static Config getInstance() {
            return new Config();
        }

        public Config setTextSize(int sizeInSp) {
            this.textSize = sizeInSp;
            return this;
        }

        public void apply() {
            Toasty.textSize = textSize;
        }
    }
}
