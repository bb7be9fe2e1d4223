/*
 * Static entry points for a game SDK: start-up, login, logout, user id lookup, payment, role
 * reporting and the floating ball. All methods share state held in the SLSDKConfig singleton
 * (tokens, account ids, flags, stored callbacks) and in SLGameSDK (context and float view).
 * sdkInit must run first, because it stores the Activity that startInit, requestPermission and
 * showFloatView later read from SLGameSDK.context. Start-up runs as a chain: sdkInit, then the
 * private initData(activity, callback), then the policy alert or the saved flag, then startInit,
 * then requestPermission or initData(), then the oaid listener, and finally initSDKConfig, which
 * sends the result to the stored init callback.
 */
package com.syvador.game.slsdk.services;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.syvador.game.slsdk.callback.SLResponseCallback;
import com.syvador.game.slsdk.callback.SLVoidCallback;
import com.syvador.game.slsdk.model.SLOrder;
import com.syvador.game.slsdk.model.SLRoleData;
import com.syvador.game.slsdk.model.SLUser;
import com.syvador.game.slsdk.networking.SLHttpManager;
import com.syvador.game.slsdk.networking.SLHttpParamUtil;
import com.syvador.game.slsdk.sdk.SLGameSDK;
import com.syvador.game.slsdk.sdk.SLSDKConfig;
import com.syvador.game.slsdk.utils.SLCommonUtils;
import com.syvador.game.slsdk.utils.SLDeviceUtil;
import com.syvador.game.slsdk.utils.SLFloatView;
import com.syvador.game.slsdk.utils.SLUIManager;

import org.json.JSONObject;

/**
 * SDK服务类，包括SDK的初始化、登录、登出、支付、上报
 */
public class SLSDKService {

    /**
     * 关闭浮球
     */
    public static void dismissFloatView() {
        // The view is only hidden, not cleared, so a later showFloatView call reuses the same
        // instance through display() instead of creating a new one.
        if (SLGameSDK.instance.floatView != null) {
            SLGameSDK.instance.floatView.hide();
        }

    }

    /**
     * 初始化配置项SLGameSDK
     */
    public static void initConfig(Activity activity) {
        // The Activity is kept in a static field and read later by startInit, requestPermission
        // and showFloatView, so it must be set before any of them runs.
        SLGameSDK.context = activity;
    }

    /**
     * 初始化本地配置并获取oaid，完成后上报初始化
     */
    public static void initData() {
        // Local config is loaded before the oaid lookup starts, so the init report that follows
        // sees the loaded values.
        SLSDKConfig.getInstance().initConfig();
        try {
            // The report runs from the listener only after the oaid lookup finishes. If
            // registering the listener throws, the catch below sends the report at once, so
            // start-up goes on either way.
            SLDeviceUtil.initOaidListener(new SLVoidCallback() {
                @Override
                public void run() {
                    SLCommonUtils.log("***** done oaid");
                    initSDKConfig();
                }
            });
        } catch (Exception e) {
            SLCommonUtils.log("获取oaid异常:\n" + e.toString());
            initSDKConfig();
        }
    }

    /**
     * 在初始化配置中，展示隐私政策提示弹窗，用户点击同意则继续SDK初始化接口，拒绝则不做处理
     *
     * @param activity Activity
     * @param callback 回调
     */
    private static void initData(Activity activity, SLResponseCallback callback) {

        // The callback is stored in config and not passed down the chain, because initSDKConfig
        // reads it back from there once the server answers.
        SLSDKConfig.getInstance().setInitCallback(callback);

        boolean showPolicy = SLSDKConfig.getInstance().isShowPolicy();
        if (showPolicy) {
            SLUIManager.showPolicyAlert(activity, new SLResponseCallback() {
                @Override
                public void success(JSONObject model) {
                    startInit();
                }

                // Refusing the policy does nothing, so start-up stops there and the stored init
                // callback is never called.
                @Override
                public void failure(JSONObject error) {
                }
            });
        } else {
            SLCommonUtils.log("跳过申请权限.......");
            SharedPreferences sharedPreferences = activity.getSharedPreferences("FIRST_AGREE_USER_POLICY", Activity.MODE_PRIVATE);
            String agreed = sharedPreferences.getString("FIRST_AGREE_USER_POLICY", "");
            // When the stored value is empty, start-up goes through startInit. Any non-empty value
            // calls initData() directly, which skips the Baidu branch in startInit.
            if ("".equals(agreed)) {
                startInit();
            } else {
                initData();
            }
        }
    }

