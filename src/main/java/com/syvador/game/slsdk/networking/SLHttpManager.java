/*
 * Runs each backend call through SLHttpApiRequst.instance with a callback that accepts a response
 * only when its numeric code field is 0. A success is posted to the main thread, written into the
 * SLSDKConfig singleton and then passed to the caller's SLResponseCallback. The login paths save
 * the token and basic user fields, then chain into getUserInfoWithUsername, so the caller receives
 * the user data rather than the login reply. The child-account calls keep a role list in
 * SLSDKConfig, which loadChildAccountList and loginWithMG read to pick the next step. orderStatus
 * sends paid orders to the enabled attribution SDKs, and the logout methods reset the shared
 * session.
 */
package com.syvador.game.slsdk.networking;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.action.BaiduAction;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.ActionUtils;
import com.syvador.game.slsdk.callback.SLResponseCallback;
import com.syvador.game.slsdk.callback.SLUICallback;
import com.syvador.game.slsdk.model.SLOrder;
import com.syvador.game.slsdk.model.SLRole;
import com.syvador.game.slsdk.model.SLRoleData;
import com.syvador.game.slsdk.model.SLUser;
import com.syvador.game.slsdk.sdk.SLGameSDK;
import com.syvador.game.slsdk.sdk.SLSDKConfig;
import com.syvador.game.slsdk.utils.SLAppLogUtils;
import com.syvador.game.slsdk.utils.SLCommonUtils;
import com.syvador.game.slsdk.utils.SLEventReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no session data of its own. Every result is written to SLSDKConfig.getInstance(), so the
 * order in which these methods run decides what that shared object holds when the next method
 * reads it.
 */
public class SLHttpManager {
    //单例
    public static final SLHttpManager instance = new SLHttpManager();
    /**
     * Handler bound to the main looper. Every success branch posts through it, so SLSDKConfig
     * writes and caller success callbacks run on the UI thread, and the dialogs and page changes
     * in loginWithChildUserId and loadChildAccountList rely on that. Failure callbacks are never
     * posted and run on whatever thread the request layer delivered them on.
     */
    private Handler mainThread = new Handler(Looper.getMainLooper());

