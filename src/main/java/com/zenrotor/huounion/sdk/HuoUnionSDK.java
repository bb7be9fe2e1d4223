/*
 * Singleton holding the union layer's state. attachApplication, called from HuoUnionApplication,
 * and init both load the manifest meta-data into SDKParams, and the channel value chooses where
 * newPlugin loads classes from by reflection. init stores the Activity, game callback and
 * orientation, starts ActivityWatcher, then creates PayImpl and UserImpl; a missing UserImpl is
 * reported through HuoUnionAppFetcher. Plugins and helpers read and set the rest through
 * accessors, and results bound for the game go through postToGame.
 */
package com.zenrotor.huounion.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.IPay;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.plugin.IApplicationPlusListener;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.user.IUser;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.SDKParams;

/**
 * 联运层状态：渠道插件、当前 Activity、游戏回调、角色与登录令牌。
 * 渠道由 meta-data HUO_UNION_CHANNEL 指定，插件为 com.zenrotor.huounion.&lt;渠道&gt; 下的
 * UserImpl（必需）、PayImpl 与 ChannelProxyApplication（可选）。
 */
public class HuoUnionSDK {
    public static final String CHANNEL_KEY = "HUO_UNION_CHANNEL";
    private static final String PLUGIN_PACKAGE = "com.zenrotor.huounion.";

    private static final HuoUnionSDK instance = new HuoUnionSDK();

    /**
     * Bound to the main looper when the class loads, so posting works from any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application application;
    private SDKParams sdkParams;
    private IApplicationPlusListener applicationListener;
    private Activity context;
    private IHuoUnionSDKCallback gameCallback;
    private boolean landscape;
    private IUser user;
    private IPay pay;
    private IActivityListener activityListener;
    /**
     * Starts as an empty role, so getGameRole returns a role object before any is submitted.
     */
    private HuoUnionUserInfo gameRole = new HuoUnionUserInfo();
    private UserToken userToken;

    public static HuoUnionSDK getInstance() {
        return instance;
    }

    /**
     * 读取渠道参数并创建渠道的 Application 代理
     */
    void attachApplication(Application application, Context base) {
        this.application = application;
        loadParams(base);
        // Created with the no-argument constructor because no Activity exists yet at attach time.
        applicationListener = newPlugin("ChannelProxyApplication", null);
        if (applicationListener != null) {
            applicationListener.onProxyAttachBaseContext(application, base);
        }
    }

    IApplicationPlusListener getApplicationListener() {
        return applicationListener;
    }

    private void loadParams(Context context) {
        try {
            // GET_META_DATA is needed for metaData to be filled; an app with no meta-data block
            // gets an empty Bundle instead of null.
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            sdkParams = new SDKParams(metaData == null ? new Bundle() : metaData);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure sdkParams keeps its previous value, null at first, in which case
            // getCurrentPlatform returns null and no plugin loads.
            LogUtils.e("HuoUnion", "读取渠道参数失败", e);
        }
    }

    /**
     * 创建渠道插件，插件构造时开始渠道初始化；结果经 HuoUnionAppFetcher 回到游戏
     */
    void init(Activity activity, IHuoUnionSDKCallback callback, boolean isLandscape) {
        context = activity;
        gameCallback = callback;
        landscape = isLandscape;
        // The Application is taken again from the Activity, so init also works when
        // HuoUnionApplication was not used.
        application = activity.getApplication();
        loadParams(activity);
        ActivityWatcher.watch(application, activity);
        // PayImpl is optional and stays null when absent; only a missing UserImpl is reported to
        // the game.
        pay = newPlugin("PayImpl", activity);
        user = newPlugin("UserImpl", activity);
        if (user == null) {
            // The message includes the channel name, which reads "null" when the meta-data has no
            // channel key.
            HuoUnionAppFetcher.onResult(-1, "未找到渠道:" + getCurrentPlatform());
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T newPlugin(String name, Activity activity) {
        String channel = getCurrentPlatform();
        // With no channel configured, null is returned before any class lookup.
        if (channel == null || channel.isEmpty()) {
            return null;
        }
        try {
            // Example: channel "huochannel" and name "PayImpl" give
            // com.zenrotor.huounion.huochannel.PayImpl. It needs a public constructor taking an
            // Activity, or a public no-argument one when activity is null.
            Class<?> type = Class.forName(PLUGIN_PACKAGE + channel + "." + name);
            // The cast is unchecked, so a class of the wrong type fails with ClassCastException at
            // the caller's assignment, outside these catch blocks.
            return (T) (activity == null ? type.getConstructor().newInstance()
                    : type.getConstructor(Activity.class).newInstance(activity));
        } catch (ClassNotFoundException e) {
            // A missing class is an expected case for optional plugins, so it returns null without
            // logging.
            return null;
        } catch (Exception e) {
            // Covers a missing matching constructor or a constructor that throws; the plugin is
            // then treated as absent.
            LogUtils.e("HuoUnion", "创建渠道插件失败:" + name, e);
            return null;
        }
    }

    /** One result for the game's callback. */
    public interface GameCall {
        void to(IHuoUnionSDKCallback callback);
    }

    /**
     * 在主线程把结果交给游戏；总是排队，不在调用处直接执行（插件在构造时就报告初始化结果）
     */
    public void postToGame(final GameCall call) {
        // The callback is read once, so the queued task uses the one registered now; with none
        // registered, the result is dropped.
        final IHuoUnionSDKCallback callback = gameCallback;
        if (callback != null) {
            mainHandler.post(() -> call.to(callback));
        }
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public IHuoUnionSDKCallback getGameCallback() {
        return gameCallback;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    /**
     * 当前渠道名
     */
    public String getCurrentPlatform() {
        // Null until parameters have loaded, or when the meta-data has no channel key.
        return sdkParams == null ? null : sdkParams.getString(CHANNEL_KEY);
    }

    public IUser getUser() {
        return user;
    }

    public IPay getPay() {
        return pay;
    }

    public IActivityListener getActivityListener() {
        return activityListener;
    }

    public void setActivityListener(IActivityListener activityListener) {
        // ActivityWatcher and HuoUnionHelper read this on every event, so a new listener takes
        // effect from the next event.
        this.activityListener = activityListener;
    }

    /**
     * 最近一次上报的角色；尚未上报时为空角色
     */
    public HuoUnionUserInfo getGameRole() {
        return gameRole;
    }

    public void setGameRole(HuoUnionUserInfo gameRole) {
        this.gameRole = gameRole;
    }

    public UserToken getUserToken() {
        return userToken;
    }

    public void setUserToken(UserToken userToken) {
        // HuoUnionHelper.pay passes this token to the channel, so it should be set before any
        // payment.
        this.userToken = userToken;
    }
}
