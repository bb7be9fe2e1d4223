/*
 * Saves UserDb records as Gson JSON in the private SharedPreferences file huounion_users, keyed by
 * memId, through one shared instance.
 */
package com.zenrotor.huounion.sdk.user.local;

import android.content.Context;

import com.google.gson.Gson;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.UserDb;

/**
 * 本地保存的登录用户，按渠道用户 id 存放
 */
public class UserDbManager {
    public static final String PREFS = "huounion_users";
    private static final UserDbManager instance = new UserDbManager();

    public static UserDbManager getInstance() {
        return instance;
    }

    public void saveUser(UserDb user) {
        // apply() writes asynchronously; a later save with the same memId replaces the earlier
        // entry.
        HuoUnionSDK.getInstance().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(user.memId, new Gson().toJson(user)).apply();
    }
}
