/*
 * Bridges the game's SDK layer to the platform's SLWKSDK singleton, working on the activity
 * inherited from SDKBase. InitSDK registers the init, logout and login callbacks, which send their
 * outcomes back through SDKFactory.GetSDK() and drive the activity's login button. Login and
 * Logout only start platform flows whose results arrive in those callbacks. SubmitInfo and Pay
 * turn the inherited role fields into platform role events and orders, and the pay result goes to
 * Notifier.DoPay. GetUrl reads the game address from the channel.json asset, and the lifecycle
 * hooks forward their arguments to the platform SDK unchanged.
 */
package com.wellavan.silangxiaowanka;

import android.content.Intent;
import android.content.res.AssetManager;
import android.util.Log;

import com.wellavan.sdk.SDKBase;
import com.wellavan.sdk.SDKFactory;
import com.wellavan.x5yx.MainActivity;
import com.syvador.game.slsdk.callback.SLResponseCallback;
import com.syvador.game.slsdk.model.SLOrder;
import com.syvador.game.slsdk.model.SLRoleData;
import com.syvador.wk_sdk.SLWKSDK;
import com.wellavan.x5yx.MyApplication;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @explain：手游平台适配类
 */

public class AdapterFactory extends SDKBase {
    /**
     * Holds the last address GetUrl read; because it starts as "", a first read that fails returns
     * an empty string.
     */
    private String gameUrl = "";

    public AdapterFactory() {
    }

    //初始化回调
    @Override
    public void InitSDK() {
        // The game layer hears of init once the platform SDK has answered.
        Log.i("AdapterFactory", "init");
        // The callbacks cast activity to MainActivity and its application to MyApplication.
        SLWKSDK.instance.sdkInit(activity, new SLResponseCallback() {
            @Override
            public void failure(JSONObject jsonObject) {
                Log.i("AdapterFactory", "init failure" + jsonObject.toString());
                // Only initFailed is reported on failure, so the web core, MainActivity.initSDK
                // and the login listener set up in success are skipped.
                SDKFactory.GetSDK().initFailed();
            }

            @Override
            public void success(JSONObject jsonObject) {
                Log.i("AdapterFactory", "init success");
                SDKFactory.GetSDK().initSuccess();
                //初始化X5内核Web
                MyApplication myApplication = ((MyApplication) activity.getApplication());
                myApplication.x5App.initX5WebViewCore();
                ((MainActivity) activity).initSDK();
                //初始化登录按钮
                ((MainActivity) activity).addLoginListener();
            }
        });
        //登出回调
        SLWKSDK.instance.loginOutCallback(new SLResponseCallback() {
            @Override
            public void failure(JSONObject jsonObject) {
                Log.i("AdapterFactory", "loginOutCallback failure");
            }

            @Override
            public void success(JSONObject jsonObject) {
                // A successful logout reloads the game page and then immediately starts a new
                // platform login, whose outcome arrives in the login callback below.
                Log.i("AdapterFactory", "loginOutCallback success");
                //游戏客户端注销，重新加载游戏页面
                SDKFactory.GetSDK().reload();
                //登录
                SLWKSDK.instance.login();
            }
        });

        //登录回调
        SLWKSDK.instance.setLoginCallback(new SLResponseCallback() {
            @Override
            public void success(JSONObject data) {//登录成功数据
                Log.i("AdapterFactory", "登录成功数据：" + data.toString());
                try {
                    //关闭登录按钮
                    ((MainActivity) activity).hiddenLoginListener();
                    // The account sits under a nested "data" object, and userid, username and
                    // access_token must all be present. If any is missing, getJSONObject or
                    // getString throws, the empty catch swallows it and loginSuccess is never
                    // reported, although the login button has already been hidden.
                    JSONObject dataObj = data.getJSONObject("data");
                    SDKFactory.GetSDK().loginSuccess(dataObj.getString("userid"), dataObj.getString("username"), dataObj.getString("access_token"));
                } catch (Exception e) {

                }
            }

            @Override
            public void failure(JSONObject data) {
                // A failed login is only logged; hiddenLoginListener is not called, so the login
                // button stays.
                Log.e("********** SL SDK", "登录失败原因：" + data.toString());
            }
        });


    }