    /**
     * 上报初始化结果
     */
    private static void initSDKConfig() {
        // The start flag is set before either request goes out, so it is already true while the
        // init report is still pending.
        SLSDKConfig.getInstance().setStartInit(true);
        SLHttpManager.instance.sdkInit(new SLResponseCallback() {
            @Override
            public void success(JSONObject model) {
                SLCommonUtils.log("sdk 数据上报成功:" + model.toString());
                // The stored init callback gets the server's own response object, unchanged, on
                // success and on failure.
                SLSDKConfig.getInstance().getInitCallback().success(model);
            }

            @Override
            public void failure(JSONObject error) {
                SLCommonUtils.log("sdk 数据上报失败:" + error.toString());
                SLSDKConfig.getInstance().getInitCallback().failure(error);
            }
        });

        // The server config request is sent alongside the init report. Its result is only logged
        // and is never passed to the init callback.
        SLHttpManager.instance.infoConfig(new SLResponseCallback() {
            @Override
            public void success(JSONObject model) {
                SLCommonUtils.log("读取服务器配置成功");
            }

            @Override
            public void failure(JSONObject error) {
                SLCommonUtils.log("读取服务器配置失败");
            }
        });
    }

    /**
     * 登录入口，场景：大号登录、小号登录
     */
    public static void login() {
        // The account flow applies only when is_syvador is set in config.
        boolean isSyvador = SLSDKConfig.getInstance().isIs_syvador();
        if (isSyvador) {
            String token = SLSDKConfig.getInstance().getAccToken();
            // An empty token means there is no saved login, so the login page is shown. Otherwise
            // the saved token is refreshed and the child account list is loaded. When is_syvador is
            // false, this method does nothing.
            if (token.length() == 0) {
                //进入登录页面
                SLCommonUtils.forwardLoginPage();
            } else {
                //有token直接做登录处理
                SLHttpManager.instance.refreshTokenWithAccess_token(new SLResponseCallback() {
                    @Override
                    public void success(JSONObject model) {
                        //加载小号列表
                        SLHttpManager.instance.loadChildAccountList();
                    }

                    @Override
                    public void failure(JSONObject error) {
                        SLCommonUtils.log("refreshTokenWithAccess_token 登录失败：" + error.toString());
                        //进入登录页面
                        SLCommonUtils.forwardLoginPage();
                    }
                });

            }
        }
    }


    /**
     * 登出
     */
    public static void loginOut() {
        // Logout is left entirely to the HTTP manager, which does no local state change here.
        SLHttpManager.instance.loginOut();
    }

    /**
     * @param callback 当前用户id
     */
    public static void masterUserId(SLResponseCallback callback) {
        // Both branches reply with code "0" and put the user id in "message". When is_other is
        // set, the id comes from the stored Mg_userid value. Otherwise it comes from the current
        // user object.
        boolean is_other = SLSDKConfig.getInstance().isIs_other();
        if (is_other) {
            String userid = SLSDKConfig.getInstance().getMg_userid();
            try {
                JSONObject object = new JSONObject();
                object.put("code", "0");
                object.put("message", SLCommonUtils.text(userid));
                callback.success(object);
            } catch (Exception e) {
                String msg = e.toString();
                SLCommonUtils.log("获取大号用户id失败：" + msg);
            }

        } else {
            try {
                SLUser cUser = SLSDKConfig.getInstance().getCurrentUser();
                JSONObject object = new JSONObject();
                object.put("code", "0");
                object.put("message", SLCommonUtils.text(cUser.getUserid()));
                callback.success(object);
            } catch (Exception e) {
                String msg = e.toString();
                SLCommonUtils.log("获取大号用户id失败：" + msg);
            }

        }
    }

