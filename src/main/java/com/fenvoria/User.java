/*
 * Forwards user actions to the channel's user adapter. It also keeps the logged-in UserInfo, which
 * Connect reads to fill the uid field in role and order requests.
 */
package com.fenvoria;

import android.app.Activity;

import com.fenvoria.entity.RoleInfo;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.net.Connect;
import com.fenvoria.utils.ChannelAdapter;

/**
 * 用户相关调用，交给渠道的用户适配器
 */
public class User {
    private static final User instance = new User();
    /**
     * Null until setUserInfo runs; while it is null, Connect sends an empty uid.
     */
    private UserInfo userInfo;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        ChannelAdapter.getInstance().adapterUser().login(activity);
    }

    /**
     * 上报设备信息
     */
    public void sendInit(Activity activity) {
        Connect.getInstance().sendInit(activity);
    }

    public void realNameVerify(Activity activity) {
        ChannelAdapter.getInstance().adapterUser().realNameVerify(activity);
    }

    public void logout(Activity activity) {
        ChannelAdapter.getInstance().adapterUser().logout(activity);
    }

    public void gameStart(Activity activity) {
        ChannelAdapter.getInstance().adapterUser().gameStart(activity);
    }

    /**
     * 交给渠道，并上报 SDK 服务端
     */
    public void setRole(Activity activity, RoleInfo roleInfo, boolean isCreate) {
        // The channel is told first, then the SDK server; the server report only writes a debug
        // log line on its result.
        ChannelAdapter.getInstance().adapterUser().setRole(activity, roleInfo, isCreate);
        Connect.getInstance().role(roleInfo, isCreate);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
