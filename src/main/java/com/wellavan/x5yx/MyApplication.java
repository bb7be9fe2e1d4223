/*
 * Application subclass that calls each superclass lifecycle method first and then the matching
 * GameApplication method. x5App is built during field initialisation, so it exists before
 * attachBaseContext forwards SDKFactory setup to it.
 */
package com.wellavan.x5yx;

import android.content.Context;
import android.content.res.Configuration;

import com.syvador.wk_sdk.SLWKApplication;

public class MyApplication extends SLWKApplication {

    public GameApplication x5App = new GameApplication(this);

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        x5App.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        x5App.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        x5App.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        x5App.onTerminate();
    }
}
