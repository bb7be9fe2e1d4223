/*
 * Lets a channel plugin follow the Application's attachBaseContext, create, terminate and
 * configuration-change steps; the first two also receive the Application.
 */
package com.zenrotor.huounion.sdk.plugin;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 渠道接收 Application 生命周期
 */
public interface IApplicationPlusListener {
    void onProxyAttachBaseContext(Application application, Context base);

    void onProxyCreate(Application application);

    void onProxyTerminate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
