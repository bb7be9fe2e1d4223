/*
 * Holds settings in two places. The enable flag, showball, alpha and the integer speed live only
 * in static fields, so they return to their defaults when the process restarts. The floating X and
 * Y position is written to the "mlspeed" preferences file. All accessors are synchronized on the
 * class. initSharedPreferences must run before any floating-position call, because sp is assigned
 * only there.
 */
package com.syvavia.aiquyouxi.mlFloatBall.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private static SharedPreferences sp;
    public static void initSharedPreferences(Context context) {
        sp = context.getSharedPreferences(KEY_SETTINGS, Context.MODE_PRIVATE);
    }
    private static final String KEY_SETTINGS = "mlspeed";
    private static boolean showball = false;
    private static boolean alpha = false;
    private static int speed =1;
    private static boolean enable =false;
    public static synchronized boolean getIsEnableSpeed() {
        return enable;
    }

    public static synchronized void setIsEnableSpeed(boolean enabled) {
        enable =enabled;
    }

    public static synchronized boolean isShowBall() {
        return showball;
    }

    public static synchronized void setShowBall(boolean ball) {
        showball =ball;
    }

    public static synchronized boolean isAlpha() {
        return alpha;
    }

    public static synchronized void setAlpha(boolean isAlpha) {
        alpha =isAlpha;
    }

    public static synchronized int getIntSpeed() {
        return speed;
    }

    public static synchronized void setIntSpeed(int newSpeed) {
        speed =newSpeed;
    }

    public static synchronized int getFloatingX() {
        // -1 means no position has been saved yet.
        return sp.getInt("HELP_FLOATING_X", -1);
    }
    public static synchronized void setFloatingX(int val) {
        // commit writes synchronously, so the value is stored when the setter returns, at the cost
        // of blocking the calling thread.
        sp.edit().putInt("HELP_FLOATING_X", val).commit();
    }
    public static synchronized int getFloatingY() {
        return sp.getInt("HELP_FLOATING_Y", -1);
    }
    public static synchronized void setFloatingY(int val) {
        sp.edit().putInt("HELP_FLOATING_Y", val).commit();
    }
}
