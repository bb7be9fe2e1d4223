/*
 * Registers one lifecycle callback for the whole Application but forwards only start, resume,
 * pause, stop and destroy of the single Activity given to watch. Each event goes to whatever
 * IActivityListener HuoUnionSDK holds at that moment. Because the listener is fetched per event,
 * one set after watch still receives later events. watch unregisters the previous watcher first,
 * so repeated init calls do not stack callbacks.
 */
package com.zenrotor.huounion.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenrotor.huounion.sdk.plugin.IActivityListener;

/**
 * 把游戏 Activity 的生命周期交给渠道的 IActivityListener
 */
class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so the next watch call can find and unregister this watcher.
     */
    private static ActivityWatcher current;
    private final Activity game;

    private ActivityWatcher(Activity game) {
        this.game = game;
    }

    static void watch(Application application, Activity game) {
        if (current != null) {
            application.unregisterActivityLifecycleCallbacks(current);
        }
        current = new ActivityWatcher(game);
        application.registerActivityLifecycleCallbacks(current);
    }

    private IActivityListener listener(Activity activity) {
        // The comparison is by identity: any other Activity, or a new instance of the game
        // Activity after recreation, gets null and is ignored.
        return activity == game ? HuoUnionSDK.getInstance().getActivityListener() : null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        IActivityListener listener = listener(activity);
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IActivityListener listener = listener(activity);
        if (listener != null) {
            listener.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IActivityListener listener = listener(activity);
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IActivityListener listener = listener(activity);
        if (listener != null) {
            listener.onStop();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroy is forwarded like the others; the watcher stays registered until the next watch
        // call replaces it.
        IActivityListener listener = listener(activity);
        if (listener != null) {
            listener.onDestroy();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
