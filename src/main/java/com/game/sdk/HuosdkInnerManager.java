/*
 * Holds the Huo SDK's state: the game activity, login and logout listener lists, and the marquee
 * message lists. initSdk must run first, because it sets the context used by login, pay, role and
 * the float view. Each request is a Gson-serialised bean posted through RxVolley and decoded by
 * HttpCallbackDecode. Login results fan out to every listener. A logout clears the session, hides
 * the float view and then notifies the listeners with a type: 1 for the game, 2 for an SDK page, 3
 * for a server offline notice.
 */
package com.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.game.sdk.db.UserSession;
import com.game.sdk.domain.BaseRequestBean;
import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.InitResultBean;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.MessageListResultBean;
import com.game.sdk.domain.PayResultBean;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.floating.FloatMenuManager;
import com.game.sdk.floating.FloatWindow;
import com.game.sdk.http.ApiUrls;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;
import com.game.sdk.log.SharedPrefs;
import com.game.sdk.plugin.PluginManager;
import com.game.sdk.ui.HuoLoginActivity;
import com.game.sdk.util.JsonHelper;
import com.kymjs.rxvolley.RxVolley;

import java.util.ArrayList;
import java.util.List;

import standin.Cashier;

/**
 * SDK 内部状态与流程：游戏 Activity、登录注销监听、初始化、支付、角色、悬浮球
 */
public class HuosdkInnerManager {
    private static final HuosdkInnerManager instance = new HuosdkInnerManager();
    /** 跑马灯待显示与已显示的消息 */
    public static ArrayList<MessageListResultBean.HuoMessage> pendingMessages = new ArrayList<>();
    public static ArrayList<MessageListResultBean.HuoMessage> shownMessages = new ArrayList<>();

    /**
     * Null until initSdk runs; showLogin, showPay, setRoleInfo and the float-view methods depend
     * on it.
     */
    private Activity context;
    private final List<OnLoginListener> loginListeners = new ArrayList<>();
    private final List<OnLogoutListener> logoutListeners = new ArrayList<>();

    public static HuosdkInnerManager getInstance() {
        return instance;
    }

    /**
     * 游戏的 Activity（悬浮窗挂在它的窗口上）
     */
    public Context getContext() {
        return context;
    }

    void initSdk(Activity activity, final OnInitSdkListener listener) {
        context = activity;
        // Preferences are set up before the request, so the callback and later calls can use them.
        SharedPrefs.init(activity);
        HttpParamsBuild build = new HttpParamsBuild(JsonHelper.getGson().toJson(new BaseRequestBean()));
        // The auth key from this build is handed to the decoder for the reply.
        HttpCallbackDecode<InitResultBean> callback = new HttpCallbackDecode<InitResultBean>(activity, build.getAuthkey()) {
            @Override
            public void onDataSuccess(InitResultBean data) {
                SdkConstant.sdkFloatInfo = data.getFloat_info();
                SdkConstant.SHOW_INDENTIFY = data.getShow_identify();
                // Allows the float view once init succeeds; showFloatView also requires a login.
                SdkConstant.isShowFloat = true;
                PluginManager.initPlugin(activity, data.getToutiao_config());
                listener.initSuccess("初始化成功", String.valueOf(CODE_OK));
            }

            @Override
            public void onFailure(String code, String msg) {
                listener.initError(code, msg);
            }
        };
        callback.setShowTs(false);
        RxVolley.post(ApiUrls.getInitUrl(), build.getHttpParams(), callback);
    }

