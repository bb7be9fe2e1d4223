/*
 * Bridges the host framework's user, payment and activity calls to the channel SDK manager, and
 * turns each channel callback back into a framework result. A single shared instance holds the
 * manager, the switch-account flag and the app id. appInit runs from the application;
 * sdkInitWrapper must then run with a live activity to create the manager before login, pay or
 * role submission use it. A pay callback is never reported directly: both pay outcomes start an
 * order status query, and pay success is reported only from that query. Logout and account
 * switching make no channel call; they report to the framework, with the flag choosing the code.
 */
package com.zenrotor.huounion.milu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zenrotor.huounion.sdk.HuoUnionHelper;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.PhoneUtil;
import com.zenrotor.huounion.sdk.util.SDKParams;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.interfaces.LoginErrorMsg;
import com.raldeto.maiysdk.interfaces.LogincallBack;
import com.raldeto.maiysdk.interfaces.OnLoginListener;
import com.raldeto.maiysdk.interfaces.OnPaymentListener;
import com.raldeto.maiysdk.interfaces.OnReportedDataListener;
import com.raldeto.maiysdk.interfaces.PayStatusErrorMsg;
import com.raldeto.maiysdk.interfaces.PayStatusListener;
import com.raldeto.maiysdk.interfaces.PaymentCallbackInfo;
import com.raldeto.maiysdk.interfaces.PaymentErrorMsg;
import com.raldeto.maiysdk.interfaces.ReporteErrorMsg;
import com.raldeto.maiysdk.interfaces.ReportedDataCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * sdkInitWrapper registers this instance with the framework as its activity listener.
 */
public class ChannelSDK implements IActivityListener {

    /**
     * Set by UserImpl before login, logout and switching; logout turns it into result code 1 or 0,
     * and login and network failures forward it with their result.
     */
    private boolean isSwitchAccount = false;
    /**
     * Filled from the MAIY_APPID parameter in appInit, or left empty when the framework returns no
     * parameters.
     */
    private String appId = "";
    /**
     * Null until sdkInit succeeds, so the calls that use it depend on init having run first;
     * onResume, onStop and onDestroy skip it while it is null.
     */
    private MaiySDKManager miluSDKManager;
    private static String hint = "游戏需要读取手机状态以及SDCard存储权限";

    public static ChannelSDK getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call,
     * which gives lazy creation without locking.
     */
    public static class SingletonHolder {
        private static ChannelSDK instance = new ChannelSDK();
    }

    public void setSwitchAccount(boolean switchAccount) {
        this.isSwitchAccount = switchAccount;
    }

    /**
     * 展示用户中心
     */
    public void showAccountCenter() {
        if (HuoUnionSDK.getInstance().getContext() == null) {
            return;
        }
    }

