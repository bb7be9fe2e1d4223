/*
 * Entry point for the game. init loads the configuration from the activity and applies any
 * non-empty product code or key over it. It then starts the channel SDK through the user adapter
 * and finally asks the SDK server to initialise. A failure before the server call is reported to
 * the InitNotifier and stops init. exit picks the channel's own exit flow or the standard one, and
 * the lifecycle hooks do nothing.
 */
package com.fenvoria;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fenvoria.baseAdapter.BaseUserAdapter;
import com.fenvoria.net.Connect;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.ChannelAdapter;

/**
 * SDK 入口：初始化（channel.json 配置、渠道适配器、渠道 SDK、服务端）、退出与生命周期
 */
public class FenvoRia {
    private static final FenvoRia instance = new FenvoRia();
    /**
     * Set by both onCreate and init; whichever ran last decides what getActivity returns.
     */
    private Activity activity;

    public static FenvoRia getInstance() {
        return instance;
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 产品编码与密钥非空时覆盖 channel.json 中的值；结果经 InitNotifier 通知
     */
    public void init(Activity activity, String productCode, String productKey) {
        this.activity = activity;
        try {
            // The configuration is loaded first, so the overrides below replace the values it
            // loaded rather than being overwritten by them.
            AppConfig.getInstance().init(activity);
            if (!TextUtils.isEmpty(productCode)) {
                AppConfig.getInstance().setProductCode(productCode);
            }
            if (!TextUtils.isEmpty(productKey)) {
                AppConfig.getInstance().setProductKey(productKey);
            }
            ((BaseUserAdapter) ChannelAdapter.getInstance().adapterUser()).initSDK(activity);
        } catch (Exception e) {
            // The exception message goes out as the message, and the full stack trace string goes
            // out as the trace.
            CalviFenNotifier.getInstance().getInitNotifier().onFailed(e.getMessage(), Log.getStackTraceString(e));
            return;
        }
        // This call sits outside the try block and runs only when the local steps succeeded; its
        // result reaches the same InitNotifier later, on a worker thread.
        Connect.getInstance().init(activity, CalviFenNotifier.getInstance().getInitNotifier());
    }

    /**
     * 渠道有自己的退出界面时交给渠道，否则弹出确认框
     */
    public void exit(Activity activity) {
        BaseUserAdapter user = (BaseUserAdapter) ChannelAdapter.getInstance().adapterUser();
        // When showSelfExit is true the channel's own exit screen is used; otherwise the SDK's
        // confirm dialog is shown.
        if (user.showSelfExit()) {
            user.onExit(activity);
        } else {
            user.normalExit(activity);
        }
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