    //SDK初始化
    public void sdkInit(final SLResponseCallback callback){
        // Forwards the init request's failure unchanged. A success is passed on only when its code
        // is 0; any other code is logged and the same response is handed to failure instead.
        SLHttpApiRequst.instance.sdkInit(new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                SLCommonUtils.log("初始化请求错误："+data.toString());
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // getInt reads the code as a number, so a code of 0 becomes the string
                            // "0" and passes, while 1001 becomes "1001" and goes to failure. A
                            // missing or non-numeric code throws and lands in the catch below.
                            // Every method in this class uses this same check.
                            if ("0".equals(String.valueOf(data.getInt("code")))){
                                callback.success(data);
                            }else {
                                SLCommonUtils.log("http init初始化成功异常："+data.toString());
                                callback.failure(data);
                            }
                        } catch (Exception e) {
                            SLCommonUtils.log("http init初始化解析异常："+e.toString());
                        }
                    }
                });
            }
        });
    }

    //发送短信验证码
    public void sendSmsCodeWithType(String type, String phoneNumber, String phoneTicket, String phoneRandStr, final SLResponseCallback callback){

        // Same success and failure split as sdkInit. The only difference is that an exception
        // while reading the response goes to SLHttpParamUtil.failureCallback together with the
        // caller's callback instead of only being logged.
        SLHttpApiRequst.instance.sendSmsCodeWithType(type, phoneNumber, phoneTicket, phoneRandStr, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ("0".equals(String.valueOf(data.getInt("code")))) {
                                callback.success(data);
                            } else {
                                callback.failure(data);
                            }
                        } catch (Exception e) {
                            // e.toString() carries the exception class and message, so the failure
                            // the caller sees describes a parse problem rather than a server
                            // reply.
                            SLHttpParamUtil.failureCallback(e.toString(),callback);
                        }
                    }
                });
            }
        });
    }

    //手机号注册
    public void registerWithPhoneNumber(String phoneNumber, String vCode, final SLResponseCallback callback){
        // On code 0 the response's data object must carry username, userid, expires, access_token,
        // nickname and regFlag. All six are read before any state is written, so a missing key
        // throws before SLSDKConfig is touched.
        SLHttpApiRequst.instance.registerWithPhoneNumber(phoneNumber, vCode, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ("0".equals(String.valueOf(data.getInt("code")))) {
                                JSONObject jsondata = data.getJSONObject("data");
                                String userName = SLCommonUtils.text(jsondata.getString("username"));
                                String userId = SLCommonUtils.text(jsondata.getString("userid"));
                                // expires is read as a long and stored as its decimal text, e.g.
                                // 7200 becomes "7200". That is the form saveAccessToken receives
                                // in every login path here.
                                String expires = String.valueOf(jsondata.getLong("expires"));
                                String access_token = SLCommonUtils.text(jsondata.getString("access_token"));
                                String nickName = SLCommonUtils.text(jsondata.getString("nickname"));
                                int regFlag = jsondata.getInt("regFlag");
                                //存储用户当前token、初始化用户对象
                                SLSDKConfig.getInstance().getCurrentUser().setUserid(userId);
                                // Only the id, name and nickname are patched onto the existing
                                // current user here. The whole user object is replaced a moment
                                // later by getUserInfoWithUsername.
                                SLSDKConfig.getInstance().getCurrentUser().setUsername(userName);
                                SLSDKConfig.getInstance().getCurrentUser().setNickname(nickName);
                                SLSDKConfig.getInstance().saveAccessToken(access_token, expires);
                                // A phone login has no password to remember, so an empty one is
                                // stored under the user name. loginWithUsername stores the typed
                                // password instead.
                                SLSDKConfig.getInstance().savePassword(userName, "");
                                //注册或登录数据上报
                                if (regFlag == 1 ){
                                    // A regFlag of 1 marks a new account and sends the register
                                    // event with the raw response and the source "phone". Any
                                    // other value is reported through onLoginEvent as a login.
                                    SLEventReport.onRegisterEvent(data, "phone");
                                }else {
                                    SLEventReport.onLoginEvent();
                                }
                                // Chains into the user-info request with the same caller callback.
                                // The caller's success therefore receives the user data object
                                // from that second call, and a failure there reaches the caller
                                // too, so one logical call can report through either request.
                                getUserInfoWithUsername(userName, callback);
                            }else {
                                callback.failure(data);
                            }
                        } catch (Exception e) {
                            SLHttpParamUtil.failureCallback(e.toString(), callback);
                        }
                    }
                });
            }
        });
    }
    //获取用户基础信息
    public void getUserInfoWithUsername(String username, final SLResponseCallback callback){
        // Replaces the current user in SLSDKConfig with a fresh SLUser built from the response.
        // Fields set earlier by a login method but not present in this reply are not carried over.
        SLHttpApiRequst.instance.getUserInfoWithUsername(username, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                //用户数据－start
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ("0".equals(String.valueOf(data.getInt("code")))) {
                                // A missing data object throws here, so on that path neither the
                                // raw JSON nor the user is stored.
                                JSONObject jsoData = data.getJSONObject("data");
                                //保存原始返回用户数据
                                SLSDKConfig.getInstance().setUserJson(SLCommonUtils.text(jsoData.toString()));
                                SLUser currentUser = new SLUser();
                                currentUser.setUserid(jsoData.getString("userid"));
                                currentUser.setUsername(jsoData.getString("username"));
                                currentUser.setNickname(jsoData.getString("nickname"));
                                // smallNum is read with getInt, so a non-numeric value throws and
                                // the whole user update is abandoned.
                                currentUser.setSmallNum(jsoData.getInt("smallNum"));
                                currentUser.setPhonenumber(jsoData.getString("phonenumber"));
                                // The flag fields arrive as integers and only exactly 1 maps to
                                // true; 0, 2 or -1 all give false.
                                currentUser.setIs_real(jsoData.getInt("is_real") == 1);
                                currentUser.setIs_change_pwd(jsoData.getInt("is_change_pwd") == 1);
                                currentUser.setIs_bind_phone(jsoData.getInt("is_bind_phone") == 1);
                                currentUser.setIsAllowEnterGame(jsoData.getInt("isAllowEnterGame") == 1);
                                currentUser.setTimeQuantum(jsoData.getString("timeQuantum"));
                                currentUser.setTime(jsoData.getString("time"));
                                currentUser.setIdname(jsoData.getString("idname"));
                                currentUser.setIdcard(jsoData.getString("idcard"));
                                // The new user is installed only after every field has parsed, so
                                // a missing key leaves the previous user in place, apart from the
                                // raw JSON stored above.
                                SLSDKConfig.getInstance().setCurrentUser(currentUser);
                                // The caller gets the inner data object, not the outer response
                                // holding the code.
                                callback.success(jsoData);
                            }else {
                                callback.failure(data);
                            }
                        } catch (Exception e) {
                            SLHttpParamUtil.failureCallback(e.toString(),callback);
                        }
                    }
                });
                //用户数据－end
            }
        });
    }
    //获取隐私内容
    public void getUserPolicy(final SLResponseCallback callback){
        // Passes only the inner data object to the caller on success and stores nothing in
        // SLSDKConfig.
        SLHttpApiRequst.instance.getUserPolicy(new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ("0".equals(String.valueOf(data.getInt("code")))) {
                                JSONObject jsoData = data.getJSONObject("data");
                                callback.success(jsoData);
                            }else {
                                callback.failure(data);
                            }
                        } catch (Exception e) {
                            SLHttpParamUtil.failureCallback(e.toString(),callback);
                        }
                    }
                });
            }
        });
    }
    //获取游戏公共配置
    public void infoConfig(final SLResponseCallback callback){
        // On success the inner data object is saved as the shared config in SLSDKConfig before it
        // is handed to the caller. Config reads made from inside the caller's callback therefore
        // already see the new values.
        SLHttpApiRequst.instance.infoConfig(new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ("0".equals(String.valueOf(data.getInt("code")))) {
                                JSONObject jsoData = data.getJSONObject("data");
                                SLSDKConfig.getInstance().setConfigData(jsoData);
                                callback.success(jsoData);
                            }else {
                                callback.failure(data);
                            }
                        } catch (Exception e) {
                            SLHttpParamUtil.failureCallback(e.toString(),callback);
                        }
                    }
                });
            }
        });
    }

    //实名认证
    public void realname(String cardname, String idcard, String userid, final SLResponseCallback callback){
        // The verification reply itself is not parsed beyond its code. On code 0 the user info is
        // fetched again, so the updated is_real flag is in SLSDKConfig before the caller hears of
        // success, and the caller receives that user data.
        SLHttpApiRequst.instance.realname(cardname, idcard, userid, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ("0".equals(String.valueOf(data.getInt("code")))) {
                                // Reads the name from the current user, so this relies on a login
                                // having already filled that user in.
                                String username = SLSDKConfig.getInstance().getCurrentUser().getUsername();
                                getUserInfoWithUsername(username, callback);
                            }else {
                                callback.failure(data);
                            }
                        } catch (Exception e) {
                            SLHttpParamUtil.failureCallback(e.toString(),callback);
                        }
                    }
                });
            }
        });
    }
    //刷新token
    public void refreshTokenWithAccess_token(final SLResponseCallback callback){
        // Follows the login flow without any event report or password save. The new token and
        // basic fields are stored, then the user info is fetched again and its data object goes to
        // the caller.
        SLHttpApiRequst.instance.refreshTokenWithAccess_token(new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ("0".equals(String.valueOf(data.getInt("code")))) {
                                JSONObject jsondata = data.getJSONObject("data");
                                String userName = SLCommonUtils.text(jsondata.getString("username"));
                                String userId = SLCommonUtils.text(jsondata.getString("userid"));
                                String expires = String.valueOf(jsondata.getLong("expires"));
                                String access_token = SLCommonUtils.text(jsondata.getString("access_token"));
                                String nickName = SLCommonUtils.text(jsondata.getString("nickname"));
                                //存储用户信息
                                SLSDKConfig.getInstance().getCurrentUser().setUserid(userId);
                                SLSDKConfig.getInstance().getCurrentUser().setUsername(userName);
                                SLSDKConfig.getInstance().getCurrentUser().setNickname(nickName);
                                SLSDKConfig.getInstance().saveAccessToken(access_token, expires);
                                //重新获取用户信息
                                getUserInfoWithUsername(userName, callback);
                            }else {
                                callback.failure(data);
                            }
                        }catch (Exception e){
                            SLHttpParamUtil.failureCallback(e.toString(), callback);
                        }
                    }
                });
            }
        });
    }
    //快速注册
    public void quickReg(String username, String password, final SLResponseCallback callback){
        // Unlike the login methods, this stores no token or user fields. The caller gets the inner
        // data object and decides what to do with it.
        SLHttpApiRequst.instance.quickReg(username, password, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ("0".equals(String.valueOf(data.getInt("code")))) {
                                JSONObject jsondata = data.getJSONObject("data");
                               callback.success(jsondata);
                            }else {
                                callback.failure(data);
                            }
                        } catch (Exception e) {
                            SLHttpParamUtil.failureCallback(e.toString(),callback);
                        }
                    }
                });
            }
        });
    }
    //下单
    public void createOrder(SLOrder order, final SLResponseCallback callback){
        // When isFastClick reports a repeated tap, only a log line is written and neither callback
        // method runs. A caller must not wait on a reply in that case.
        if (SLCommonUtils.isFastClick()){
            SLCommonUtils.log("点击下单操作频率过快...");
        }else {
            SLHttpApiRequst.instance.createOrder(order, new SLResponseCallback() {
                @Override
                public void failure(final JSONObject data) {
                    callback.failure(data);
                }

                @Override
                public void success(final JSONObject data) {
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if ("0".equals(String.valueOf(data.getInt("code")))) {
                                    JSONObject jsondata = data.getJSONObject("data");
                                    // With isIs_syvador set, the first response only supplies a
                                    // url, and the order result comes from a second POST to that
                                    // url with an empty parameter map. Otherwise the first data
                                    // object is the result.
                                    if (SLSDKConfig.getInstance().isIs_syvador()){
                                        String url_ = SLCommonUtils.text(jsondata.getString("url"));
                                        HashMap<String, Object> params = new HashMap<>();
                                        // The second response goes through the same code check.
                                        // The caller therefore sees success only when both
                                        // responses carry code 0, and a failure from either
                                        // request reaches the same callback.
                                        SLHttpApiRequst.instance.post(params, url_, new SLResponseCallback() {
                                            @Override
                                            public void failure(final JSONObject data) {
                                                callback.failure(data);
                                            }

                                            @Override
                                            public void success(final JSONObject data) {
                                                // Posted again like every other success path,
                                                // because this callback comes from the request layer
                                                // rather than from the handler.
                                                mainThread.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            if ("0".equals(String.valueOf(data.getInt("code")))) {
                                                                // This jsondata shadows the outer one, so the caller
                                                                // receives the data object of the second response,
                                                                // not the one holding the url.
                                                                JSONObject jsondata = data.getJSONObject("data");
                                                                callback.success(jsondata);
                                                            }else {
                                                                callback.failure(data);
                                                            }
                                                        } catch (Exception e) {
                                                            SLHttpParamUtil.failureCallback(e.toString(),callback);
                                                        }
                                                    }
                                                });
                                            }
                                        });

                                    }else {
                                        callback.success(jsondata);
                                    }
                                }else {
                                    callback.failure(data);
                                }
                            } catch (Exception e) {
                                SLHttpParamUtil.failureCallback(e.toString(),callback);
                            }
                        }
                    });
                }
            });
        }
    }
    //获取订单支付状态
    public void orderStatus(String orderSn, final SLResponseCallback callback){
        // On code 0 the caller's success receives the data object whether or not paystatus marks
        // the order as paid. The attribution reports below are side effects that run before it.
        SLHttpApiRequst.instance.orderStatus(orderSn, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ("0".equals(String.valueOf(data.getInt("code")))) {
                                JSONObject jsondata = data.getJSONObject("data");
                                SLCommonUtils.log("获取订单支付状态："+data.toString());
                                String payStatus = SLCommonUtils.text(jsondata.getString("paystatus"));
                                // A type of 1 maps to "wechat" and 2 to "alipay". Any other value
                                // leaves an empty string, which is still passed to the report
                                // calls.
                                int payType = jsondata.getInt("type");
                                String payTypeStr = "";
                                if (payType == 1){
                                    payTypeStr = "wechat";
                                }else if (payType == 2){
                                    payTypeStr = "alipay";
                                }
                                // Reports run only when paystatus is the exact string "1". Any
                                // other status, including a numeric 1 read as another text, skips
                                // straight to the success callback.
                                if ("1".equals(payStatus)){//已支付
                                    //用户唯一id标识
                                    String username = SLCommonUtils.text(SLSDKConfig.getInstance().getCurrentUser().getUsername());
                                    String productname = SLCommonUtils.text(jsondata.getString("productname"));
                                    // getInt throws if amount is missing or non-numeric. The catch
                                    // then takes over, so no report is sent and success is
                                    // skipped.
                                    int amount = jsondata.getInt("amount");
                                    //判断用户是否是当天注册－上报逻辑
                                    boolean isUserReg_Today = SLCommonUtils.userRegIsToday(username);
                                    //多渠道上报－start
                                    //1.头条上报
                                    if (SLSDKConfig.getInstance().isTouTiao()){
                                        // With isPayAll set, every paid order is reported whatever
                                        // day the user registered. Without it, only users
                                        // registered today are reported, and this branch also
                                        // reduces larger amounts as shown below.
                                        if (SLSDKConfig.getInstance().isPayAll()){//金额非当天上报
                                            SLCommonUtils.log("头条 - 非当天上报："+amount);
                                            SLAppLogUtils.payEvent(productname,orderSn,payTypeStr, amount);
                                        }else {//仅用户当天注册上报
                                            if (isUserReg_Today){
                                                SLCommonUtils.log("头条 - 当天上报："+amount);
                                                // Amounts of 200 or more are halved and truncated to
                                                // int, e.g. 350 gives 175 and 301 gives 150 from
                                                // 150.5. Below 200, e.g. 199, the full amount is
                                                // sent.
                                                if (amount >= 200){//大于2元回传按50%折扣上传
                                                    int discount = (int) (amount*0.5);
                                                    SLCommonUtils.log("头条回传上报大于2元上报金额："+discount);
                                                    SLAppLogUtils.payEvent(productname,orderSn,payTypeStr, discount);
                                                }else {//小于2元全额回传
                                                    SLCommonUtils.log("头条回传上报小于2元上报金额："+amount);
                                                    SLAppLogUtils.payEvent(productname,orderSn,payTypeStr, amount);
                                                }
                                            }
                                        }
                                    }
                                    //2.广点通上报
                                    if (SLSDKConfig.getInstance().isGDT()){
                                        // Same isPayAll rule with no reduction. The full amount
                                        // goes to ActionUtils.onPurchase with the fixed type
                                        // "gift", quantity 1, currency "CNY", the success flag
                                        // true and the pay type string.
                                        if (SLSDKConfig.getInstance().isPayAll()){//金额非当天上报
                                            SLCommonUtils.log("广点通 - 非当天上报："+amount);
                                            ActionUtils.onPurchase("gift",productname,orderSn,1,payTypeStr,"CNY",amount,true);
                                        }else {//仅用户当天注册上报
                                            if (isUserReg_Today){
                                                SLCommonUtils.log("广点通 - 当天上报："+amount);
                                                ActionUtils.onPurchase("gift",productname,orderSn,1,payTypeStr,"CNY",amount,true);

                                            }
                                        }
                                    }
                                    //3.百度上报
                                    if (SLSDKConfig.getInstance().isBaidu()){
                                        // The payload is built before the isPayAll check, so both
                                        // branches send purchase_money with the unreduced amount.
                                        JSONObject jsona = new JSONObject();
                                        jsona.put("purchase_money", amount);
                                        if (SLSDKConfig.getInstance().isPayAll()){//金额非当天上报
                                            SLCommonUtils.log("百度 - 非当天上报："+amount);
                                            BaiduAction.logAction("PURCHASE", jsona);
                                        }else {//仅用户当天注册上报
                                            if (isUserReg_Today){
                                                SLCommonUtils.log("百度 - 当天上报："+amount);
                                                BaiduAction.logAction("PURCHASE", jsona);
                                            }
                                        }
                                    }
                                    //4.快手上报
                                    if (SLSDKConfig.getInstance().isIs_ks()){
                                        // This branch ignores isPayAll. It reports only for users
                                        // registered today, and for other users it only logs. The
                                        // integer amount is divided by 100 as a double, e.g. 650
                                        // becomes 6.5 and 5 becomes 0.05.
                                        double amountDouble = (double) amount/100;
                                        if (isUserReg_Today){
                                            SLCommonUtils.log("快手 - 当天上报："+ amountDouble);
                                            TurboAgent.onPay(amountDouble);
                                        }else {
                                            SLCommonUtils.log("快手 - 非当天上报："+ amountDouble);
                                        }
                                    }
                                    //多渠道上报－end
                                }
                                // Reached for both paid and unpaid statuses. The caller has to
                                // read paystatus from the data object to tell them apart.
                                callback.success(jsondata);
                            }else {
                                SLCommonUtils.log("获取订单支付状态错误："+data.toString());
                                callback.failure(data);
                            }
                        } catch (Exception e) {
                            // Any exception inside the try, including one thrown by a report call,
                            // is logged and passed to failureCallback. In that case the success
                            // callback is not reached even though the status was read.
                            SLCommonUtils.log("订单状态接口解析数据异常："+e.toString());
                            SLHttpParamUtil.failureCallback(e.toString(),callback);
                        }
                    }
                });
            }
        });
    }
    //快速注册账号，返回账号和密码
    public void quickRegisterAccountWith(final SLResponseCallback callback){
        // Here the response's data field is a single string rather than an object, holding the
        // account and the password separated by a pipe.
        SLHttpApiRequst.instance.quickRegisterAccountWith(new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ("0".equals(String.valueOf(data.getInt("code")))) {
                                String codeuser = data.getString("data");
                                // The pipe is escaped because split takes a regular expression.
                                // "abc|123" gives account abc and password 123. Inputs such as
                                // "abc" or "a|b|c" give other lengths, and the caller then
                                // receives an empty object even though the code was 0.
                                String[] codeuserArray = codeuser.split("\\|");
                                JSONObject jsodata = new JSONObject();
                                if (codeuserArray != null && codeuserArray.length == 2) {
                                    jsodata.put("account", codeuserArray[0]);
                                    jsodata.put("password", codeuserArray[1]);
                                }
                                callback.success(jsodata);
                            }else {
                                callback.failure(data);
                            }
                        } catch (Exception e) {
                            SLHttpParamUtil.failureCallback(e.toString(),callback);
                        }
                    }
                });
            }
        });
    }
    //用户名注册｜登录
    public void loginWithUsername(final boolean isReg, final String username, final String password, final SLResponseCallback callback){
        // Serves both registration and login, chosen by isReg. On code 0 it stores the token and
        // basic user fields as registerWithPhoneNumber does, then fetches the user info for the
        // caller.
        SLHttpApiRequst.instance.loginWithUsername(username, password, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ("0".equals(String.valueOf(data.getInt("code")))) {
                                JSONObject jsondata = data.getJSONObject("data");
                                String userName = SLCommonUtils.text(jsondata.getString("username"));
                                String userId = SLCommonUtils.text(jsondata.getString("userid"));
                                String expires = String.valueOf(jsondata.getLong("expires"));
                                String access_token = SLCommonUtils.text(jsondata.getString("access_token"));
                                String nickName = SLCommonUtils.text(jsondata.getString("nickname"));
                                //存储用户当前token、初始化用户对象
                                SLSDKConfig.getInstance().getCurrentUser().setUserid(userId);
                                SLSDKConfig.getInstance().getCurrentUser().setUsername(userName);
                                SLSDKConfig.getInstance().getCurrentUser().setNickname(nickName);
                                SLSDKConfig.getInstance().saveAccessToken(access_token, expires);
                                // The password saved is the caller's argument, not anything from
                                // the response, paired with the user name the server returned.
                                SLSDKConfig.getInstance().savePassword(userName, password);
                                //注册成功数据上报
                                if (isReg){
                                    // A registration sends the register event with the source
                                    // "username" and then the login event below. A plain login
                                    // sends only the login event.
                                    SLEventReport.onRegisterEvent(data, "username");
                                }
                                SLEventReport.onLoginEvent();
                                //获取用户基础信息
                                getUserInfoWithUsername(userName, callback);
                            }else {
                                callback.failure(data);
                            }
                        } catch (Exception e) {
                            SLHttpParamUtil.failureCallback(e.toString(), callback);
                        }
                    }
                });
            }
        });
    }

    //登录小号
    private void loginWithChildUserId(String smallAccount, String smallName, String accessToken) {
        // Used only by loadChildAccountList and reports to no caller; a failure is only logged.
        // Its success arrives on the main thread through childAccountLoginWithChildUserid, so it
        // can show dialogs and the float view directly.
        instance.childAccountLoginWithChildUserid(smallAccount, smallName, accessToken, new SLResponseCallback() {
            @Override
            public void failure(JSONObject data) {
                SLCommonUtils.log("loginWithChildUserId 登录小号失败："+data.toString());
            }

            @Override
            public void success(JSONObject data) {
                // The dialog appears only when the config requires real names and the stored user
                // is not verified. Every other combination goes straight to the allow check.
                boolean isConfigReal = SLSDKConfig.getInstance().getConstRealName();
                boolean isRealName = SLSDKConfig.getInstance().getCurrentUser().getIs_real();
                if (!isRealName && isConfigReal){
                    SLCommonUtils.showBindingNameAlert(new SLUICallback() {
                        @Override
                        public void cancel() {}
                        @Override
                        public void done() {
                            // Even after the dialog completes, the float view appears only if
                            // checkAllowEnterGame passes. cancel does nothing, so the view stays
                            // hidden.
                            if (SLCommonUtils.checkAllowEnterGame()){
                                SLGameSDK.instance.showFloatView();
                            }
                        }
                    });
                }else {
                    if (SLCommonUtils.checkAllowEnterGame()){
                        SLGameSDK.instance.showFloatView();
                    }
                }
            }
        });

    }
    /**
     * Must run after a login has stored the current user's name and access token, since both are
     * read from SLSDKConfig and sent with the list request.
     */
    public void loadChildAccountList() {//登录后判断用户主账号下小号个数，数据处理
        String username = SLCommonUtils.text(SLSDKConfig.getInstance().getCurrentUser().getUsername());
        final String access_token = SLCommonUtils.text(SLSDKConfig.getInstance().getAccToken());
        // The branches below read the role list from SLSDKConfig rather than from the response.
        // They rely on getChildListWithUsername having replaced that list just before it calls
        // success.
        SLHttpManager.instance.getChildListWithUsername(username, access_token, new SLResponseCallback() {
            @Override
            public void failure(JSONObject data) {
                SLCommonUtils.log("getChildListWithUsername 读取小号列表失败："+data.toString());
            }

            @Override
            public void success(JSONObject data) {
                List<SLRole> roleArr = SLSDKConfig.getInstance().getRoleList();
                boolean isConfigReal = SLSDKConfig.getInstance().getConstRealName();
                boolean isRealName = SLSDKConfig.getInstance().getCurrentUser().getIs_real();
                // With exactly one role, that role becomes the child account and is logged in
                // directly. With several, the account page opens after the same real-name and
                // allow checks as loginWithChildUserId, so the user can choose. With none or a
                // null list, the login page opens.
                if (roleArr != null && roleArr.size() == 1 ){//登录小号
                    SLRole smallRole = roleArr.get(0);
                    // The child id and nickname are stored before the request, so they are set
                    // even if the child login fails. A successful login overwrites them with the
                    // response's values.
                    SLSDKConfig.getInstance().setChildAccount(SLCommonUtils.text(smallRole.getUserid()));
                    SLSDKConfig.getInstance().setChildNickname(SLCommonUtils.text(smallRole.getNickname()));
                    loginWithChildUserId(smallRole.getUserid(), smallRole.getNickname(), access_token);
                }else if (roleArr != null && roleArr.size() > 1) {//选择账号
                    if (!isRealName && isConfigReal){
                        SLCommonUtils.showBindingNameAlert(new SLUICallback() {
                            @Override
                            public void cancel() {}
                            @Override
                            public void done() {
                                if (SLCommonUtils.checkAllowEnterGame()){
                                    SLCommonUtils.forwardAccountPage();
                                }
                            }
                        });
                    }else {
                        if (SLCommonUtils.checkAllowEnterGame()){
                            SLCommonUtils.forwardAccountPage();
                        }
                    }
                }else {//无小号
                    // An empty list also ends here, so a user whose list request succeeded but
                    // returned no roles is sent back to the login page.
                    SLCommonUtils.forwardLoginPage();
                }
            }
        });

    }
    //登录小号
    public void childAccountLoginWithChildUserid(String userid, String nickname, String access_token, final SLResponseCallback callback){
        // On code 0 the child's id, name, nickname and token from the response replace the stored
        // child values. The locals declared in run shadow the method parameters of the same names,
        // so it is the response, not the arguments, that gets stored.
        SLHttpApiRequst.instance.childAccountLoginWithChildUserid(userid, nickname, access_token, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ("0".equals(String.valueOf(data.getInt("code")))) {
                                JSONObject jsondata = data.getJSONObject("data");
                                //保存原始返回数据
                                SLSDKConfig.getInstance().setSmalUseJson(SLCommonUtils.text(jsondata.toString()));
                                //小号用户信息
                                String userid = SLCommonUtils.text(jsondata.getString("userid"));
                                // Every key is read before any setter runs, so a missing key
                                // leaves the previous child values in place except the raw JSON
                                // stored just above.
                                String username = SLCommonUtils.text(jsondata.getString("username"));
                                String nickname = SLCommonUtils.text(jsondata.getString("nickname"));
                                String access_token = SLCommonUtils.text(jsondata.getString("access_token"));
                                SLSDKConfig.getInstance().setChildAccount(userid);
                                SLSDKConfig.getInstance().setChildName(username);
                                SLSDKConfig.getInstance().setChildNickname(nickname);
                                SLSDKConfig.getInstance().setSmallToken(access_token);
                                SLCommonUtils.log("**** 小号登录成功："+userid+","+nickname);
                                // The SDK-wide login callback, when one is registered, receives
                                // the full response first. The caller's callback then gets the
                                // same object, and both run on the main thread.
                                if (SLSDKConfig.getInstance().getLoginCallback() != null){
                                    SLSDKConfig.getInstance().getLoginCallback().success(data);
                                }
                                callback.success(data);
                            }else {
                                callback.failure(data);
                            }
                        } catch (Exception e) {
                            SLHttpParamUtil.failureCallback(e.toString(), callback);
                        }
                    }
                });
            }
        });
    }
    //用户可登录小号列表
    public void getChildListWithUsername(String username, String access_token, final SLResponseCallback callback){
        // Rebuilds the role list from the data object's number array and installs it even when the
        // array is empty. A user with no child accounts therefore ends with an empty list rather
        // than the previous one.
        SLHttpApiRequst.instance.getChildListWithUsername(username, access_token, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ("0".equals(String.valueOf(data.getInt("code")))) {
                                JSONObject jsonData = data.getJSONObject("data");
                                // getJSONArray throws when number is missing or is not an array.
                                // The catch then reports failure, and the stored list is left
                                // untouched.
                                JSONArray arrNumber = jsonData.getJSONArray("number");
                                //子账号列表
                                List<SLRole> roles = new ArrayList<SLRole>();
                                if (arrNumber != null && arrNumber.length() > 0 ){
                                    for (int i = 0 ; i < arrNumber.length(); i++){
                                        // Each entry is cast to JSONObject, so a non-object entry
                                        // throws and the whole new list is discarded. Every field
                                        // is read with getString, so a missing key does the same.
                                        JSONObject numberItem = (JSONObject) arrNumber.get(i);
                                        SLRole slRole = new SLRole();
                                        slRole.setUserid(numberItem.getString("userid"));
                                        slRole.setChannelid(numberItem.getString("channelid"));
                                        slRole.setNickname(numberItem.getString("nickname"));
                                        slRole.setRemark(numberItem.getString("remark"));
                                        slRole.setStatus(numberItem.getString("status"));
                                        roles.add(slRole);
                                    }
                                }
                                // Only the parsed roles reach SLSDKConfig. Callers in this class
                                // read them from there after success rather than from the data
                                // object.
                                SLSDKConfig.getInstance().setRoleList(roles);
                                // The caller gets the data object, still holding the raw number
                                // array.
                                callback.success(jsonData);
                            }else {
                                callback.failure(data);
                            }
                        } catch (Exception e) {
                            SLHttpParamUtil.failureCallback(e.toString(), callback);
                        }
                    }
                });
            }
        });
    }
    //新增小号
    public void addSmallAccountWithRemark(String remark, final SLResponseCallback callback){
        // The new account is built from the response plus the current channel id from SLSDKConfig.
        // It is then put into the cached role list without refetching the list, so the cached list
        // can drift from the server's if the server orders accounts differently.
        SLHttpApiRequst.instance.addSmallAccountWithRemark(remark, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ("0".equals(String.valueOf(data.getInt("code")))) {
                                JSONObject jsondata = data.getJSONObject("data");
                                if (jsondata != null) {
                                    SLRole role = new SLRole();
                                    role.setChannelid(SLSDKConfig.getInstance().getChannelId());
                                    role.setUserid(jsondata.getString("userid"));
                                    role.setNickname(jsondata.getString("nickname"));
                                    role.setRemark(jsondata.getString("remark"));
                                    //存储列表
                                    List<SLRole> roles = SLSDKConfig.getInstance().getRoleList();
                                    if (roles != null && roles.size() > 0) {
                                        // A non-empty list gets the new role at index 0, so the
                                        // newest account comes first. An empty list is appended
                                        // to, which gives the same one-element result.
                                        roles.add(0, role);
                                    }else {
                                        roles.add(role);
                                    }
                                }
                                // The role carries no status, since the response's status is not
                                // read; the caller gets the raw data object.
                                callback.success(jsondata);
                            }else {
                                callback.failure(data);
                            }
                        } catch (Exception e) {
                            SLHttpParamUtil.failureCallback(e.toString(), callback);
                        }
                    }
                });
            }
        });
    }
    //编辑小号
    public void editSmallAccountWithUserID(String userid, String remark, final SLResponseCallback callback){
        // Updates the cached role list in place instead of refetching it. Only the first role
        // whose userid matches gets the new remark; later duplicates are left as they are.
        SLHttpApiRequst.instance.editSmallAccountWithUserID(userid, remark, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ("0".equals(String.valueOf(data.getInt("code")))) {
                                //更改列表中备注
                                List<SLRole> roles = SLSDKConfig.getInstance().getRoleList();
                                for (SLRole role : roles){
                                    // SLCommonUtils.text is applied to the argument before
                                    // comparing, and the stored role id is compared as it is. If
                                    // no role matches, the list is saved back unchanged and
                                    // success is still reported.
                                    if (SLCommonUtils.text(userid).equals(role.getUserid())){
                                        role.setRemark(remark);
                                        break;
                                    }
                                }
                                SLSDKConfig.getInstance().setRoleList(roles);
                                // Unlike most methods here, the caller receives the whole response
                                // including its code.
                                callback.success(data);
                            }else {
                                callback.failure(data);
                            }
                        } catch (Exception e) {
                            SLHttpParamUtil.failureCallback(e.toString(), callback);
                        }
                    }
                });
            }
        });
    }
    //手机号重置密码
    public void findPwdWithPhoneNumber(String phoneNumber, String vCode, String password,  final SLResponseCallback callback){
        // Only the code is checked and the full response goes to the caller. Nothing in
        // SLSDKConfig changes, so a reset does not log the user in.
        SLHttpApiRequst.instance.findPwdWithPhoneNumber(phoneNumber, vCode, password, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ("0".equals(String.valueOf(data.getInt("code")))) {
                                callback.success(data);
                            }else {
                                callback.failure(data);
                            }
                        } catch (Exception e) {
                            SLHttpParamUtil.failureCallback(e.toString(), callback);
                        }
                    }
                });
            }
        });

    }
    //用户订单接口
    public void orderGetUrl(SLOrder order, final SLResponseCallback callback) {
        // Returns only the inner data object and stores nothing. The second request that
        // createOrder makes for isIs_syvador is not made here.
        SLHttpApiRequst.instance.orderGetUrl(order, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ("0".equals(String.valueOf(data.getInt("code")))) {
                                JSONObject jsondata = data.getJSONObject("data");
                                callback.success(jsondata);
                            }else {
                                callback.failure(data);
                            }
                        } catch (Exception e) {
                            SLHttpParamUtil.failureCallback(e.toString(), callback);
                        }
                    }
                });
            }
        });

    }
    //角色上报
    public void customEventWithName(String userid, SLRoleData roleData, final SLResponseCallback callback){
        // Sends role data for the given user id and, on code 0, forwards the full response while
        // storing nothing.
        SLHttpApiRequst.instance.customEventWithName(userid, roleData, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ("0".equals(String.valueOf(data.getInt("code")))) {
                                callback.success(data);
                            }else {
                                callback.failure(data);
                            }
                        } catch (Exception e) {
                            SLHttpParamUtil.failureCallback(e.toString(), callback);
                        }
                    }
                });
            }
        });
    }
    //退出登录
    public void loginOut() {
        // Clears the session first, then closes and drops the float view, then posts the logout
        // callback to the main thread. That callback therefore runs after this method returns,
        // even when it is called on the main thread.
        clearUserData();
        //删除浮动窗口
        if (SLGameSDK.instance.floatView != null) {
            // close is wrapped so an error there is only logged. It then cannot stop the reference
            // being cleared or the callback being sent.
            try {
                SLGameSDK.instance.floatView.close();
            }catch (Exception e){
                SLCommonUtils.log("悬浮球报错");
            }
        }
        // Cleared outside the null check, so floatView is null after every call whether close
        // worked or not.
        SLGameSDK.instance.floatView = null;

        if (SLSDKConfig.getInstance().getLoginOutCallback() != null){
            try {
                SLCommonUtils.log("用户注销回调成功");
                // This result carries code "0" as a string, while server responses are checked
                // through getInt. Anything reading it should accept a text code.
                final JSONObject jo = new JSONObject();
                jo.put("code", "0");
                jo.put("message", "sdk退出成功");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SLSDKConfig.getInstance().getLoginOutCallback().success(jo);
                    }
                });
            }catch (Exception e){
                SLCommonUtils.log("用户注销回调异常："+e.toString());
            }
        }
    }
    //切换登录
    public void logOut() {
        // Same resets as clearUserData, written out inline. The float view is left open, and the
        // logout callback is called synchronously on the caller's thread rather than posted.
        SLSDKConfig.getInstance().setCurrentUser(new SLUser());
        SLSDKConfig.getInstance().setRoleList(new ArrayList<SLRole>());
        SLSDKConfig.getInstance().setChildAccount("");
        SLSDKConfig.getInstance().setChildName("");
        SLSDKConfig.getInstance().setChildNickname("");
        SLSDKConfig.getInstance().setSmallToken("");
        // The token is cleared with an expiry of "0", the same pair clearUserData uses.
        SLSDKConfig.getInstance().saveAccessToken("","0");
        if (SLSDKConfig.getInstance().getLoginOutCallback() != null){
            try {
                SLCommonUtils.log("用户注销成功，已清除用户信息");
                JSONObject jo = new JSONObject();
                jo.put("code", "0");
                jo.put("message", "sdk退出成功");
                // Called directly, so an exception thrown inside the game's callback is caught and
                // logged here rather than reaching the caller.
                SLSDKConfig.getInstance().getLoginOutCallback().success(jo);
            }catch (Exception e){
                SLCommonUtils.log("用户注销数据异常："+e.toString());
            }
        }
    }
    //清空用户登录信息
    public void clearUserData() {
        // Puts a blank SLUser and an empty role list in place and sets every child-account field
        // and the access token to empty strings, leaving no previous user's values behind. The mg
        // values written by loginWithMG are not reset here.
        SLSDKConfig.getInstance().setCurrentUser(new SLUser());
        SLSDKConfig.getInstance().setRoleList(new ArrayList<SLRole>());
        SLSDKConfig.getInstance().setChildAccount("");
        SLSDKConfig.getInstance().setChildName("");
        SLSDKConfig.getInstance().setChildNickname("");
        SLSDKConfig.getInstance().setSmallToken("");
        SLSDKConfig.getInstance().saveAccessToken("","0");
    }

    //多渠道
    //quickgame
    public void loginWithQG(String ch_uid, String ch_token, String ch_channel_type, final SLResponseCallback callback){
        // Each channel login below has this shape. The channel request's failure is forwarded
        // unchanged, and its raw response goes to loginWithMG unchecked, because loginWithMG does
        // its own code check and thread hop.
        SLHttpApiRequst.instance.loginWithQG(ch_uid, ch_token, ch_channel_type, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                loginWithMG(data, callback);
            }
        });
    }
    //oppo
    public void loginWithOppo(String ch_access_token, String ssoid, final SLResponseCallback callback){
        // Sends the channel access token and ssoid pair, then follows the same loginWithMG chain
        // as loginWithQG.
        SLHttpApiRequst.instance.loginWithOppo(ch_access_token, ssoid, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                loginWithMG(data, callback);
            }
        });
    }
    //vivo
    public void loginWithVivo(String token, final SLResponseCallback callback){
        // Single-token variant of the channel login; the caller's result still comes from the
        // first child login in loginWithMG.
        SLHttpApiRequst.instance.loginWithViVo(token, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                loginWithMG(data, callback);
            }
        });
    }
    //huawei
    public void loginWithHuaWei(String openid, String js_code, final SLResponseCallback callback){
        // Passes openid and js_code through unchanged, then the same loginWithMG chain.
        SLHttpApiRequst.instance.loginWithHuaWei(openid, js_code, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                loginWithMG(data, callback);
            }
        });
    }
    //mz
    public void loginWithMZ(String ch_uid, String ch_access_token, final SLResponseCallback callback){
        SLHttpApiRequst.instance.loginWithMZ(ch_uid, ch_access_token, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                loginWithMG(data, callback);
            }
        });
    }
    //xian
    public void loginWithXian(String ch_uid, String ch_access_token, final SLResponseCallback callback){
        // Two-credential channel login with no extra handling of its own.
        SLHttpApiRequst.instance.loginWithXian(ch_uid, ch_access_token, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                loginWithMG(data, callback);
            }
        });
    }
    //xiaomi
    public void loginWithXiaoMi(String uid, String token, final SLResponseCallback callback){
        SLHttpApiRequst.instance.loginWithXiaoMi(uid, token, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                loginWithMG(data, callback);
            }
        });
    }
    //4399
    public void loginWith4399(String state, String uname, final SLResponseCallback callback){
        // Takes a state value and a user name, then continues through loginWithMG like every
        // channel login here.
        SLHttpApiRequst.instance.loginWith4399(state, uname, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                loginWithMG(data, callback);
            }
        });
    }
    //jinyi
    public void loginWithJY(String token, final SLResponseCallback callback){
        // Single-token variant, same as loginWithVivo apart from the request it sends.
        SLHttpApiRequst.instance.loginWithJY(token, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                loginWithMG(data, callback);
            }
        });
    }
    //233g
    public void loginWith233(String ch_uid, String ch_sid, final SLResponseCallback callback){
        SLHttpApiRequst.instance.loginWith233(ch_uid, ch_sid, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                loginWithMG(data, callback);
            }
        });
    }
    //bili
    public void loginWithBili(String ch_uid, String ch_access_token, final SLResponseCallback callback){
        // Two-credential channel login, same chain as loginWithQG.
        SLHttpApiRequst.instance.loginWithBili(ch_uid, ch_access_token, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                loginWithMG(data, callback);
            }
        });
    }
    //wuke
    public void loginWithWK(String ch_mem_id, String ch_user_token, final SLResponseCallback callback){
        SLHttpApiRequst.instance.loginWithWK(ch_mem_id, ch_user_token, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                loginWithMG(data, callback);
            }
        });
    }
    //DY
    public void loginWithDY(String token, final SLResponseCallback callback){
        // Single-token channel login through the same chain.
        SLHttpApiRequst.instance.loginWithDY(token, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                loginWithMG(data, callback);
            }
        });
    }
    //LD
    public void loginWithLD(String id, String token, final SLResponseCallback callback){
        SLHttpApiRequst.instance.loginWithLD(id, token, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                loginWithMG(data, callback);
            }
        });
    }
    //YS
    public void loginWithYS(String ch_platform, String ch_open_id, String ch_access_token, final SLResponseCallback callback){
        // Three-credential variant: platform, open id and access token go to the request, and the
        // result goes to loginWithMG.
        SLHttpApiRequst.instance.loginWithYS(ch_platform, ch_open_id, ch_access_token, new SLResponseCallback() {
            @Override
            public void failure(final JSONObject data) {
                callback.failure(data);
            }

            @Override
            public void success(final JSONObject data) {
                loginWithMG(data, callback);
            }
        });
    }

    //多渠道登录结果处理：保存渠道token后登录第一个小号
    private void loginWithMG(final JSONObject json, final SLResponseCallback callback){
        // Posts to the main thread first, since it is called from the request layer's callback. On
        // code 0 it stores the channel token, user id and user name as the mg values, fetches the
        // child list with them, and logs into the first child with the mg token.
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                try{
                    if ("0".equals(String.valueOf(json.getInt("code")))) {
                        JSONObject jsondata = json.getJSONObject("data");
                        // The three mg values are written one after another. A missing key throws
                        // partway through, leaving the earlier ones set, and the catch reports
                        // failure.
                        SLSDKConfig.getInstance().setMg_token(jsondata.getString("access_token"));
                        SLSDKConfig.getInstance().setMg_userid(jsondata.getString("userid"));
                        SLSDKConfig.getInstance().setMg_username(jsondata.getString("username"));
                        //获取可登录小号列表
                        SLHttpManager.instance.getChildListWithUsername(SLSDKConfig.getInstance().getMg_username(),
                        SLSDKConfig.getInstance().getMg_token(), new SLResponseCallback() {
                            @Override
                            public void failure(JSONObject data) {
                                callback.failure(data);
                            }

                            @Override
                            public void success(JSONObject data) {
                                List<SLRole> roleArr = SLSDKConfig.getInstance().getRoleList();
                                // Always takes the first role, whereas loadChildAccountList lets
                                // the user choose when there are several.
                                if (roleArr != null && !roleArr.isEmpty()){
                                    //登录小号
                                    SLRole smallRole = roleArr.get(0);
                                    // The child login also fires the SDK-wide login callback
                                    // before this one. The caller then receives the child login's
                                    // full response, so a channel login ends only after three
                                    // requests have succeeded.
                                    SLHttpManager.instance.childAccountLoginWithChildUserid(smallRole.getUserid(), smallRole.getNickname(),
                                    SLSDKConfig.getInstance().getMg_token(), new SLResponseCallback() {
                                        @Override
                                        public void failure(JSONObject data) {
                                            callback.failure(data);
                                        }

                                        @Override
                                        public void success(JSONObject data) {
                                            callback.success(data);
                                        }
                                    });

                                }else {
                                    // With no roles, the caller's failure receives the list's data
                                    // object, which is the value getChildListWithUsername passed
                                    // to success and holds no code field of its own.
                                    callback.failure(data);
                                }
                            }
                        });
                    }else {
                        callback.failure(json);
                    }
                }catch (Exception e){
                    SLHttpParamUtil.failureCallback(e.toString(), callback);
                }
            }
        });
    }
}
