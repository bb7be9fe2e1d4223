/*
 * Static wrapper around one SharedPreferences instance shared by all callers. init or
 * setPreferences must run before any getter or put method, because each one dereferences the field
 * directly. init opens the app-private store named after the package and also initialises
 * UserSession, but only while no store is set yet. The one-argument getters fall back to false, 0,
 * 0L, 0f or null, and the put methods return an editor whose change is not yet applied.
 */
package com.game.sdk.log;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.sdk.db.UserSession;

import java.util.Map;
import java.util.Set;

public class SharedPrefs {
    /**
     * Null until init or setPreferences runs; setPreferences can replace it at any time.
     */
    private static SharedPreferences prefs;
    /**
     * 获取Float
     */
    public static float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }
    /**
     * 获取Int
     */
    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * 获取Long
     */
    public static long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /**
     * 获取字符串
     */
    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * 获取全部
     */
    public static Map<String, ?> getAll() {
        return prefs.getAll();
    }

    /**
     * 获取StringSet
     */
    public static Set<String> getStringSet(String key, Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    /**
     * 初始化
     */
    public static synchronized void init(Context context) {
        // The check runs under the class lock, so concurrent first calls open the store and call
        // UserSession.init once. After prefs is set by either method, this block is skipped.
        if (null == prefs) {
            prefs = context.getSharedPreferences(context
                    .getPackageName(), Context.MODE_PRIVATE);
            UserSession.init(context);
        }
    }

    /**
     * 设置prefs
     */
    public static void setPreferences(SharedPreferences pres) {
        // Swaps the backing store without touching UserSession, so a later init no longer
        // initialises it.
        prefs = pres;
    }

    /**
     * 获取Boolean
     */
    public static boolean getBoolean(String key) {
        // A missing key reads as false.
        return prefs.getBoolean(key, false);
    }
    /**
     * 获取Boolean
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
    /**
     * 插入float
     */
    public static SharedPreferences.Editor putFloat(String key, float value) {
        // Each put method returns a fresh Editor. Nothing is stored until the caller calls
        // apply() or commit() on it. Separate put calls do not share an editor.
        return prefs.edit().putFloat(key, value);
    }

    /**
     * 插入Int
     */
    public static SharedPreferences.Editor putInt(String key, int value) {
        // As with putFloat, the change is kept only when the caller applies or commits the
        // returned editor; further puts chained on that editor are saved together.
        return prefs.edit().putInt(key, value);
    }

    /**
     * 插入Long
     */
    public static SharedPreferences.Editor putLong(String key, long value) {
        return prefs.edit().putLong(key, value);
    }

    /**
     * 插入String
     */
    public static SharedPreferences.Editor putString(String key, String value) {
        return prefs.edit().putString(key, value);
    }

    /**
     * 插入StringSet
     */
    public static SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        return prefs.edit().putStringSet(key, values);
    }

    /**
     * 插入Boolean
     */
    public static SharedPreferences.Editor putBoolean(String key, boolean value) {
        return prefs.edit().putBoolean(key, value);
    }

    /**
     * 获取SharedPreferences
     *
     * @return SharedPreferences
     */
    public static SharedPreferences getPreferences() {
        // Null before initialisation.
        return prefs;
    }

    /**
     * 获取字符串
     */
    public static String getString(String key) {
        // A missing key gives null here, unlike the two-argument form, which lets the caller
        // choose the default.
        return prefs.getString(key, null);
    }

    /**
     * 获取Int
     */
    public static int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    /**
     * 获取Float
     */
    public static float getFloat(String key) {
        return prefs.getFloat(key, 0f);
    }

    /**
     * 获取Long
     */
    public static long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    /**
     * 获取StringSet
     */
    public static Set<String> getStringSet(String key) {
        // Returns null when the key is absent.
        return prefs.getStringSet(key, null);
    }



}
