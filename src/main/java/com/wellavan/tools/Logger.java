/*
 * Thin wrappers over android.util.Log gated by the static IsDebug flag, which starts false, so
 * nothing is printed until a caller sets it. The one-argument forms use the FJWL tag. Print dumps
 * an object's public fields via reflection at error level.
 */
package com.wellavan.tools;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * 日志工具类: android.util.Log, only when the app is debuggable (IsDebug)
 */
public class Logger {
    public static boolean IsDebug = false;
    private static final String TAG = "FJWL";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (IsDebug) {
            // String.valueOf turns a null message into the text "null" instead of passing null to
            // Log.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (IsDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * 打印对象的公有字段
     */
    public static void Print(Object obj, String title) {
        if (!IsDebug) {
            return;
        }
        StringBuilder sb = new StringBuilder(title).append(":");
        // getFields lists public fields only, inherited ones included; a field whose read fails is
        // skipped.
        for (Field field : obj.getClass().getFields()) {
            try {
                sb.append("\n").append(field.getName()).append("=").append(field.get(obj));
            } catch (IllegalAccessException ignored) {
            }
        }
        e(sb.toString());
    }
}