    @Override
    public String GetUrl() {
        try {
            // Each call rereads the asset. A missing file, bad JSON or a missing "gameUrl" key
            // prints the stack trace and returns whatever gameUrl already held.
            AssetManager assetManager = this.activity.getAssets();
            InputStream stream = assetManager.open("channel.json");
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            String content = new String(buffer, "UTF-8");
            JSONObject json = new JSONObject(content);
            gameUrl = json.getString("gameUrl");
            stream.close();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return this.gameUrl;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This hook and the three after it pass their arguments to the platform SDK and do nothing
        // else.
        SLWKSDK.instance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SLWKSDK.instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Intent intent) {
        SLWKSDK.instance.onNewIntent(intent);
    }

    @Override
    public void onRestart() {
        SLWKSDK.instance.onRestart();
    }

    @Override
    public boolean HasExit() {
        return false;
    }

    @Override
    public void Login() {
        // Only starts the platform login; the result comes through the login callback registered
        // in InitSDK.
        SLWKSDK.instance.login();
    }

    @Override
    public void Logout() {
        Log.i("AdapterFactory", ".退出游戏登录..");
        // The result arrives through loginOutCallback from InitSDK, which reloads the page and
        // starts a new login.
        SLWKSDK.instance.loginOut();
    }

    // 将游戏服务器id、服务器名称、角色id、角色名称传递给SDK
    @Override
    public void SubmitInfo(String jstr) {
        // The base call runs first, and the role fields read below belong to the inherited role.
        super.SubmitInfo(jstr);

        String type;
        // subType is compared as text. "1", "2" and "3" become createrole, enter and roleup; any
        // other value, e.g. "4", returns before anything is sent to the platform.
        if (role.subType.equals("2")) {//进入游戏
            type = "enter";
        } else if (role.subType.equals("1")) { //创建角色
            type = "createrole";
        } else if (role.subType.equals("3")) {
            type = "roleup";
        } else { //其他传入的类型
            return;
        }
        SLRoleData slRoleData = new SLRoleData();
        slRoleData.setRoleId(role.roleId);
        slRoleData.setRoleName(role.roleName);
        // Numeric role fields are turned into strings by appending "".
        slRoleData.setRoleLevel(role.roleLevel + "");
        slRoleData.setVipLevel(role.vipLevel + "");
        slRoleData.setServerid(role.serverId + "");
        slRoleData.setServerName(role.serverName);
        slRoleData.setEventName(type);//角色提交类型：createrole(创建角色)、enter(进入游戏)、roleup(等级提升)
        // No extra info is ever sent with a role event.
        slRoleData.setExtraInfo("");
        //角色数据提交
        SLWKSDK.instance.submitRoleEvent(slRoleData);
    }

    //充值,参数：游戏服务器id、服务器名称、角色id、角色名称、充值金额(单位：分)、游戏订单号、扩展参数、通知回调地址
    @Override
    public JSONObject Pay(String jstr) {
        // The base call runs before the order is built from the inherited role fields.
        super.Pay(jstr);

        SLOrder slOrder = new SLOrder();
        slOrder.orderid = role.cpNo;//游戏cp订单号
        slOrder.serverid = role.serverId + "";// 游戏服务器id
        slOrder.servername = role.serverName;// 游戏服务器名称
        slOrder.productid = role.goodId;// 商品id
        slOrder.productname = role.goodName;// 商品名字
        slOrder.productdesc = role.desc;// 商品描述
        slOrder.roleid = role.roleId;// 角色id
        slOrder.rolename = role.roleName;// 角色名称
        slOrder.amount = (role.amount * 100) + "";//例如：充值100元，则值为10000
        slOrder.orderext = role.extras;//透传参数
        slOrder.notifyurl = role.callbackUrl;//支付结果通知回调地址
        // The pay callback is registered before payOrder is issued and tells the page the result.
        SLWKSDK.instance.setPayCallback(new SLResponseCallback() {
            @Override
            public void success(JSONObject data) {
                // optString gives "" when "message" is absent, so DoPay always receives a string.
                Notifier.DoPay(true, data.optString("message"));
            }

            @Override
            public void failure(JSONObject data) {
                Notifier.DoPay(false, data.optString("message"));
            }
        });
        //支付调用
        SLWKSDK.instance.payOrder(slOrder);

        // The returned object comes from a second super.Pay call made after the order is sent; the
        // actual payment outcome reaches the page later through Notifier.DoPay.
        return super.Pay(jstr);
    }

}
