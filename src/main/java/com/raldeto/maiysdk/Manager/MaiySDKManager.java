/*
 * Runs the SDK's calls against the Maiy server. init reads the app and game ids from manifest
 * metadata and stores the logo and agent flag the server returns. Login saves the username and
 * token and reports to the OnLoginListener given to showLogin, and payment hands a placed order to
 * Cashier. Each call goes through request, which posts a form on a background thread and answers
 * on the main thread. The singleton keeps the activity, the ids and the login listener between
 * calls, so init and showLogin must run before the calls that use them.
 */
package com.raldeto.maiysdk.Manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.raldeto.maiysdk.interfaces.LoginErrorMsg;
import com.raldeto.maiysdk.interfaces.LogincallBack;
import com.raldeto.maiysdk.interfaces.OnLoginListener;
import com.raldeto.maiysdk.interfaces.OnPaymentListener;
import com.raldeto.maiysdk.interfaces.OnReportedDataListener;
import com.raldeto.maiysdk.interfaces.PayStatusErrorMsg;
import com.raldeto.maiysdk.interfaces.PayStatusListener;
import com.raldeto.maiysdk.interfaces.PaymentErrorMsg;
import com.raldeto.maiysdk.interfaces.ReporteErrorMsg;
import com.raldeto.maiysdk.interfaces.ReportedDataCallback;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.raldeto.maiysdk.ui.activity.MLAutoLoginActivity;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.syvavia.aiquyouxi.mlFloatBall.FloatBallView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.Cashier;

/**
 * Maiy SDK 入口：初始化、登录界面、支付、订单查询、角色上报与加速悬浮球
 */
public class MaiySDKManager {
    /**
     * Preference keys used with SPUtils; a non-empty saved username is what sends showLogin to the
     * auto-login screen.
     */
    public static final String KEY_USERNAME = "sp_key_ssgo_login_username";
    public static final String KEY_TOKEN = "sp_key_ssgo_login_token";

    private static MaiySDKManager instance;

    /** 登录界面是否打开 */
    public boolean isOpen;

    private Activity activity;
    private String appId = "";
    private String gameId = "";
    private OnLoginListener loginListener;
    private FloatBallView floatBall;
    /**
     * Handler on the main looper; request posts every answer through it, so answers may touch
     * views.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    /** One answer of the Maiy server. */
    private interface Answer {
        /**
         * ok may throw, e.g. on a missing JSON field, and request turns that into error(-1, 数据异常).
         */
        void ok(JSONObject data) throws Exception;

        void error(int code, String msg);
    }

