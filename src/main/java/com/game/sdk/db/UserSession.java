/*
 * Holds one process-wide login session in static fields: the token, user id, session key and the
 * account-center login result. init must be called with a Context before clearLogin can reach the
 * private preferences store. clearLogin wipes that store along with the token and the login
 * result.
 */
package com.game.sdk.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.game.sdk.domain.LoginResultBean;

/**
 * 维护一个用户会话信息，同时负责保存该信息到文件中
 */
public class UserSession {
	
	/**
	 * 用户token
	 */
	public final static String TOKEN_PREF_KEY = "prfs_user_token";

	protected static SharedPreferences prefs;

	// 此处认为是只有一个user session
	protected static String token;
    protected static String userId;
    
    //账户中心数据
    private static LoginResultBean loginResult;
    
    private static String sessionKey;

	public static String getToken() {
		return token;
	}

    /**
     * Synchronized and null-guarded, so repeated calls keep the first preferences instance.
     */
    public static synchronized void init(Context ctx) {
        if (prefs == null)
            prefs = ctx.getSharedPreferences(UserSession.class.getName(),
                    Context.MODE_PRIVATE);
    }

	
    public static void setLoginResult(LoginResultBean result){
    	loginResult = result;
    }
    
	/**
	 * A null or empty token is ignored, so the previous token stays; only clearLogin resets it.
	 */
	public static void setToken(String token_) {
		if(!TextUtils.isEmpty(token_)){
			token = token_;
		}
	}
	
	


    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId_) {
        userId = userId_;
    }

    public static void setSessionKey(String sessionKey_) {
        sessionKey = sessionKey_;
    }

    /**
     * Logged in means the stored token is non-empty.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * 只清除登录信息，并不清除个人信息
     */
    public static void clearLogin() {
        // 清除登录信息
        token = null;
        if (prefs != null) {
            if (prefs.edit() != null) {
                // 清空保存在本地的数据
                prefs.edit().clear().commit();
            }
        }
        // userId and sessionKey are left unchanged here.
        loginResult = null;
    }

	public static LoginResultBean getLoginResult() {
		return loginResult;
	}

    public static String getSessionKey() {
        return sessionKey;
    }
	

}
