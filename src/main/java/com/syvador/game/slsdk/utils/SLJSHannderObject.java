/*
 * Bridges JavaScript in the SDK's WebView pages to native actions. Each @JavascriptInterface
 * method is called by page script, and most of them post their work to the main looper before
 * touching the activity, the WebView or other SDK objects. The single activity passed to the
 * constructor is the shared state, and getWebView picks that activity's WebView according to its
 * type. sdkInitData and getOxtData reply to the page by calling its init and extDataCallBack
 * functions through evaluateJavascript. The other methods refresh user info through SLHttpManager,
 * close the activity, log out, open a browser or save an image. Exceptions inside the posted work
 * are caught and only logged, so the page never gets an error back.
 */
package com.syvador.game.slsdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.syvador.game.slsdk.Activity.SLGJCenterActivity;
import com.syvador.game.slsdk.Activity.SLPayActivity;
import com.syvador.game.slsdk.Activity.SLPeronsalActivity;
import com.syvador.game.slsdk.Activity.SLRedPackageActivity;
import com.syvador.game.slsdk.callback.SLResponseCallback;
import com.syvador.game.slsdk.callback.SLUICallback;
import com.syvador.game.slsdk.model.SLDeviceInfo;
import com.syvador.game.slsdk.networking.SLHttpManager;
import com.syvador.game.slsdk.networking.SLHttpParamUtil;
import com.syvador.game.slsdk.sdk.SLGameSDK;
import com.syvador.game.slsdk.sdk.SLSDKConfig;

import org.json.JSONObject;

/**
  个人中心H5向原通信对象
 */

public class SLJSHannderObject {
    /**
     * These are the type strings that rePort compares its argument against. A value that matches
     * none of the three makes rePort do nothing beyond logging.
     */
    private final String REPORT_TYPE_CHANGE_PWD  = "changePwd";            //修改密码
    private final String REPORT_TYPE_RELA_NAME  = "relaName";              //认证姓名
    private final String REPORT_TYPE_BIND_PHONE = "bindPhone";             //绑定手机号

    /**
     * This is the page this bridge serves, and every posted action checks or uses it. In this
     * class it is only set in the constructor.
     */
    private Activity activity = null;

    public SLJSHannderObject (Activity activity){

        this.activity = activity;
    }

    /**
     * This only logs and returns nothing to the page.
     */
    @JavascriptInterface
    public void getUserInfo() {
        SLCommonUtils.log("个人中心 getUserInfo");
    }

    @JavascriptInterface
    public void down(String dataStr){
        SLCommonUtils.log("个人中心 down");
    }

