/*
 * Bridges the union SDK's initialization, login, logout, payment and float-window calls to
 * HuosdkManager, and reports each outcome back through HuoUnionAppFetcher, HuoUnionUserFetcher and
 * HuoUnionPayFetcher. One shared instance is used. sdkInitWrapper must run first: it registers
 * this object as the activity listener and, once the storage and phone-state permissions are
 * settled, calls sdkInit. sdkInit stores the manager and attaches the login and logout listeners.
 * Login and logout results then arrive later through those listeners, while each payment gets its
 * own listener. The isSwitchAccount flag is set by callers before a login or logout and is passed
 * along with every login failure.
 */
package com.zenrotor.huounion.huochannel;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.google.gson.Gson;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.PayInfo;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.MaterialDialogUtil;
import com.zenrotor.huounion.sdk.util.PermissionUtils;

import java.lang.reflect.Method;
import java.util.List;

public class ChannelSDK implements IActivityListener {

    private static final String TAG = ChannelSDK.class.getSimpleName();
    /**
     * Message that is reported and shown in the settings dialog when the permissions cannot be
     * requested at runtime.
     */
    private static String hint = "游戏需要读取手机状态以及SDCard存储权限";
    /**
     * Assigned in sdkInit before the login and logout listeners are attached, so those listeners
     * can use it.
     */
    private HuosdkManager channelCenter;
    /**
     * Passed with every login failure report; UserImpl sets it true for switchLogin and false for
     * login and logout.
     */
    private boolean isSwitchAccount = false;

    /**
     * The instance is created when Holder is first loaded, which happens on the first getInstance
     * call.
     */
    public static class Holder {
        public static ChannelSDK instance = new ChannelSDK();
    }

    public static ChannelSDK getInstance() {
        return Holder.instance;
    }

    /**
     * Builds the role sent with each payment from the union SDK's current game role. The role type
     * is fixed at 5, the party name is empty and the balance is zero. Both level times are the
     * current time in whole seconds, so 1234567 ms gives "1234".
     */
    private RoleInfo initRoleInfo() {
        final RoleInfo roleInfo = new RoleInfo();
        HuoUnionUserInfo info = HuoUnionSDK.getInstance().getGameRole();
        roleInfo.setRole_type(5);
        roleInfo.setServer_id(info.getServerId());
        roleInfo.setServer_name(info.getServerName());
        roleInfo.setRole_id(info.getRoleId());
        roleInfo.setRole_name(info.getRoleName());
        roleInfo.setParty_name("");
        roleInfo.setRole_level(info.getRoleLevel());
        roleInfo.setRole_vip(info.getRoleVip());
        roleInfo.setRole_balence(0f);
        roleInfo.setRolelevel_ctime(System.currentTimeMillis() / 1000 + "");
        roleInfo.setRolelevel_mtime(System.currentTimeMillis() / 1000 + "");
        return roleInfo;
    }

    public void sdkInitWrapper(final Activity activity){


        // Registers for lifecycle callbacks first, then starts init at once if both permissions
        // are already held.
        HuoUnionSDK.getInstance().setActivityListener(this);


        if (PermissionUtils.isGranted(permission.WRITE_EXTERNAL_STORAGE,permission.READ_PHONE_STATE)){
            sdkInit();
            return;
        }

        // 安卓6.0才需要动态申请权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android 6.0, missing permissions cannot be requested at runtime. In that case
            // init is reported as failed, the app settings dialog is shown, and sdkInit is not
            // called.
            HuoUnionAppFetcher.onResult(-1,hint);
            MaterialDialogUtil.showAppSettingDialog(activity, hint);
            return;
        }