    /**
     * SDK支付
     */
    public void pay(PayInfoWrapper payInfoWrapper, final String ext, final UserToken userToken) {
        LogUtils.i("sdk_milu pay");
        // A missing activity is reported through the app init callback rather than the pay
        // callback, and no order is opened.
        final Activity activity = HuoUnionSDK.getInstance().getContext();
        if (activity == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }
        try {
            // The framework's order id is passed to the channel and reused in both callbacks to
            // query that order's status.
            final String orderId = payInfoWrapper.orderInfo.getOrderId();
            // Role and server come from the role the framework currently holds; the price is
            // turned into a string by concatenation, so it is sent in whatever form its type
            // prints.
            HuoUnionUserInfo huoUnionUserInfo = HuoUnionSDK.getInstance().getGameRole();
            miluSDKManager.showPay(activity,
                    huoUnionUserInfo.getRoleId(),
                    payInfoWrapper.payInfo.getProductPrice() + "",
                    huoUnionUserInfo.getServerId(),
                    payInfoWrapper.payInfo.getProductName(),
                    payInfoWrapper.payInfo.getProductDesc(),
                    orderId,
                    new OnPaymentListener() {
                        @Override
                        public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                            LogUtils.i("sdk_milu pay PAY_ERROR errorMsg" + paymentErrorMsg.msg + ",code" + paymentErrorMsg.code);
                            // An error from the pay UI is not final: the order's status query
                            // decides which result the framework gets.
                            getPayStatus(orderId);
                        }

                        @Override
                        public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                            LogUtils.i("sdk_milu pay onSuccess:" + paymentCallbackInfo.msg);
                            // Success is checked the same way, so a success callback for an order
                            // whose status is not 1 still ends as a failure.
                            getPayStatus(orderId);
                        }

                    });
        } catch (Exception e) {
            LogUtils.i("sdk_milu pay Exception errorMsg:" + e.getMessage());
            e.printStackTrace();
            // Any exception here, including a null role or a manager not yet created, is reported
            // as a failed pay, with ext passed as the second argument.
            HuoUnionPayFetcher.onChannelPayResult(-1, ext);
        }
    }

    /**
     * Asks the channel for the order's settled status: 1 is paid, anything else is reported as a
     * failed payment.
     */
    private void getPayStatus(final String orderId) {
        Activity activity = HuoUnionSDK.getInstance().getContext();
        if (activity == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }
        // The status arrives asynchronously in one of two callbacks, and each one ends the payment
        // with exactly one framework result.
        miluSDKManager.getPayStatus(activity, orderId, new PayStatusListener() {
            @Override
            public void getPayStatusError(PayStatusErrorMsg payStatusErrorMsg) {
                LogUtils.i("sdk_milu pay getPayStatusError errorMsg" + payStatusErrorMsg.msg + ",code" + payStatusErrorMsg.code);
                HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败");
            }

            @Override
            public void getPayStatusSuccess(int payStatus) {
                LogUtils.i("sdk_milu pay onSuccess:" + payStatus);
                if (payStatus == 1) {
                    HuoUnionPayFetcher.onChannelPaySuccess(orderId);
                } else {
                    HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败");
                }
            }
        });
    }


    /**
     * 隐藏悬浮窗口
     */
    public void hideFloatButton() {
    }

    /**
     * 显示悬浮窗口按钮
     */
    public void showFloatButton() {
        if (HuoUnionSDK.getInstance().getContext() == null) {
            return;
        }
    }

    /**
     * 注销
     */
    public void logout() {
        // Logout makes no channel call and only reports a code. For example, through switchLogin
        // the flag is true and the code is 1, through logout it is 0, and without an activity it
        // is -1 whatever the flag.
        if (HuoUnionSDK.getInstance().getContext() == null) {
            HuoUnionUserFetcher.onLogoutFinished(-1);
            return;
        }
        HuoUnionUserFetcher.onLogoutFinished(isSwitchAccount ? 1 : 0);
    }

    /**
     * 退出游戏
     */
    public void exitGame() {

        // Shows the framework's default exit dialog and sends nothing to the channel; without an
        // activity it returns silently.
        Activity activity = HuoUnionSDK.getInstance().getContext();
        if (activity == null) {
            return;
        }
        HuoUnionHelper.getInstance().showDefaultExitUI();
    }

    /**
     * appInitApplication
     */
    public void appInit(Application application) {
        // Runs from the application's create step, before any activity exists, so it only reads
        // and logs parameters; creating the manager is left to sdkInit.
        SDKParams params = HuoUnionSDK.getInstance().getSDKParams();
        // Reset first so that a missing parameter set leaves an empty app id rather than an
        // earlier value.
        appId = "";
        if (params != null) {
            appId = params.getString("MAIY_APPID");
            String gameId = params.getString("MAIY_GAMEID");

            LogUtils.i("sdk_milu xiaomi param"
                    + "\nappId:" + appId
                    + "\nappKey:" + gameId);
        }

    }

    /**
     * 初始化
     */
    public void sdkInitWrapper() {
        // Registration comes before init, so lifecycle calls reach this object even if init fails;
        // the hooks' null checks on the manager cover that case.
        HuoUnionSDK.getInstance().setActivityListener(this);
        sdkInit();
    }

    private void sdkInit() {
        Activity activity = HuoUnionSDK.getInstance().getContext();
        if (activity == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }
        try {
            // The static init must run before getInstance, which returns the manager used by every
            // later channel call.
            MaiySDKManager.init(activity);
            miluSDKManager = MaiySDKManager.getInstance(activity);
            HuoUnionAppFetcher.onResult(1, "初始化成功");
        } catch (Exception e) {
            LogUtils.e("sdk_milu sdkInit Exception:" + e.getMessage());
            e.printStackTrace();
            // An exception leaves the field unchanged, which is null on a first init, and reports
            // -1.
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
        }

    }

    /**
     * SDK登录
     */
    public void sdkLogin() {
        LogUtils.i("sdk_milu on sdkLogin");
        Activity activity = HuoUnionSDK.getInstance().getContext();
        if (activity == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }

        // The network is checked before the channel login UI opens; a failure goes out as an
        // account result with the current switch flag.
        if (!PhoneUtil.isNetworkAvailable()) {
            HuoUnionUserFetcher.accountResult(-1, "网络不给力", isSwitchAccount);
            return;
        }
        miluSDKManager.showLogin(activity, new OnLoginListener() {
            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                LogUtils.e("sdk_milu LOGIN_ERROR 登录失败 errorMsg" + loginErrorMsg.msg + ",code" + loginErrorMsg.code);
                HuoUnionUserFetcher.accountResult(-1, "登录失败", isSwitchAccount);
            }

            @Override
            public void loginSuccess(LogincallBack logincallBack) {
                // The channel's altUsername becomes the member's SDK id, and logintime and sign
                // are packed into a JSON ext such as {"logintime":...,"sign":...}, with key order
                // following the HashMap. Default Gson leaves out null entries, so a missing sign
                // leaves no key.
                Mem mem = new Mem();
                mem.setSdkMemId(logincallBack.altUsername);
                Map<String, Object> maps = new HashMap<>();
                maps.put("logintime", logincallBack.logintime);
                maps.put("sign", logincallBack.sign);
                Gson gson = new Gson();
                String json = gson.toJson(maps);
                mem.setSdkExt(json);
                HuoUnionUserFetcher.accountSuccess(mem);
            }
        });
    }

    /**
     * 切换账号
     */
    public void switchAccount() {
        LogUtils.i("sdk_milu on switchAccount");
        Activity activity = HuoUnionSDK.getInstance().getContext();
        if (activity == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }
        if (!PhoneUtil.isNetworkAvailable()) {
            HuoUnionUserFetcher.accountResult(-1, "网络不给力", isSwitchAccount);
            return;
        }
        // With the flag set by switchLogin, switching comes down to a logout reported with code 1;
        // no new login is started here.
        logout();
    }

    /**
     * 上传角色信息 登录成功 创建角色 角色升级
     */
    public void submitRoleEvent(HuoUnionUserInfo userInfo) {
        // serializeNulls keeps empty role fields in the log as null instead of dropping them.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(userInfo);
        LogUtils.i("sdk_milu submitRoleEvent=" + json);

        Activity activity = HuoUnionSDK.getInstance().getContext();
        if (activity == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }
        try {
            // The level is sent as a string through concatenation. Each outcome reports once
            // through onSubmitRoleEventResult: 1 on channel success, and -1 on a channel error or
            // a thrown exception.
            miluSDKManager.setRoleDates(userInfo.getRoleId(),
                    userInfo.getRoleName(),
                    userInfo.getRoleLevel() + "",
                    userInfo.getServerId(),
                    userInfo.getServerName(), new OnReportedDataListener() {
                        @Override
                        public void reporteError(ReporteErrorMsg error) {
                            LogUtils.i("sdk_milu submitRoleEvent  errorMsg:" + error.message);
                            HuoUnionUserFetcher.onSubmitRoleEventResult(-1, "提交失败");
                        }

                        @Override
                        public void reporteSuccess(ReportedDataCallback reportedDataCallback) {
                            LogUtils.i("sdk_milu submitRoleEvent  reporteSuccess" + reportedDataCallback.message);
                            HuoUnionUserFetcher.onSubmitRoleEventResult(1, "提交成功");
                        }
                    });

        } catch (Exception e) {
            HuoUnionUserFetcher.onSubmitRoleEventResult(-1, "提交失败");
            LogUtils.i("sdk_milu submitRoleEvent Exception errorMsg:" + e.getMessage());
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.i("onRequestPermissionsResult requestCode=" + requestCode);
    }

    @Override
    public void onResume() {
        if (HuoUnionSDK.getInstance().getContext() == null) {
            return;
        }

        // The float ball is shown on resume and hidden on stop, so it is visible only while the
        // activity is in the foreground; the null check covers an init that failed or has not run.
        if (miluSDKManager!=null){
            miluSDKManager.showFloatball();
        }
    }

    @Override
    public void onPause() {
        if (HuoUnionSDK.getInstance().getContext() == null) {
        }
    }

    @Override
    public void onStop() {
        // Unlike the other hooks, this one checks only the manager and not the activity.
        if(miluSDKManager!=null)
        miluSDKManager.hideFloatball();
    }

    @Override
    public void onDestroy() {
        if (HuoUnionSDK.getInstance().getContext() == null) {
            return;
        }
        // As in onStop: a failed init leaves no manager to recycle.
        if(miluSDKManager!=null)
        miluSDKManager.recycle();
    }

    @Override
    public boolean onBackPressed() {
        // Without an activity the back press is not consumed; with one, the exit dialog is shown
        // and true is returned.
        if (HuoUnionSDK.getInstance().getContext() == null) {
            return false;
        }
        exitGame();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
