/*
 * Singleton entry point the game calls; each method works on HuoUnionSDK state. User actions look
 * up the channel's IUser and, when it is absent, report failure at once through
 * HuoUnionUserFetcher; payment does the same through HuoUnionPayFetcher. Exit results reach the
 * game through postToGame on the main thread. The Activity callbacks are passed on to the current
 * IActivityListener when one is set.
 */
package com.zenrotor.huounion.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.IPay;
import com.zenrotor.huounion.sdk.pay.Order;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.user.IUser;

/**
 * 游戏调用联运 SDK 的入口
 */
public class HuoUnionHelper {
    private static final HuoUnionHelper instance = new HuoUnionHelper();

    public static HuoUnionHelper getInstance() {
        return instance;
    }

    private HuoUnionSDK sdk() {
        return HuoUnionSDK.getInstance();
    }

    /**
     * Must run first: it creates the user and pay plugins that every other method here looks up.
     */
    public void init(Activity activity, IHuoUnionSDKCallback callback, boolean isLandscape) {
        sdk().init(activity, callback, isLandscape);
    }

    public void login() {
        IUser user = sdk().getUser();
        if (user == null) {
            // switchLogin makes the same call with true, so the last argument tells a plain login
            // from a switch.
            HuoUnionUserFetcher.accountResult(-1, "渠道未初始化", false);
            return;
        }
        user.login();
    }

    public void logout() {
        IUser user = sdk().getUser();
        if (user == null) {
            // Logout failure carries only the code -1, with no message.
            HuoUnionUserFetcher.onLogoutFinished(-1);
            return;
        }
        user.logout();
    }

    public void switchLogin() {
        IUser user = sdk().getUser();
        if (user == null) {
            HuoUnionUserFetcher.accountResult(-1, "渠道未初始化", true);
            return;
        }
        user.switchLogin();
    }

    public void showFloatButton() {
        // Show and hide do nothing without a channel user, and report no result.
        if (sdk().getUser() != null) {
            sdk().getUser().showFloatButton();
        }
    }

    public void hideFloatButton() {
        if (sdk().getUser() != null) {
            sdk().getUser().hideFloatButton();
        }
    }

    /**
     * 记下游戏角色，再交给渠道
     */
    public void submitRoleEvent(HuoUnionUserInfo userInfo) {
        // The role is stored before the null check, so getGameRole reflects it even when the
        // channel is missing.
        sdk().setGameRole(userInfo);
        if (sdk().getUser() == null) {
            HuoUnionUserFetcher.onSubmitRoleEventResult(-1, "渠道未初始化");
            return;
        }
        sdk().getUser().submitRoleEvent(userInfo);
    }

    /**
     * 渠道支付；游戏订单号即联运订单号
     */
    public void pay(Order order) {
        IPay pay = sdk().getPay();
        if (pay == null) {
            HuoUnionPayFetcher.onChannelPayResult(-1, "渠道不支持支付");
            return;
        }
        // OrderInfo takes the game's cp order id and ext, so the union order id is the game's own.
        // The token is whatever setUserToken last stored, which is null until a token has been
        // set.
        pay.pay(new PayInfoWrapper(order, new OrderInfo(order.getCpOrderId(), order.getExt())), sdk().getUserToken());
    }

    /**
     * 渠道没有自己的退出界面：告诉游戏显示它的退出框
     */
    public void exitGame() {
        // No UI is shown here; the game receives -1 later, on the main thread.
        exitResult(-1);
    }

    private void exitResult(final int type) {
        // Dropped when init has not stored a game callback.
        sdk().postToGame(callback -> callback.onExitGameResult(type));
    }

    /**
     * 默认退出框：退出 → 1，取消 → 0
     */
    public void showDefaultExitUI() {
        // Without a current Activity, no dialog is shown and no exit result is sent.
        Activity activity = sdk().getContext();
        if (activity == null) {
            return;
        }
        // Not cancelable, so the dialog closes only through one of its two buttons, and each
        // button sends a result.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitResult(1);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitResult(0);
                    }
                })
                .show();
    }

    public void killGame(Activity activity) {
        // The process is killed right after finish is requested, so nothing after this call runs.
        activity.finish();
        Process.killProcess(Process.myPid());
    }

    /**
     * These forwards exist because Application.ActivityLifecycleCallbacks has no hooks for
     * activity results, new intents, permission results or restart, so the game Activity must call
     * them itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IActivityListener listener = sdk().getActivityListener();
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        IActivityListener listener = sdk().getActivityListener();
        if (listener != null) {
            listener.onNewIntent(intent);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IActivityListener listener = sdk().getActivityListener();
        if (listener != null) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onRestart() {
        IActivityListener listener = sdk().getActivityListener();
        if (listener != null) {
            listener.onRestart();
        }
    }
}
