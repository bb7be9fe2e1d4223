/*
 * Forwards login and registration events to each ad-attribution SDK whose SLSDKConfig flag is set,
 * with every enabled flag triggering its own report. Login is sent only to GDT and Baidu.
 */
package com.syvador.game.slsdk.utils;

import com.baidu.mobads.action.BaiduAction;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.syvador.game.slsdk.sdk.SLSDKConfig;

import org.json.JSONObject;

public class SLEventReport {

    public static void onLoginEvent() {
        if (SLSDKConfig.getInstance().isGDT()) {
            ActionUtils.onLogin("account", true);
        }
        if (SLSDKConfig.getInstance().isBaidu()) {
            BaiduAction.logAction("LOGIN");
        }
    }

    /**
     * Expects raw to hold a data object with userid and username. If either is missing, the
     * exception is logged and nothing is saved or reported. Otherwise the username is saved
     * locally before any platform report, whatever the flags.
     */
    public static void onRegisterEvent(JSONObject raw, String type_method) {
        try {
            // 注册事件上报
            JSONObject data = raw.optJSONObject("data");
            String userid = data.getString("userid");
            String username = data.getString("username");
            SLCommonUtils.saveUserRegInfo(username);
            if (SLSDKConfig.getInstance().isTouTiao()) {
                SLAppLogUtils.regEvent(userid, type_method);
                SLCommonUtils.log("头条注册上报成功");
            }
            if (SLSDKConfig.getInstance().isGDT()) {
                GDTAction.setUserUniqueId(userid);
                ActionUtils.onRegister(type_method, true);
                SLCommonUtils.log("广点通注册上报成功");
            }
            if (SLSDKConfig.getInstance().isBaidu()) {
                BaiduAction.logAction("REGISTER");
            }
            if (SLSDKConfig.getInstance().isIs_ks()) {
                TurboAgent.onRegister();
            }
        }catch (Exception e) {
            SLCommonUtils.log("onRegisterEvent error:" + e.toString());
        }
    }
}
