/*
 * User entry point the framework calls for login, logout, account switching and role reports; each
 * method sets the switch flag where needed and hands off to the shared ChannelSDK. Creating it
 * starts channel init, and login restarts init when the framework says init has not succeeded.
 */
package com.zenrotor.huounion.milu;

import android.app.Activity;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.user.IUser;

public class UserImpl implements IUser {

    public UserImpl(Activity activity) {
        ChannelSDK.getInstance().sdkInitWrapper();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void showFloatButton() {
        ChannelSDK.getInstance().showFloatButton();
    }

    @Override
    public void hideFloatButton() {
        ChannelSDK.getInstance().hideFloatButton();
    }

    @Override
    public void showAccountCenter() {
        ChannelSDK.getInstance().showAccountCenter();
    }

    @Override
    public void submitRoleEvent(HuoUnionUserInfo userInfo) {
        ChannelSDK.getInstance().submitRoleEvent(userInfo);
    }

    @Override
    public void login() {

        // While init has not succeeded, this call fails the login at once and only restarts init,
        // so login has to be called again after a successful init result.
        if (!HuoUnionAppFetcher.isSDKInitialized()) {
            HuoUnionUserFetcher.accountResult(-1, "登录失败", false);
            HuoUnionSDK sdk = HuoUnionSDK.getInstance();
            Activity context = sdk.getContext();
            if (context == null){
                HuoUnionAppFetcher.onResult(-1, "游戏资源加载失败");
                return;
            }
            ChannelSDK.getInstance().sdkInitWrapper();
            return;
        }
        ChannelSDK.getInstance().setSwitchAccount(false);
        ChannelSDK.getInstance().sdkLogin();
    }

    @Override
    public void logout() {
        ChannelSDK.getInstance().setSwitchAccount(false);
        ChannelSDK.getInstance().logout();
    }

    @Override
    public void switchLogin() {
        // Setting true here makes the following logout report code 1, which is what tells a switch
        // apart from a plain logout.
        ChannelSDK.getInstance().setSwitchAccount(true);
        ChannelSDK.getInstance().switchAccount();
    }

}
