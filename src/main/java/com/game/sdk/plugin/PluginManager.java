/*
 * Holds the process-wide plugin used for event and role reporting, starting with a no-op
 * implementation. Given a non-null config, initPlugin loads the implementation class by name
 * through reflection and then initialises whichever plugin is current. Because of this, getPlugin
 * never returns null. The class also stores a custom payment parameter through a static setter and
 * getter.
 */
package com.game.sdk.plugin;

import android.app.Activity;
import android.util.Log;

import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.ToutiaoConfigBean;

public class PluginManager {
    /**
     * Replaced only by a successful reflective load, so it is never null.
     */
    private static PluginApi plugin = new DefaultPluginApi();//默认为空实现，加载到头条插件时替换

    public static CustomPayParam getCustomPayParam() {
        return customPayParam;
    }

    /**
     * Null until setCustomPayParam is called; one value is shared by all callers.
     */
    private static CustomPayParam customPayParam;//自定义支付参数

    public static void initPlugin(Activity activity, ToutiaoConfigBean bean) {
        // Without a config, the current plugin is left as it is and its init is not called.
        if (bean == null) {
            //什么也不干
            return;
        }
        try {
            // Needs a public no-arg constructor; each successful call creates a fresh instance
            // that replaces the previous one.
            plugin = (PluginApi) Class.forName("com.game.sdk.plugin.toutiao.TouTiaoImpl").newInstance();
        } catch (Exception e) {
            // On failure, e.g. the class is absent or does not implement PluginApi, the previous
            // plugin stays and still receives init below; for the default this only logs an error.
            e.printStackTrace();
        }
        plugin.init(activity, bean);
    }

    public static void setCustomPayParam(CustomPayParam customPayParam) {
        PluginManager.customPayParam = customPayParam;
    }

    public static PluginApi getPlugin() {
        return plugin;
    }

    public interface PluginApi {

        void init(Activity activity, ToutiaoConfigBean bean);

        void uploadRoleInfo(RoleInfo roleInfo);

        void onEvent(String eventName);

        void onEventFlag(String eventName, boolean isData);

        void onStatusChanged(int status);

        void setDebug(boolean isDebug);
    }

    /**
     * Every method does nothing except init, whose error log shows that the reflective load did
     * not succeed.
     */
    public static class DefaultPluginApi implements PluginApi {
        @Override
        public void init(Activity activity, ToutiaoConfigBean bean) {
            //空实现
            Log.e("gamesdk", "empty toutiao implement!");
        }

        @Override
        public void uploadRoleInfo(RoleInfo roleInfo) {
            //空实现
        }

        @Override
        public void onEvent(String eventName) {
            // 空实现
        }

        @Override
        public void onEventFlag(String eventName, boolean isData) {
            // 空实现
        }

        @Override
        public void setDebug(boolean isDebug) {
            // 空实现
        }

        @Override
        public void onStatusChanged(int status) {
            // 空实现
        }
    }
}
