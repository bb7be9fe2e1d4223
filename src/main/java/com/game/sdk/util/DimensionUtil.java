/*
 * Converts dp to pixels through DensityUtil, and reads the screen width and height in pixels from
 * the context's display metrics.
 */
package com.game.sdk.util;

import android.content.Context;

import com.syvavia.aiquyouxi.mlFloatBall.utils.DensityUtil;

public class DimensionUtil {
    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
