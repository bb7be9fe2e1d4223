/*
 * Plain helper, owned by an Application, that forwards application lifecycle calls to the SDK from
 * SDKFactory. attachBaseContext must run first: it calls SDKFactory.Init, and every later method
 * reaches the SDK through GetSDK. onCreate sets debug logging from the manifest flag and asks the
 * SDK whether to continue. If the SDK allows it, onCreate registers the network receiver and sets
 * a hidden-API flag by reflection.
 */
package com.wellavan.x5yx;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;

import com.wellavan.sdk.SDKFactory;
import com.wellavan.tools.Logger;
import com.tencent.smtt.sdk.QbSdk;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class GameApplication {

    Application app;
    /**
     * Static switch read by initX5WebViewCore; false skips X5 pre-loading.
     */
    public static boolean initX5 = true;

    public GameApplication(Application _app) {
        this.app = _app;
    }

    public void attachBaseContext(Context base) {
        SDKFactory.Init(app);
        SDKFactory.GetSDK().AppAttachBaseContext(app, base);
    }
	
	public void initX5WebViewCore(){
        //如果不需要预加载
		if(!initX5){
			return;
		}
	
        // These TBS options are handed to QbSdk before initX5Environment starts the core.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_private_classloader", true);
        map.put("use_speedy_classloader", true);
		map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        //x5內核初始化接口
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Logger.e(" onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调
                Logger.e(" onViewInitFinished is " + arg0);
            }
        };

        QbSdk.initX5Environment(app.getApplicationContext(), cb);
	}

    /**
     * Each reflective step has its own try, so a failure in the first does not skip the second.
     */
    private static void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(new Class[] { String.class });
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            // Setting mHiddenApiWarningShown to true on the current ActivityThread marks the
            // hidden-API warning dialog as already shown.
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
    }

    public static boolean isInDebug(Context context) {
        boolean ret = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // True only when the manifest marks the app debuggable; any exception leaves it false.
            ret = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            Logger.e("GameApplication isInDebug error!");
        }
        Logger.e("Debug:" + ret);
        return ret;
    }

    public void onConfigurationChanged(Configuration newConfig){
        SDKFactory.GetSDK().AppOnConfigurationChanged(app, newConfig);
    }

    public void onCreate() {
        boolean inDebug = isInDebug(app);
        Logger.IsDebug = inDebug;
        // A false return from the SDK skips both the receiver registration and the reflection step
        // below.
        boolean allowInitX5 = SDKFactory.GetSDK().InitApplication(app);

        if (!allowInitX5) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The singleton receiver is given the Application before it is registered for connectivity
        // broadcasts.
        NetworkStatusReceiver.getInstance().app = app;
        app.registerReceiver(NetworkStatusReceiver.getInstance(), intentFilter);

        closeAndroidPDialog();
    }

    public void onTerminate() {
        SDKFactory.GetSDK().AppOnTerminate(app);
    }
}