    /**
     * 支付
     */
    public static void payOrder(SLOrder order) {
        // Payment runs only when is_syvador is set. Each check below sends its own message to the
        // stored pay callback and stops: first the main token and user id, then the child account,
        // then real-name status.
        boolean is_syvador = SLSDKConfig.getInstance().isIs_syvador();
        if (is_syvador) {
            String token = SLSDKConfig.getInstance().getAccToken();
            if (token.length() == 0 || SLCommonUtils.text(SLSDKConfig.getInstance().getCurrentUser().getUserid()).length() == 0) {
                SLHttpParamUtil.failureCallback("用户未登录", SLSDKConfig.getInstance().getPayCallback());
            } else {
                String childAccount = SLSDKConfig.getInstance().getChildAccount();
                if (SLCommonUtils.text(childAccount).length() == 0) {
                    SLHttpParamUtil.failureCallback("小号未登录", SLSDKConfig.getInstance().getPayCallback());
                } else {
                    boolean constRealName = SLSDKConfig.getInstance().getConstRealName();
                    boolean is_real = SLSDKConfig.getInstance().getCurrentUser().getIs_real();
                    // The order is blocked only when real-name checks are on and the user has not
                    // done one. For example, constRealName=true with is_real=false fails here,
                    // while constRealName=false lets any user go on.
                    if (!is_real && constRealName) {
                        SLHttpParamUtil.failureCallback("尚未实名认证", SLSDKConfig.getInstance().getPayCallback());
                    } else {
                        // The order is billed to the child account and uses the child's name and
                        // small token, not the main account's.
                        order.setUserid(SLSDKConfig.getInstance().getChildAccount());
                        order.setUsername(SLSDKConfig.getInstance().getChildName());
                        order.setAccess_token(SLSDKConfig.getInstance().getSmallToken());
                        order.setPaytype("9");
                        SLHttpManager.instance.orderGetUrl(order, new SLResponseCallback() {
                            @Override
                            public void success(JSONObject model) {
                                // The server's "uhandle" and "order_sn" open the pay page. The pay
                                // callback hears only that the address was fetched, not whether
                                // the payment finished.
                                String uhandle = SLCommonUtils.text(model.optString("uhandle"));
                                String order_sn = SLCommonUtils.text(model.optString("order_sn"));

                                SLCommonUtils.log("请求支付地址成功，地址为：" + uhandle + "  订单号为：" + order_sn);
                                SLCommonUtils.forwardPayPage(uhandle, order_sn);
                                SLSDKConfig sdk = SLSDKConfig.getInstance();
                                if (sdk.getPayCallback() != null) {
                                    try {
                                        JSONObject object = new JSONObject();
                                        object.put("code", "0");
                                        object.put("message", "获取支付地址成功");
                                        sdk.getPayCallback().success(object);
                                    } catch (Exception ignore) {
                                    }
                                }
                            }

                            @Override
                            public void failure(JSONObject error) {

                                SLCommonUtils.log("下单失败：" + error.toString());
                                // This branch checks that a pay callback is set before using it,
                                // while the earlier checks in this method call failureCallback
                                // without that check.
                                if (SLSDKConfig.getInstance().getPayCallback() != null) {
                                    SLHttpParamUtil.failureCallback("获取支付地址失败", SLSDKConfig.getInstance().getPayCallback());
                                }
                            }

                        });
                    }
                }
            }
        }
    }

