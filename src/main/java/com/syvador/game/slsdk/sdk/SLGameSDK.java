/*
 * Gives the game a single entry point whose methods each delegate to SLSDKService or store a
 * callback in the SLSDKConfig singleton. The numbered steps set the expected order: initialize,
 * register the login, pay and logout callbacks, forward the permission result, then log in.
 * Forwarding the permission result is what triggers SLSDKService.initData, so login depends on it.
 * The static Activity held here is what SLSDKConfig uses for SharedPreferences and manifest
 * metadata.
 */
package com.syvador.game.slsdk.sdk;

import android.app.Activity;

import com.baidu.mobads.action.BaiduAction;
import com.syvador.game.slsdk.callback.SLResponseCallback;
import com.syvador.game.slsdk.model.SLOrder;
import com.syvador.game.slsdk.model.SLRoleData;
import com.syvador.game.slsdk.services.SLSDKService;
import com.syvador.game.slsdk.utils.SLFloatView;

public class SLGameSDK {

    /**
     * Created eagerly when the class loads; callers share this one object, not new instances.
     */
    public static SLGameSDK instance = new SLGameSDK();
    /**
     * SLSDKConfig reads this for SharedPreferences and package metadata, so it must hold an
     * Activity before those methods run; nothing in this class assigns it.
     */
    public static Activity context;

    public SLFloatView floatView;

    /**
     * 第一步：SDK初始化
     * @param contextParam
     * @param initCallback
     */
    public void sdkInit(final Activity contextParam, final SLResponseCallback initCallback){
        SLSDKService.sdkInit(contextParam, initCallback);
    }

    /**
     * 第二步：设置 SDK 回调
     *
     * @param loginCallback 登录结果回调
     */
    public void loginCallback(SLResponseCallback loginCallback){
        SLSDKConfig.getInstance().setLoginCallback(loginCallback);
    }

    public void payCallback(SLResponseCallback payCallback){
        SLSDKConfig.getInstance().setPayCallback(payCallback);
    }

    public void loginOutCallback(SLResponseCallback loginOutCallback){
        SLSDKConfig.getInstance().setLoginOutCallback(loginOutCallback);
    }

    /**
     * 第三步：权限申请结果处理，requestCode 为 1 时继续初始化数据
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled; any other code is ignored and initData is not reached.
        if (requestCode == 1) {
            // The Baidu step runs only when the isBaidu flag is on, but initData below runs either
            // way.
            if (SLSDKConfig.getInstance().isBaidu()) {
                BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
                // 设置隐私信息获取权限
                BaiduAction.setPrivacyStatus(1);
            }
            SLSDKService.initData();
        }
    }

    /**
     * 第四步：调用登录方法
     */
    public void login(){
        SLSDKService.login();
    }

    public void dismissFloatView(){
        SLSDKService.dismissFloatView();
    }

    public void showFloatView(){
        SLSDKService.showFloatView();
    }

    public void loginOut(){
        SLSDKService.loginOut();
    }

    public void updateRoleData(String type, SLRoleData roleData, final SLResponseCallback callback){
        SLSDKService.updateRoleData(type, roleData, callback);
    }

    public void payOrder(SLOrder order){
        SLSDKService.payOrder(order);
    }

    public void masterUserId(final SLResponseCallback callback){
        SLSDKService.masterUserId(callback);
    }

    /**
     * Switching account reuses the plain login flow with no logout call first.
     */
    public void switchAccount4399(){
        SLSDKService.login();
    }

}