    /** Listeners are kept once each: init may run again and add them again. */
    void addLoginListener(OnLoginListener listener) {
        if (!loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
    }

    void addLogoutListener(OnLogoutListener listener) {
        if (!logoutListeners.contains(listener)) {
            logoutListeners.add(listener);
        }
    }

    void showLogin() {
        context.startActivity(new Intent(context, HuoLoginActivity.class));
    }

    public void loginSuccess(LogincallBack callBack) {
        // Iterates over a copy, so a listener can add or remove listeners during the callback
        // without a ConcurrentModificationException.
        for (OnLoginListener listener : new ArrayList<>(loginListeners)) {
            listener.loginSuccess(callBack);
        }
    }

    public void loginError(LoginErrorMsg errorMsg) {
        for (OnLoginListener listener : new ArrayList<>(loginListeners)) {
            listener.loginError(errorMsg);
        }
    }

    /**
     * 在 SDK 页面注销（类型 2）
     */
    public void logout() {
        logout(2);
    }

    void logout(int type) {
        // Every caller-initiated logout reports code "200" and the fixed success message.
        logout(type, "200", "注销成功");
    }

    /**
     * 服务端通知下线：已登录时注销（类型 3）
     */
    public void offline(String code, String msg) {
        // Ignored when no one is logged in, so repeated offline notices lead to only one logout.
        if (UserSession.isLoggedIn()) {
            logout(3, code, msg);
        }
    }

    private void logout(int type, String code, String msg) {
        // The session is cleared before the listeners run, so they already see the logged-out
        // state.
        UserSession.clearLogin();
        removeFloatView();
        for (OnLogoutListener listener : new ArrayList<>(logoutListeners)) {
            listener.logoutSuccess(type, code, msg);
        }
    }

    /**
     * 向服务端下单后交给收银台；收银台不会收到付款，订单按未支付回答
     */
    void showPay(final CustomPayParam param, final OnPaymentListener listener) {
        HttpParamsBuild build = new HttpParamsBuild(JsonHelper.getGson().toJson(param));
        HttpCallbackDecode<PayResultBean> callback = new HttpCallbackDecode<PayResultBean>(context, build.getAuthkey()) {
            @Override
            public void onDataSuccess(PayResultBean data) {
                // Whatever the cashier reports back reaches the game as paymentError, with the
                // code turned into a string.
                Cashier.pay(context, data.getOrder_id(),
                        (code, msg) -> listener.paymentError(new PaymentErrorMsg(String.valueOf(code), msg)));
            }

            @Override
            public void onFailure(String code, String msg) {
                // The base handling runs first, then the game's listener gets the server code and
                // message.
                super.onFailure(code, msg);
                listener.paymentError(new PaymentErrorMsg(code, msg));
            }
        };
        // A loading message is shown while the order request is in flight.
        callback.setShowLoading(true);
        callback.setLoadMsg("正在下单...");
        RxVolley.post(ApiUrls.getPayUrl(), build.getHttpParams(), callback);
    }

    void setRoleInfo(final RoleInfo roleInfo, final SubmitRoleInfoCallBack callBack) {
        HttpParamsBuild build = new HttpParamsBuild(JsonHelper.getGson().toJson(roleInfo));
        HttpCallbackDecode<Object> callback = new HttpCallbackDecode<Object>(context, build.getAuthkey()) {
            @Override
            public void onDataSuccess(Object data) {
                // The plugin gets the role only after the server has accepted it.
                PluginManager.getPlugin().uploadRoleInfo(roleInfo);
                callBack.submitSuccess();
            }

            @Override
            public void onFailure(String code, String msg) {
                callBack.submitFail(msg);
            }
        };
        callback.setShowTs(false);
        RxVolley.post(ApiUrls.getRoleUrl(), build.getHttpParams(), callback);
    }

    /**
     * 已登录且玩家没有选择隐藏时显示悬浮球，并取未读消息做跑马灯
     */
    void showFloatView() {
        // Both conditions are needed: the flag set by init and an active login.
        if (SdkConstant.isShowFloat && UserSession.isLoggedIn()) {
            FloatWindow.getInstance(context).show();
            FloatMenuManager.getInstance(context).loadMarquee();
        }
    }

    void removeFloatView() {
        FloatWindow.getInstance(context).hide();
    }
}
