/*
 * Bridges the game's SDK layer to the channel SDK through HuoUnionHelper. initData registers one
 * callback object that turns channel events into game-side results: the init outcome goes to the
 * callback given to initData, login and pay outcomes go to the callbacks stored on
 * SLWKSDK.instance, and a logout triggers the game-side logout. Login takes two steps: the channel
 * login yields a token, and loginWithWK exchanges it with the game server. Payment also takes two
 * steps: payOrder creates a server order, then payWithWK maps the server's reply into a channel
 * Order. Role events are reported both to the game server and to the channel.
 */
package com.syvador.wk_sdk;

import android.content.Intent;

import com.zenrotor.huounion.sdk.HuoUnionHelper;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.Order;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.syvador.game.slsdk.callback.SLResponseCallback;
import com.syvador.game.slsdk.model.SLOrder;
import com.syvador.game.slsdk.model.SLRoleData;
import com.syvador.game.slsdk.networking.SLHttpManager;
import com.syvador.game.slsdk.networking.SLHttpParamUtil;
import com.syvador.game.slsdk.sdk.SLSDKConfig;
import com.syvador.game.slsdk.services.SLSDKService;
import com.syvador.game.slsdk.utils.SLCommonUtils;

import org.json.JSONObject;

/**
 * 玩咖 SDK 的客户实现
 */
public class SLWKService {
    public static void hideFloatButton() {
        HuoUnionHelper.getInstance().hideFloatButton();
    }

    public static void initData(final SLResponseCallback callback) {
        SLCommonUtils.log("enter wk sdk init funciton ....");

        // Orientation is passed as the last argument of init so the channel SDK's UI matches the
        // game.
        boolean isLandscape = SLSDKConfig.getInstance().isLandscape();

        // initData is reached from SLWKSDK.sdkInit only after the base init reports success.
        HuoUnionHelper.getInstance().init(SLWKSDK.context, new IHuoUnionSDKCallback(){

            @Override
            public void onInitResult(int code, String message) {
                // Code 1 is success; any other code is a failed channel init.
                if (1 == code) {
                    SLCommonUtils.log("玩咖sdk初始化成功：" + message);
                    SLHttpParamUtil.successCall("玩咖 sdk初始化成功", callback);
                } else {
                    SLCommonUtils.log("玩咖sdk初始化失败：" + message);
                    SLHttpParamUtil.errorCall("玩咖 sdk初始化失败", callback);
                }
            }

            @Override
            public void onLoginFail(int code, String message) {
                SLCommonUtils.log("玩咖sdk登录失败：" + message);
                // Login and pay results go to callbacks read from SLWKSDK.instance at the moment
                // the event arrives, so the most recently set callback receives them, not the init
                // callback.
                SLHttpParamUtil.errorCall("玩咖 sdk登录失败", SLWKSDK.instance.getLoginCallback());
            }

            @Override
            public void onLoginSuccess(UserToken userToken) {
                // Both values pass through SLCommonUtils.text before they are logged and sent to
                // the game server in loginWithWK.
                String token = SLCommonUtils.text(userToken.cp_user_token);
                String mem_id = SLCommonUtils.text(userToken.cp_mem_id);

                SLCommonUtils.log("玩咖sdk登录成功 - cp_user_token：" + token +"，cp_mem_id：" + mem_id);
                loginWithWK(mem_id, token);
            }

            @Override
            public void onPayFail(int code, String message) {
                SLCommonUtils.log("玩咖sdk支付失败：" + message);
                SLHttpParamUtil.errorCall("玩咖sdk支付失败", SLWKSDK.instance.getPayCallback());
            }

            @Override
            public void onPaySuccess() {
                SLCommonUtils.log("玩咖sdk支付成功...");
                SLHttpParamUtil.successCall("玩咖sdk支付成功", SLWKSDK.instance.getPayCallback());
            }

            @Override
            public void onLogoutFinished(int type) {
                // Type 1 is logged as an account switch; both branches then end the game-side
                // session the same way.
                if (1 == type) {
                    SLCommonUtils.log("玩咖sdk注销成功 - 切换账号...");
                } else {
                    SLCommonUtils.log("玩咖sdk注销成功...");
                }

                SLHttpManager.instance.loginOut();
            }

            @Override
            public void submitRoleEventResult(int code, String message) {
                SLCommonUtils.log("玩咖sdk角色上报 - code：" + code + "，s：" + message);
            }

            @Override
            public void onExitGameResult(int type) {
                SLCommonUtils.log("玩咖sdk退出游戏：" + type);
                // Type 1 ends the game through the channel SDK, -1 shows the channel's default
                // exit UI, and any other type is only logged.
                if (1 == type) {
                    HuoUnionHelper.getInstance().killGame(SLWKSDK.context);
                } else if (-1 == type) {
                    HuoUnionHelper.getInstance().showDefaultExitUI();
                }
            }
        }, isLandscape);
    }

    public static void login() {
        HuoUnionHelper.getInstance().login();
    }

    public static void loginOut() {
        HuoUnionHelper.getInstance().logout();
    }

