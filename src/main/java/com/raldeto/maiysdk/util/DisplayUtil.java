/*
 * Gives the screen width in pixels from the display metrics, and converts dp to pixels through
 * DensityUtil, whose arguments come in the reverse order.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;

import com.syvavia.aiquyouxi.mlFloatBall.utils.DensityUtil;

public class DisplayUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(float dp, Context context) {
        return DensityUtil.dip2px(context, dp);
    }
}
