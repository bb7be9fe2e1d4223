/*
 * Channel user hooks that User forwards to. getChannelUser returns a ChannelUser, the same type
 * Connect.login sends to the server with its id and token.
 */
package com.fenvoria.sdkadapter;

import android.app.Activity;

import com.fenvoria.entity.ChannelUser;
import com.fenvoria.entity.RoleInfo;

public interface IUserAdapter {
    void gameStart(Activity activity);

    ChannelUser getChannelUser(Activity activity);

    void login(Activity activity);

    void logout(Activity activity);

    void realNameVerify(Activity activity);

    void setRole(Activity activity, RoleInfo roleInfo, boolean isCreate);
}
