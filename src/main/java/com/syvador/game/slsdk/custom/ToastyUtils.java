/*
 * Package-private helpers for toast styling: they resolve colours and drawables through
 * ContextCompat, set a view background on both old and new API levels, and tint the toast_frame
 * nine-patch to one colour.
 */
package com.syvador.game.slsdk.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.syvador.game.slsdk.R;

/**
 * 弹窗工具类
 */
final class ToastyUtils {

    private ToastyUtils() {
    }

    static int getColor(Context context, @ColorRes int resId) {
        return ContextCompat.getColor(context, resId);
    }

    static Drawable getDrawable(Context context, @DrawableRes int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    @SuppressWarnings("deprecation")
    static void setBackground(View view, Drawable drawable) {
        // setBackground exists only from API 16 (JELLY_BEAN); older devices fall back to the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    static Drawable tint9PatchDrawableFrame(Context context, @ColorInt int color) {
        // The cast holds only while toast_frame is a nine-patch resource; any other drawable type
        // throws ClassCastException.
        NinePatchDrawable toastDrawable = (NinePatchDrawable) getDrawable(context, R.drawable.toast_frame);
        return tintIcon(toastDrawable, color);
    }

    static Drawable tintIcon(Drawable drawable, @ColorInt int color) {
        // SRC_IN keeps the drawable's alpha shape and replaces its colour; the same drawable is
        // changed and returned.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }
}