    private static void loginWithWK(String mem_id,String cp_user_token) {
        // The game server checks the channel token; only the server's reply reaches the game's
        // login callback, and that reply is dropped when no callback is set.
        SLHttpManager.instance.loginWithWK(mem_id, cp_user_token, new SLResponseCallback() {
            @Override
            public void failure(JSONObject object) {
                SLCommonUtils.log("玩咖 sdk 登录失败");
                if (SLWKSDK.instance.getLoginCallback() != null) {
                    SLWKSDK.instance.getLoginCallback().failure(object);
                }
            }

            @Override
            public void success(JSONObject object) {
                SLCommonUtils.log("玩咖 sdk 登录成功");
                if (SLWKSDK.instance.getLoginCallback() != null) {
                    SLWKSDK.instance.getLoginCallback().success(object);
                }
            }
        });
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        HuoUnionHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        HuoUnionHelper.getInstance().onNewIntent(intent);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        HuoUnionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onRestart() {
        HuoUnionHelper.getInstance().onRestart();
    }

    public static void payOrder(SLOrder order) {
        // The order carries the game-side account, its token and the fixed paytype "1022" before
        // the server creates it; the server's reply holds the fields that payWithWK reads.
        order.setUserid(SLSDKConfig.getInstance().getChildAccount());
        order.setAccess_token(SLSDKConfig.getInstance().getSmallToken());
        order.setPaytype("1022");

        SLHttpManager.instance.createOrder(order, new SLResponseCallback() {
            @Override
            public void failure(JSONObject object) {
                if (SLWKSDK.instance.getPayCallback() != null) {
                    // Failure is reported only when a pay callback is set.
                    SLHttpParamUtil.errorCall("玩咖 sdk下单失败", SLWKSDK.instance.getPayCallback());
                }
            }

            @Override
            public void success(JSONObject object) {
                payWithWK(object);
            }
        });
    }

    private static void payWithWK(JSONObject data) {
        // Each field is read in its own try, so a missing or mistyped key keeps its own default
        // and leaves the others intact. The defaults are empty strings, isStandard 0, price 0,
        // count 1, currency "CNY" and description "0".
        String cpOrderId = "";
        String currency = "";
        int isStandard = 0;
        String productDesc  = "";
        int productCount = 1;
        String productId = "";
        String productName = "";
        float productPrice = 0;

        String ext = "";

        try {
            cpOrderId = data.getString("cp_order_id");
        } catch (Exception e) {

        }

        try {
            isStandard = data.getInt("is_standard");
        } catch (Exception e) {

        }

        try {
            currency = data.getString("currency");
        } catch (Exception e) {
            currency = "CNY";
        }

        try {
            // The price is narrowed from double to float, so a very precise amount loses digits.
            productPrice = (float)data.getDouble("product_price");
        } catch (Exception e) {

        }

        try {
            productId = data.getString("product_id");
        } catch (Exception e) {

        }

        try {
            productName = data.getString("product_name");
        } catch (Exception e) {

        }

        try {
            productDesc = data.getString("product_desc");
        } catch (Exception e) {
            productDesc = "0";
        }

        try {
            ext = data.getString("ext");
        } catch (Exception e) {

        }

        try {
            productCount = data.getInt("product_cnt");
        } catch (Exception e) {
            productCount = 1;
        }

        Order order = new Order();
        order.setCpOrderId(cpOrderId);
        order.setCurrency(currency);
        order.setExt(ext);
        order.setProductId(productId);
        order.setProductName(productName);
        order.setProductDesc(productDesc);
        order.setProductCnt(productCount);
        order.setProductPrice(productPrice);
        order.setIsStandard(isStandard);

        // Pay results come back through the onPaySuccess and onPayFail handlers registered in
        // initData.
        HuoUnionHelper.getInstance().pay(order);
    }

    public static void showFloatButton() {
        HuoUnionHelper.getInstance().showFloatButton();
    }

    public static void submitRoleEvent(SLRoleData roleData) {
        // The server report is asynchronous and its outcome is only logged; the channel report
        // below is sent in either case.
        SLSDKService.updateRoleData(roleData.getEventName(), roleData, new SLResponseCallback() {
            @Override
            public void failure(JSONObject object) {
                SLCommonUtils.log("玩咖 - 魔光角色上报失败");
            }

            @Override
            public void success(JSONObject object) {
                SLCommonUtils.log("玩咖 - 魔光角色上报成功");
            }
        });

        HuoUnionUserInfo roleInfo = new HuoUnionUserInfo();
        roleInfo.setServerId(SLCommonUtils.text(roleData.getServerid()));
        roleInfo.setServerName(SLCommonUtils.text(roleData.getServerName()));

        roleInfo.setRoleId(SLCommonUtils.text(roleData.getRoleId()));
        roleInfo.setRoleName(SLCommonUtils.text(roleData.getRoleName()));

        int vipLevel = 0;
        int roleLevel = 0;

        try {
            // A level that cannot be parsed leaves the default 0; the VIP level below works the
            // same way.
            roleLevel = Integer.valueOf(roleData.getRoleLevel());
        } catch (Exception e) {

        }

        try {
            vipLevel = Integer.valueOf(roleData.getVipLevel());
        } catch (Exception e) {

        }

        roleInfo.setRoleLevel(roleLevel);
        roleInfo.setRoleVip(vipLevel);

        // 事件类型：1 进入游戏，2 创建角色，3 角色升级
        if ("createrole".equals(roleData.getEventName())) {
            roleInfo.setEvent("2");
        } else if ("roleup".equals(roleData.getEventName())){
            roleInfo.setEvent("3");
        } else if ("enter".equals(roleData.getEventName())){
            roleInfo.setEvent("1");
        }

        HuoUnionHelper.getInstance().submitRoleEvent(roleInfo);
    }

    public static void switchAccount() {
        HuoUnionHelper.getInstance().switchLogin();
    }

    public static void wkExitGame() {
        HuoUnionHelper.getInstance().exitGame();
    }
}