    /**
     * 初始化：读取 MAIY_APPID / MAIY_GAMEID，向服务端取公共数据
     */
    public static void init(Activity activity) {
        // getInstance ignores the context and returns the single instance.
        MaiySDKManager manager = getInstance(activity);
        manager.activity = activity;
        try {
            Bundle metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // String.valueOf turns a missing key into the text "null" and a number such as 123
            // into "123"; a missing metaData bundle throws, is logged, and leaves the ids empty.
            manager.appId = String.valueOf(metaData.get("MAIY_APPID"));
            manager.gameId = String.valueOf(metaData.get("MAIY_GAMEID"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Context app = activity.getApplicationContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("gameid", manager.gameId);
        manager.request("init", params, new Answer() {
            @Override
            public void ok(JSONObject data) {
                // optString and optInt fall back to an empty string and 0, so a partial reply
                // still gets saved.
                DataUtil.saveGeneral(app, data.optString("logo"), data.optInt("agentFlag"));
            }

            @Override
            public void error(int code, String msg) {
            }
        });
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized MaiySDKManager getInstance(Context context) {
        if (instance == null) {
            instance = new MaiySDKManager();
        }
        return instance;
    }

    /**
     * 有保存的账号时打开自动登录界面，否则打开登录界面
     */
    public void showLogin(Activity activity, OnLoginListener listener) {
        this.loginListener = listener;
        // getSharedStringData returns an empty string when nothing is saved, so this is false
        // before the first successful login.
        boolean saved = !SPUtils.getSharedStringData(activity, KEY_USERNAME).isEmpty();
        activity.startActivity(new Intent(activity, saved ? MLAutoLoginActivity.class : MLLoginActivity.class));
    }

    /**
     * 用户名密码登录；成功后保存账号
     */
    public void login(final Activity screen, final String username, String password, final Refusal done) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("username", username);
        params.put("password", password);
        logIn("login", screen, username, params, done);
    }

    /**
     * 用保存的账号登录
     */
    public void autoLogin(Activity screen, Refusal done) {
        // Both values come from the last successful login; if none exists they are sent as empty
        // strings.
        String username = SPUtils.getSharedStringData(screen, KEY_USERNAME);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("username", username);
        params.put("token", SPUtils.getSharedStringData(screen, KEY_TOKEN));
        logIn("autologin", screen, username, params, done);
    }

    /** How a login screen hears that the server refused the login (it stays open for another try). */
    public interface Refusal {
        void refused(String msg);
    }

    /**
     * Shared by both logins: on success it saves the username and token, marks the screen closed,
     * finishes it and reports a LogincallBack; on failure the screen stays open and gets the
     * message.
     */
    private void logIn(String path, final Activity screen, final String username, Map<String, String> params,
                       final Refusal done) {
        request(path, params, new Answer() {
            @Override
            public void ok(JSONObject data) throws Exception {
                SPUtils.setSharedStringData(screen, KEY_USERNAME, username);
                // getString throws on a missing token; request then calls error(-1, 数据异常), which
                // reaches done.refused, and by then the username has already been saved.
                SPUtils.setSharedStringData(screen, KEY_TOKEN, data.getString("token"));
                isOpen = false;
                screen.finish();
                if (loginListener != null) {
                    // If any of these three fields is missing, getString or getLong throws and
                    // request turns that into a refusal.
                    loginListener.loginSuccess(new LogincallBack(data.getString("altUsername"),
                            data.getLong("logintime"), data.getString("sign")));
                }
            }

            @Override
            public void error(int code, String msg) {
                done.refused(msg);
            }
        });
    }

    /**
     * 用户离开登录界面而没有登录
     */
    public void cancelLogin(Activity screen) {
        isOpen = false;
        screen.finish();
        if (loginListener != null) {
            // Code -1 with 取消登录 tells the game that the user left without logging in.
            loginListener.loginError(new LoginErrorMsg(-1, "取消登录"));
        }
    }

    /**
     * 下单后交给收银台；收银台的结果只说明用户离开了支付，订单状态要再向服务端查询
     */
    public void showPay(final Activity activity, String roleId, String price, String serverId, String productName,
                        String productDesc, final String orderId, final OnPaymentListener listener) {
        Map<String, String> params = new LinkedHashMap<>();
        // The same orderId goes to the server, to Cashier and, later, to getPayStatus.
        params.put("orderId", orderId);
        params.put("roleId", roleId);
        params.put("price", price);
        params.put("serverId", serverId);
        params.put("productName", productName);
        params.put("productDesc", productDesc);
        request("pay", params, new Answer() {
            @Override
            public void ok(JSONObject data) {
                // Every code Cashier returns is passed to paymentError; paymentSuccess is not
                // called anywhere in this class.
                Cashier.pay(activity, orderId,
                        (code, msg) -> listener.paymentError(new PaymentErrorMsg(code, msg)));
            }

            @Override
            public void error(int code, String msg) {
                // Order placement failures, network errors included as code -1, go to the same
                // paymentError callback.
                listener.paymentError(new PaymentErrorMsg(code, msg));
            }
        });
    }

    /**
     * 订单状态：1 已支付
     */
    public void getPayStatus(Activity activity, String orderId, final PayStatusListener listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("orderId", orderId);
        request("paystatus", params, new Answer() {
            @Override
            public void ok(JSONObject data) throws Exception {
                // getInt throws if payStatus is missing, which becomes getPayStatusError with code
                // -1.
                listener.getPayStatusSuccess(data.getInt("payStatus"));
            }

            @Override
            public void error(int code, String msg) {
                listener.getPayStatusError(new PayStatusErrorMsg(code, msg));
            }
        });
    }

    public void setRoleDates(String roleId, String roleName, String roleLevel, String serverId, String serverName,
                             final OnReportedDataListener listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("roleLevel", roleLevel);
        params.put("serverId", serverId);
        params.put("serverName", serverName);
        // The reply's data is not read; only code 0 counts as success.
        request("role", params, new Answer() {
            @Override
            public void ok(JSONObject data) {
                listener.reporteSuccess(new ReportedDataCallback("上报成功"));
            }

            @Override
            public void error(int code, String msg) {
                // ReporteErrorMsg keeps only the message, so the code is dropped here.
                listener.reporteError(new ReporteErrorMsg(msg));
            }
        });
    }

    /**
     * 显示加速悬浮球（首次显示时加到游戏窗口上）
     */
    public void showFloatball() {
        // Built from the activity saved by init and attached once; later calls only make it
        // visible again.
        if (floatBall == null) {
            floatBall = new FloatBallView(activity);
            floatBall.attach();
        }
        floatBall.setVisibility(View.VISIBLE);
    }

    public void hideFloatball() {
        if (floatBall != null) {
            // Hiding keeps the view attached, so showFloatball can reuse it.
            floatBall.setVisibility(View.GONE);
        }
    }

    /**
     * 移除悬浮球
     */
    public void recycle() {
        if (floatBall != null) {
            floatBall.detach();
            // Clearing the field makes the next showFloatball build and attach a new ball.
            floatBall = null;
        }
    }

    /**
     * 表单 POST 到服务端（后台线程），在主线程回答：code 0 成功，其他为失败及其 msg
     */
    private void request(final String path, final Map<String, String> params, final Answer answer) {
        // appid is added to the caller's map, so each call passes a fresh map; LinkedHashMap keeps
        // the body in insertion order.
        params.put("appid", appId);
        new Thread(() -> {
            int code;
            String msg;
            JSONObject data = null;
            try {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // Joins key=value pairs with &, URL-encoding only the values, e.g. "a b"
                    // becomes a+b; a null value is sent as the text null.
                    body.append(body.length() > 0 ? "&" : "").append(param.getKey()).append('=')
                            .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
                // BASE_URL plus the path, e.g. the path pay gives BASE_URL/pay.
                HttpURLConnection connection = (HttpURLConnection) new URL(BaseConstants.BASE_URL + "/" + path).openConnection();
                // Five-second connect and read timeouts bound how long a stalled server can hold
                // this thread.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // setDoOutput makes the connection send a body, which turns the request into a
                // POST.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // getInputStream throws on HTTP error statuses, which lands in the catch as a
                // network error.
                try (InputStream in = connection.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        bytes.write(buf, 0, n);
                    }
                }
                // The reply must be JSON with an integer code; msg and data are optional.
                JSONObject reply = new JSONObject(bytes.toString("UTF-8"));
                code = reply.getInt("code");
                msg = reply.optString("msg");
                data = reply.optJSONObject("data");
            } catch (Exception e) {
                // Any failure, from connecting to parsing the JSON, becomes code -1 with 网络异常.
                code = -1;
                msg = "网络异常";
            }
            final int finalCode = code;
            final String finalMsg = msg;
            // A missing data object becomes an empty one, so ok never receives null.
            final JSONObject finalData = data == null ? new JSONObject() : data;
            main.post(() -> {
                try {
                    // Only code 0 reaches ok; an exception inside ok becomes error(-1, 数据异常) in
                    // place of the server's answer.
                    if (finalCode == 0) {
                        answer.ok(finalData);
                        return;
                    }
                } catch (Exception e) {
                    answer.error(-1, "数据异常");
                    return;
                }
                // Non-zero codes pass through with the server's msg, which is empty if the reply
                // has none.
                answer.error(finalCode, finalMsg);
            });
        }).start();
    }
}