    /**
     * Sends the current user's session data to the page by calling its init function.
     * JavascriptInterface calls arrive on a WebView background thread, so the work is posted to
     * the main looper, where evaluateJavascript has to be called.
     */
    @JavascriptInterface
    public void sdkInitData(String message){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    SLCommonUtils.log("收到消息:sdkInitData");

                    // Without an activity there is no WebView to reply through, so the request is
                    // dropped silently.
                    if (activity == null)return;

                    // 只有个人中心页有页面类型，红包页和GJ中心页不带page
                    Integer pageType = activity instanceof SLPeronsalActivity ? ((SLPeronsalActivity) activity).getPageType() : null;

                    // String values pass through SLCommonUtils.text before they are stored, while
                    // the last four values are stored exactly as the getters return them.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userid",SLCommonUtils.text(SLSDKConfig.getInstance().getCurrentUser().getUserid()));
                    jsonObject.put("username",SLCommonUtils.text(SLSDKConfig.getInstance().getCurrentUser().getUsername()));
                    jsonObject.put("appkey",SLCommonUtils.text(SLSDKConfig.getInstance().getAppKey()));
                    // Puts a backslash before every double quote in the nickname, so a"b becomes
                    // a\"b before JSONObject adds its own escaping. A null nickname throws here,
                    // and the whole reply is skipped.
                    jsonObject.put("nickname",SLCommonUtils.text(SLSDKConfig.getInstance().getCurrentUser().getNickname().replaceAll("\\\"","\\\\\"")));
                    jsonObject.put("token",SLCommonUtils.text(SLSDKConfig.getInstance().getAccToken()));
                    jsonObject.put("channelid",SLCommonUtils.text(SLSDKConfig.getInstance().getChannelId()));             //渠道ID
                    jsonObject.put("ver",SLCommonUtils.text(SLDeviceInfo.getMySDKVersion()));             //SDK版本
                    // putOpt leaves the key out when pageType is null, so red-package and
                    // GJ-center pages receive no page field.
                    jsonObject.putOpt("page",pageType);
                    jsonObject.put("constRealName",SLSDKConfig.getInstance().getConstRealName());
                    jsonObject.put("isReal",SLSDKConfig.getInstance().getCurrentUser().getIs_real());
                    jsonObject.put("realname",SLSDKConfig.getInstance().getRealName());
                    jsonObject.put("smalltoken",SLSDKConfig.getInstance().getSmallToken());

                    // 转义反引号和 ${，避免数据跳出JS模板字符串
                    String resultStr = String.format("javascript:init(`%s`);",jsonObject.toString().replace("`","\\`").replace("${","\\${"));
                    // The callback ignores the value that init returns, so the page's handling of
                    // the data is not checked.
                    getWebView().evaluateJavascript(resultStr, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }catch (Exception e){
                    // Any failure, such as a missing current user, is only logged, and the page
                    // never receives its init call.
                    SLCommonUtils.log("个人中心 getOxtData 异常："+e.toString());
                }
            }
        });
    }

    /**
     * Refreshes the user's info from the server, then closes the page when
     * SLCommonUtils.checkAllowEnterGame says the user may not enter the game. If the request
     * fails, nothing happens.
     */
    @JavascriptInterface
    public void verifyReal(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //刷新用户信息，不允许进入游戏时关闭页面
                try{
                    String username = SLSDKConfig.getInstance().getCurrentUser().getUsername();
                    SLHttpManager.instance.getUserInfoWithUsername(username, new SLResponseCallback() {
                        @Override
                        public void success(JSONObject jsonObject) {
                            SLCommonUtils.log("读取用户信息成功...");

                            // The check sits inside success, so it runs only after the refresh
                            // request has completed.
                            boolean allowEnter = SLCommonUtils.checkAllowEnterGame();
                            if (allowEnter){
                                SLCommonUtils.log("允许进入游戏...");
                            }else {
                                SLCommonUtils.log("禁止进入游戏...");
                                if (activity != null){
                                    activity.finish();
                                }
                            }
                        }

                        @Override
                        public void failure(JSONObject jsonObject) {
                        }
                    });
                }catch (Exception e){
                    SLCommonUtils.log("个人中心 verifyReal 异常："+e.toString());
                }
            }
        });
    }

    /**
     * Closes the page and opens the account page, following the same steps as forwardAccountPage
     * under a second name the page can call.
     */
    @JavascriptInterface
    public void changeAccount(String dataStr){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try{
                    if (activity == null)return;

                    activity.finish();
                    SLCommonUtils.forwardAccountPage();
                }catch (Exception e){
                    SLCommonUtils.log("个人中心 changeAccount 异常："+e.toString());
                }
            }
        });
    }

    //关闭当前页面并跳转账号页面
    @JavascriptInterface
    public void forwardAccountPage(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try{
                    if (activity == null)return;

                    activity.finish();
                    SLCommonUtils.forwardAccountPage();
                }catch (Exception e){
                    SLCommonUtils.log("个人中心 forwardAccountPage 异常："+e.toString());
                }
            }
        });
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void closePage(){
        // Refreshes user info and then closes the page whether the request succeeds or fails. Only
        // on success does it decide what the player sees next.
        new Handler( Looper.getMainLooper() ).post(new Runnable() {
            @Override
            public void run() {
                // A repeated close inside SLCommonUtils.isFastClick's window is ignored, so a
                // double tap does not send two requests.
                if (SLCommonUtils.isFastClick())return;
                try{
                    String username = SLSDKConfig.getInstance().getCurrentUser().getUsername();
                    SLHttpManager.instance.getUserInfoWithUsername(username, new SLResponseCallback() {
                        @Override
                        public void success(JSONObject jsonObject) {
                            SLCommonUtils.log("读取用户信息成功...");
                            // The page is finished before the real-name decision, so the binding
                            // alert or the float view appears without this activity.
                            if (activity != null){
                                activity.finish();
                            }

                            //两个条件都满足的话弹出实名界面 否则进入游戏
                            final boolean is_real = SLSDKConfig.getInstance().getCurrentUser().getIs_real();
                            final boolean constRealName = SLSDKConfig.getInstance().getConstRealName();
                            // For example, is_real false with constRealName true shows the
                            // real-name alert, and the float view appears only after done() and
                            // only if entry is allowed. Any other pair of values goes straight to
                            // the entry check.
                            if (!is_real && constRealName){

                                SLCommonUtils.showBindingNameAlert(new SLUICallback() {
                                    @Override
                                    public void cancel() {
                                    }

                                    @Override
                                    public void done() {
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

                        @Override
                        public void failure(JSONObject jsonObject) {
                            // On failure the page still closes, but neither the alert nor the
                            // float view is shown.
                            if (activity != null){
                                activity.finish();
                            }
                        }
                    });
                }catch (Exception e){
                    SLCommonUtils.log("红包版 - closePage 异常："+e.toString());
                }
            }
        });
    }

    /**
     * 点击到登录界面
     */
    @JavascriptInterface
    public void login(){
        // Closes the page, then logs out through SLHttpManager. A null activity skips only the
        // finish, and the logout still runs.
        new Handler( Looper.getMainLooper() ).post(new Runnable() {
            @Override
            public void run() {
                if (activity != null){
                    activity.finish();
                }
                SLHttpManager.instance.loginOut();
            }
        });
    }

    /**
     * Replies to the page by calling extDataCallBack with a JSON object whose extra_data array is
     * filled from SLHttpParamUtil.getExtraData.
     */
    @JavascriptInterface
    public void getOxtData(final String midstr){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try{
                    SLCommonUtils.log("收到消息 getOxtData");

                    if (activity == null)return;

                    String dataStr = SLHttpParamUtil.transMapToString(SLHttpParamUtil.getExtraData());
                    // dataStr goes between the square brackets unchanged, so the text from
                    // transMapToString must already be valid array content for the page's JSON.
                    String resultStr = String.format("javascript:extDataCallBack(`{\"extra_data\":[%s]}`);",dataStr);
                    getWebView().evaluateJavascript(resultStr, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }catch (Exception e){
                    SLCommonUtils.log("个人中心 getOxtData 异常："+e.toString());
                }
            }
        });
    }

    @JavascriptInterface
    public void hideSoftInputKey(){
        // Hides the soft keyboard for the activity's window. The decor view only supplies the
        // window token.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity != null){
                    SLKeybordUtils.hintKeyBoards(activity.getWindow().getDecorView());
                }
            }
        });
    }

    //注册本对象的个人中心页、红包页或GJ中心页的WebView
    private WebView getWebView() {
        // Chooses the WebView by activity type. Any activity that is neither a red-package page
        // nor a GJ-center page is cast to SLPeronsalActivity, and any other type throws
        // ClassCastException, which the callers' try blocks catch and log.
        if (activity instanceof SLRedPackageActivity) return ((SLRedPackageActivity) activity).getWebView();
        if (activity instanceof SLGJCenterActivity) return ((SLGJCenterActivity) activity).getWebView();
        return ((SLPeronsalActivity) activity).getWebView();
    }

    /**
     * H5通知另外打开浏览器
     * @param url
     */
    @JavascriptInterface
    public void openBrowser(final String url){
        // Opens the URL in an external app through an ACTION_VIEW intent. A null activity and fast
        // repeat taps are ignored, and a failure such as no app handling the URL is only logged.
        new Handler( Looper.getMainLooper() ).post(new Runnable() {
            @Override
            public void run() {
                if (activity == null)return;
                if (SLCommonUtils.isFastClick())return;
                try {
                    String resultUrl = SLCommonUtils.text(url);
                    Intent intent  = new Intent(Intent.ACTION_VIEW,Uri.parse(resultUrl));
                    activity.startActivity(intent);
                }catch (Exception e)
                {
                    SLCommonUtils.log("打开外部浏览器失败:"+e.toString());
                }
            }
        });
    }

    /**
     * Reacts to change reports from the page according to the type string, as listed in the
     * REPORT_TYPE constants.
     */
    @JavascriptInterface
    public void rePort(final String type){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try{
                    SLCommonUtils.log("收到消息:rePort");

                    if (activity == null)return;

                    //修改密码后退出登录
                    if (REPORT_TYPE_CHANGE_PWD.equals(type)){
                        // Waits 1000 ms before logging out through SLGameSDK and finishing the
                        // activity captured here.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SLGameSDK.instance.loginOut();
                                activity.finish();
                            }
                        },1000);
                    }else if (REPORT_TYPE_RELA_NAME.equals(type)){
                        // For real-name and phone-binding reports the user info is fetched again,
                        // and both callbacks only log the outcome.
                        final String username = SLSDKConfig.getInstance().getCurrentUser().getUsername();
                        SLHttpManager.instance.getUserInfoWithUsername(username, new SLResponseCallback() {
                            @Override
                            public void success(JSONObject jsonObject) {
                                SLCommonUtils.log("读取用户信息...");
                            }

                            @Override
                            public void failure(JSONObject jsonObject) {
                                SLCommonUtils.log("读取用户信息失败："+jsonObject.toString());
                            }
                        });
                    }else if (REPORT_TYPE_BIND_PHONE.equals(type)){
                        String username = SLSDKConfig.getInstance().getCurrentUser().getUsername();
                        SLHttpManager.instance.getUserInfoWithUsername(username, new SLResponseCallback() {
                            @Override
                            public void success(JSONObject jsonObject) {
                                SLCommonUtils.log("读取用户信息...");
                            }

                            @Override
                            public void failure(JSONObject jsonObject) {
                                SLCommonUtils.log("读取用户信息失败："+jsonObject.toString());
                            }
                        });
                    }
                }catch (Exception e){
                    SLCommonUtils.log("个人中心 getOxtData 异常："+e.toString());
                }
            }
        });
    }

    /**
     * Runs on the calling WebView thread rather than the main looper. It requires the activity to
     * be an SLPayActivity, and a failed cast is caught and logged.
     */
    @JavascriptInterface
    public void closePayW() {
        try{
            if (activity != null){
                SLPayActivity payActivity = (SLPayActivity) activity;
                payActivity.closePage();
            }
        }catch (Exception e){
            SLCommonUtils.log("支付界面 h5调原生方法closePayW报错:"+e.toString());
        }
    }

    /**
     * Hands the image URL to SLPhotoManager, which does the download on its own thread and ignores
     * a null url.
     */
    @JavascriptInterface
    public void saveToAlbum(final String url){   //保存图片
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SLPhotoManager.saveNetImageToAlbum(url);
            }
        });
    }
}