        // On Android 6.0 and later the permissions are requested. The granted and the denied
        // callbacks both go on to sdkInit, so init runs whatever the user chooses.
        PermissionUtils.permission(permission.WRITE_EXTERNAL_STORAGE,permission.READ_PHONE_STATE)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        sdkInit();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        sdkInit();
                    }
                })
                .request();

    }


    private void sdkInit(){

        // Init needs the activity held by the union SDK; without one, failure is reported and
        // nothing else runs.
        Activity activity = HuoUnionSDK.getInstance().getContext();
        if (activity == null){
            HuoUnionAppFetcher.onResult(-1,"初始化失败");
            return;
        }

        try {
            this.channelCenter = HuosdkManager.getInstance();
            Method initSdk = null;
            // Looks up initSdk by reflection, first with an Activity parameter and then with a
            // Context parameter. Either form works with the same invoke call, because an Activity
            // is a Context.
            try {
                initSdk = HuosdkManager.class.getMethod("initSdk", Activity.class, OnInitSdkListener.class);
            } catch (NoSuchMethodException ignored) {
                try {
                    initSdk = HuosdkManager.class.getMethod("initSdk", Context.class, OnInitSdkListener.class);
                } catch (NoSuchMethodException e) {
                    LogUtils.e("找不到initSdk方法");
                }
            }

            if (initSdk != null) {
                // The init result arrives later through initSdkListener, which reports 1 or -1 to
                // HuoUnionAppFetcher.
                initSdk.invoke(channelCenter, activity, initSdkListener);
            } else {
                HuoUnionAppFetcher.onResult(-1,"初始化失败");
            }

            // The login and logout listeners are attached even when initSdk was not found.
            this.channelCenter.addLoginListener(loginListener);
            this.channelCenter.addLogoutListener(onLogoutListener);
        }catch (Exception e){
            e.printStackTrace();
            HuoUnionAppFetcher.onResult(-1,"初始化失败");
        }

    }

    private OnInitSdkListener initSdkListener = new OnInitSdkListener() {

        @Override
        public void initSuccess(String initMsg,String code) {
            LogUtils.e(TAG, initMsg);
            LogUtils.e(TAG, "initSdk=" + code );
            HuoUnionAppFetcher.onResult(1,"初始化成功");
        }

        @Override
        public void initError(String code,String initError) {
            LogUtils.e(TAG, "initSdk=" + initError );
            HuoUnionAppFetcher.onResult(-1,"初始化失败");
        }
    };

    private OnLoginListener loginListener = new OnLoginListener() {


        @Override
        public void loginSuccess(LogincallBack logincallBack) {

            // 调联运
            Gson gson = new Gson();
            // Converts the manager's callback to HuoLogincallBack by serializing it to JSON and
            // reading it back, so fields are matched by their JSON names.
            String json = gson.toJson(logincallBack);

            HuoLogincallBack back = gson.fromJson(json, HuoLogincallBack.class);
            Mem mem = new Mem(back.mem_id,back.user_token);

            // Real-name data is copied only when authInfo is present. is_auth becomes 2 when
            // authenticated and 1 otherwise, and it stays unset when there is no authInfo.
            if (back.authInfo != null){
                mem.setIs_auth(back.authInfo.isAuthentication ? 2 : 1);
                mem.setReal_name(back.authInfo.realname);
                mem.setId_card(back.authInfo.idNumber);
            }


            // The union SDK is told about the account first, and only then is the float window
            // shown.
            HuoUnionUserFetcher.accountSuccess(mem);
            // 登录成功后显示悬浮窗
            channelCenter.showFloatView();

        }

        @Override
        public void loginError(LoginErrorMsg loginErrorMsg) {
            // Failure is reported together with the current isSwitchAccount value.
            HuoUnionUserFetcher.accountResult(-1,"登录失败",isSwitchAccount);
            LogUtils.e(TAG, " code=" + loginErrorMsg.code + "  msg=" + loginErrorMsg.msg);
        }
    };


    private OnLogoutListener onLogoutListener = new OnLogoutListener() {
        /**
         *
         * @param type
         * 1游戏直接注销，
         * 2通过sdk页面注销，
         * 3下线通知，强制用户退出
         */
        @Override
        public void logoutSuccess(int type, String code, String msg) {
            LogUtils.e(TAG, "登出成功，类型type="+type+" code="+code+" msg="+msg);
            // Type 1 maps to result 0, type 2 to result 1 and type 3 to -1. Any other type is only
            // logged and reports nothing.
            if (type == 1){
                // 游戏注销 走普通注销回掉
                HuoUnionUserFetcher.onLogoutFinished(0);
            }

            if (type == 2){
                // 切换账号 走切换账号的回掉
                HuoUnionUserFetcher.onLogoutFinished(1);
            }


            // After the forced-logout report, the login dialog is reopened, which keeps the order
            // of logout first and login second.
            if (type == 3){
                // 下线
                HuoUnionUserFetcher.onLogoutFinished(-1);
                // 一定要先注销 在重新弹出登录框
                channelCenter.showLogin(true);

            }
        }

        /**
         *
         * @param type 1游戏直接注销
         *          2通过sdk页面注销
         */
        @Override
        public void logoutError(int type, String code, String msg) {
            // Both error types report -1.
            HuoUnionUserFetcher.onLogoutFinished(-1);
            LogUtils.e(TAG, "登出失败，类型type="+type+" code="+code+" msg="+msg);
        }
    };

    /**
     * --------------------------  供联运接入层调用的接口封装 -----------------------------
     */

    /**
     * 登录
     */
    public void sdkLogin() {

        // If there is no activity, or if showLogin throws, a login failure is reported at once.
        // Otherwise the result comes through loginListener.
        if (HuoUnionSDK.getInstance().getContext() == null){
            HuoUnionUserFetcher.accountResult(-1,"登录失败",isSwitchAccount);
            return;
        }
        try {
            HuosdkManager.getInstance().showLogin(true);
        } catch (Exception e) {
            e.printStackTrace();
            HuoUnionUserFetcher.accountResult(-1,"登录失败",isSwitchAccount);
        }
    }

    public void setSwitchAccount(boolean switchAccount) {
        isSwitchAccount = switchAccount;
    }

    /**
     * 注销
     */
    public void sdkLogout() {
        // The outcome arrives through onLogoutListener, which turns the logout type into the union
        // SDK's logout result.
        HuosdkManager.getInstance().logout();
    }

    /**
     * 支付
     */
    public void showPay(PayInfoWrapper payInfoWrapper, final UserToken userToken) {

        // Copies the union pay info into CustomPayParam. A null description falls back to the
        // product name, the exchange rate is 0, and the role comes from initRoleInfo.
        CustomPayParam param = new CustomPayParam();
        final PayInfo payInfo = payInfoWrapper.payInfo;
        final OrderInfo orderInfo = payInfoWrapper.orderInfo;
        param.setCp_order_id(payInfo.getCpOrderId());
        param.setProduct_name(payInfo.getProductName());
        param.setCurrency_name(payInfo.getCurrency());
        param.setExt(payInfo.getExt());
        param.setProduct_desc(payInfo.getProductDesc());
        if (payInfo.getProductDesc() == null) {
            param.setProduct_desc(payInfo.getProductName());
        }
        // A count of 0 sends 1 item, while a count of 3 sends 3.
        if (payInfo.getProductCnt() == 0) {
            param.setProduct_count(1);
        } else {
            param.setProduct_count(payInfo.getProductCnt());
        }
        param.setCurrency_name(payInfo.getCurrency());
        param.setProduct_price(payInfo.getProductPrice());
        param.setProduct_id(payInfo.getProductId());
        param.setExchange_rate(0);
        param.setRoleinfo(initRoleInfo());


        HuosdkManager.getInstance().showPay(param, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                // Success is reported with the union order id taken from the wrapper, not with
                // data from the channel callback.
                HuoUnionPayFetcher.onChannelPaySuccess(orderInfo.getOrderId());
            }

            @Override
            public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                LogUtils.e("error msg",paymentErrorMsg);
                // An error forwards the channel's message with result -1.
                HuoUnionPayFetcher.onChannelPayResult(-1,paymentErrorMsg.msg);
            }
        });

    }


    /**
     * 悬浮窗
     */
    public void showFloatView() {
        HuosdkManager.getInstance().showFloatView();
    }

    public void hideFloatView() {
        HuosdkManager.getInstance().removeFloatView();
    }


    /**
     * The lifecycle callbacks from here on take no action.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean onBackPressed() {
        // Returns false on every call and does nothing else.
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