    /**
     * 申请手机权限
     */
    public static void requestPermission() {

        // READ_PHONE_STATE is checked against the Activity that initConfig stored.
        int permissionCheck = ContextCompat.checkSelfPermission(SLGameSDK.context, Manifest.permission.READ_PHONE_STATE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            // When the permission is missing, it is requested with request code 1, and initData()
            // is not called from this method.
            ActivityCompat.requestPermissions(SLGameSDK.context, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            initData();
        }

    }

    /**
     * sdk初始化配置项，
     */
    public static void sdkInit(Activity activity, SLResponseCallback callback) {
        // The Activity, channel id and appKey are checked in that order, and the first one that
        // fails is reported to the given callback before any state is stored. For example, a
        // missing channel id returns before the appKey is checked and before the context is set.
        if (activity == null) {
            SLHttpParamUtil.failureCallback("Activity不能为空", callback);
            return;
        }

        String channelid = SLCommonUtils.text(SLSDKConfig.getInstance().getChannelId());
        if (channelid.length() == 0) {
            SLHttpParamUtil.failureCallback("渠道id不能为空", callback);
            return;
        }

        String appKey = SLCommonUtils.text(SLSDKConfig.getInstance().getAppKey());
        if (appKey.length() == 0) {
            SLHttpParamUtil.failureCallback("appKey不能为空", callback);
            return;
        }

        // The context must be set before initData, because startInit and requestPermission use
        // SLGameSDK.context.
        initConfig(activity);
        // 展示隐私政策或直接开始初始化
        initData(activity, callback);
    }

    /**
     * 展示浮球
     */
    public static void showFloatView() {
        boolean show = SLSDKConfig.getInstance().getIsFloat();
        if (show) {
            // The float view is created once and kept on SLGameSDK.instance. The red-packet icon
            // choice and show() happen only when it is first created.
            if (SLGameSDK.instance.floatView == null) {

                SLGameSDK.instance.floatView = SLFloatView.getInstance(SLGameSDK.context);
                boolean isRedPacket = SLSDKConfig.getInstance().isRedPacket();
                if (isRedPacket) {
                    SLGameSDK.instance.floatView.setFloatBallIcon(true);

                } else {
                    SLGameSDK.instance.floatView.setFloatBallIcon(false);
                }
                SLGameSDK.instance.floatView.show();
            }
            // display() runs on every call, so calling this again after dismissFloatView shows the
            // cached view again.
            SLGameSDK.instance.floatView.display();
            // The listener is replaced on every call. A click opens the ball action through
            // tapBall, and closing only logs.
            SLGameSDK.instance.floatView.setListener(new SLFloatView.FloatingLayerListener() {
                @Override
                public void onClick() {
                    SLCommonUtils.log("点击悬打开浮球 监听回调");
                    SLCommonUtils.tapBall();

                }

                @Override
                public void onClose() {
                    SLCommonUtils.log("点击关闭悬浮球 监听回调");
                }
            });
        }

    }

    /**
     * 开始调用sdk接口初始化逻辑
     */
    private static void startInit() {

        // In Baidu mode the device identifier library is registered with the application, and the
        // phone-state permission is checked before the data init. Other modes go straight to
        // initData().
        if (SLSDKConfig.getInstance().isBaidu()) {
            DeviceIdentifier.register(SLGameSDK.context.getApplication());
            requestPermission();
        } else {
            initData();
        }
    }


    /**
     * 更新角色
     */
    public static void updateRoleData(String eventName, SLRoleData roleData, SLResponseCallback callback) {
        // Both failure replies use code "-1". The child account is checked before eventName, and
        // each failure returns without reporting anything.
        try {
            JSONObject object = new JSONObject();
            object.put("code", "-1");

            String childAccount = SLCommonUtils.text(SLSDKConfig.getInstance().getChildAccount());
            if (childAccount.length() == 0) {
                object.put("message", "小号未登录");
                callback.failure(object);
                return;
            }
            String eventN = SLCommonUtils.text(eventName);
            if (eventN.length() == 0) {
                object.put("message", "eventName不能为空");
                callback.failure(object);
                return;
            }
        } catch (Exception e) {
        }

        // The event name is written into the caller's roleData object, which is then sent as the
        // event body.
        roleData.setEventName(eventName);
        String childAccount = SLSDKConfig.getInstance().getChildAccount();

        boolean isSlogin = SLSDKConfig.getInstance().isIs_syvador();
        // Server id, role level and role name are cached only in is_syvador mode. The event report
        // is sent in every mode.
        if (isSlogin) {
            SLSDKConfig.getInstance().setServerid(roleData.getServerid());
            SLSDKConfig.getInstance().setRoleLevel(roleData.getRoleLevel());
            SLSDKConfig.getInstance().setRoleName(roleData.getRoleName());
        }

        // The report uses the logged-in child account id, and its result goes straight to the
        // caller's callback.
        SLHttpManager.instance.customEventWithName(childAccount, roleData, new SLResponseCallback() {
            @Override
            public void success(JSONObject model) {
                SLCommonUtils.log("updateRoleData 角色上报成功：" + model.toString());
                callback.success(model);
            }

            @Override
            public void failure(JSONObject error) {
                SLCommonUtils.log("updateRoleData 角色上报失败：" + error.toString());
                callback.failure(error);
            }
        });
    }
}
