/*
 * An Application subclass that makes HuoUnionSDK read the channel parameters and build the
 * channel's proxy application during attachBaseContext. It then relays create, configuration
 * change and terminate to that proxy when one exists.
 */
package com.zenrotor.huounion.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zenrotor.huounion.sdk.plugin.IApplicationPlusListener;

/**
 * 联运 Application：把应用生命周期交给渠道的 ChannelProxyApplication
 */
public class HuoUnionApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so the base context is attached; this is earlier than onCreate, so the
        // proxy sees attach first.
        HuoUnionSDK.getInstance().attachApplication(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Null when no channel is configured or the channel has no ChannelProxyApplication class;
        // then only the platform's own handling runs.
        IApplicationPlusListener listener = HuoUnionSDK.getInstance().getApplicationListener();
        if (listener != null) {
            listener.onProxyCreate(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        IApplicationPlusListener listener = HuoUnionSDK.getInstance().getApplicationListener();
        if (listener != null) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        IApplicationPlusListener listener = HuoUnionSDK.getInstance().getApplicationListener();
        if (listener != null) {
            listener.onProxyTerminate();
        }
    }
}
