/*
 * Implements the union SDK's user interface on top of ChannelSDK and HuosdkManager, and starts
 * channel initialization as soon as it is constructed. login first checks that the union SDK
 * reports itself initialized. If it does not, login reports a failure and restarts initialization
 * instead of logging in. Before each login or logout the switch-account flag is set, true only for
 * switchLogin, so that ChannelSDK's login failure reports carry that mode. Role events are
 * forwarded to the manager, and their results are reported back.
 */
package com.zenrotor.huounion.huochannel;

import android.app.Activity;

import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.user.IUser;
import com.zenrotor.huounion.sdk.util.LogUtils;

public class UserImpl implements IUser{


    public UserImpl(Activity activity) {

        ChannelSDK.getInstance().sdkInitWrapper(activity);

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports no optional method as supported, whatever the name.
        return false;
    }

    @Override
    public void showFloatButton() {
        ChannelSDK.getInstance().showFloatView();
    }

    @Override
    public void hideFloatButton() {
        ChannelSDK.getInstance().hideFloatView();
    }

    @Override
    public void login() {
        // Without init, the login fails at once with switch mode false, and init is restarted when
        // an activity is available. No login dialog is shown in this call.
        if (!HuoUnionAppFetcher.isSDKInitialized()){
            // 未初始化 回调登录失败
            HuoUnionUserFetcher.accountResult(-1,"登录失败",false);
            // 重新走初始化
            Activity activity = HuoUnionSDK.getInstance().getContext();
            if (activity == null){
                // A missing activity is reported as an app-level failure.
                HuoUnionAppFetcher.onResult(-1,"游戏资源加载失败");
                return;
            }
            ChannelSDK.getInstance().sdkInitWrapper(activity);
            return;
        }
        ChannelSDK.getInstance().setSwitchAccount(false);
        ChannelSDK.getInstance().sdkLogin();
    }

    @Override
    public void logout() {
        ChannelSDK.getInstance().setSwitchAccount(false);
        ChannelSDK.getInstance().sdkLogout();
    }

    @Override
    public void showAccountCenter() {

    }

    @Override
    public void submitRoleEvent(HuoUnionUserInfo userInfo) {

        // Without an activity the event is dropped and no result is reported.
        Activity activity = HuoUnionSDK.getInstance().getContext();
        if (activity == null){
            return;
        }


        RoleInfo roleInfo = new RoleInfo();
        // The event string becomes the role type and must be a decimal integer, or parseInt throws
        // NumberFormatException. The creation time comes from getOnlineTime, and the update time
        // is the current time in seconds.
        roleInfo.setRole_type(Integer.parseInt(userInfo.getEvent()));
        roleInfo.setServer_id(userInfo.getServerId());
        roleInfo.setRole_id(userInfo.getRoleId());
        roleInfo.setRole_name(userInfo.getRoleName());
        roleInfo.setServer_name(userInfo.getServerName());
        roleInfo.setParty_name("");
        roleInfo.setRole_level(userInfo.getRoleLevel());
        roleInfo.setRole_vip(userInfo.getRoleVip());
        roleInfo.setRole_balence(0f);
        roleInfo.setRolelevel_ctime(String.valueOf(userInfo.getOnlineTime()));
        roleInfo.setRolelevel_mtime(System.currentTimeMillis() / 1000 + "");
        // The manager's callback reports 1 on success, or -1 with its error text on failure.
        HuosdkManager.getInstance().setRoleInfo(roleInfo, new SubmitRoleInfoCallBack() {
            @Override
            public void submitSuccess() {
                LogUtils.d("submit role","提交成功");
                HuoUnionUserFetcher.onSubmitRoleEventResult(1,"提交成功");
            }

            @Override
            public void submitFail(String error) {
                LogUtils.d("submit role",error);
                HuoUnionUserFetcher.onSubmitRoleEventResult(-1,error);
            }
        });

    }

    @Override
    public void switchLogin() {
        // Switching is done as a logout with the flag set, and the result arrives through
        // ChannelSDK's logout listener.
        ChannelSDK.getInstance().setSwitchAccount(true);
        ChannelSDK.getInstance().sdkLogout();
    }
}
