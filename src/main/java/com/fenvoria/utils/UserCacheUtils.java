/*
 * Saves the last user and role to a private preferences file. The single instance is built from
 * the application context, so keeping it does not hold on to an Activity.
 */
package com.fenvoria.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvoria.entity.UserCache;

/**
 * 最近登录用户的缓存（SharedPreferences）
 */
public class UserCacheUtils {
    private static UserCacheUtils instance;
    private final SharedPreferences preferences;

    private UserCacheUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("calvifen_user_cache", Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static synchronized UserCacheUtils getInstance(Context context) {
        if (instance == null) {
            instance = new UserCacheUtils(context);
        }
        return instance;
    }

    public void setCacheInfo(String userId, String userName, String roleId, String roleName) {
        // Values pass through a UserCache before being written, so the stored strings are whatever
        // its getters return.
        UserCache cache = new UserCache();
        cache.setUserId(userId);
        cache.setUserName(userName);
        cache.setGameRoleId(roleId);
        cache.setGameRoleName(roleName);
        // Each call overwrites all four keys together, and apply writes them to disk
        // asynchronously.
        preferences.edit()
                .putString("userId", cache.getUserId())
                .putString("userName", cache.getUserName())
                .putString("roleId", cache.getGameRoleId())
                .putString("roleName", cache.getGameRoleName())
                .apply();
    }
}
