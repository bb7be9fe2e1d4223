/*
 * Hosts an H5 game inside a WebView. The game URL comes from the app's manifest meta-data key
 * "sl_h5_game". The page calls native code through SLSdkHannder, registered as "SdkHanders". The
 * SDK's login and logout results are passed back to the page by calling mgAPI functions through
 * execJs. onCreate runs setupView, then settingCallback, then initData, so the callbacks are
 * registered before the game page starts loading. Permission results are forwarded to SLGameSDK.
 */
package com.syvador.game.slsdk.Activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvador.game.slsdk.R;
import com.syvador.game.slsdk.callback.SLResponseCallback;
import com.syvador.game.slsdk.sdk.SLGameSDK;
import com.syvador.game.slsdk.utils.SLCommonUtils;
import com.syvador.game.slsdk.utils.SLSdkHannder;

import org.json.JSONObject;

public class SLH5SdkActivity extends SLBaseActivity{

    private WebView h5_webView;
    private String gameLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_sdk);
        setupView();
        // The callbacks are registered before initData loads the game, so a login result cannot
        // arrive before a handler exists.
        settingCallback();
        initData();
        SLCommonUtils.log("h5 sdk activity create");
    }

    /**
     * 初始化数据
     */
    private void initData() {
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            // GET_META_DATA is needed for applicationInfo.metaData to be filled; without it the
            // manifest entries are not returned.
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            gameLink = applicationInfo.metaData.getString("sl_h5_game");
            h5_webView.loadUrl(gameLink);
            SLCommonUtils.log("游戏地址："+gameLink);
        } catch (PackageManager.NameNotFoundException e) {
            SLCommonUtils.log("读取xml失败:"+e.toString());
        }
    }

    /**
     * 注册登录与退出登录回调
     * */
    private void settingCallback() {
        // 登录回调
        SLGameSDK.instance.loginCallback(new SLResponseCallback() {
            @Override
            public void success(JSONObject jsonData) {
                SLCommonUtils.log("h5 sdk登录成功回调："+jsonData.toString());
                // JSONObject.quote turns the JSON text into a JavaScript string literal, for
                // example {"a":1} becomes "{\"a\":1}", so the page receives a string it must
                // parse. Success and failure both call h5_sdkLoginCall, so the page tells them
                // apart by the content.
                String js = String.format("javascript:mgAPI.h5_sdkLoginCall(%s);", JSONObject.quote(jsonData.toString()));
                execJs(js);
            }

            @Override
            public void failure(JSONObject jsonError) {
                SLCommonUtils.log("h5 sdk登录失败回调："+jsonError.toString());
                String js = String.format("javascript:mgAPI.h5_sdkLoginCall(%s);", JSONObject.quote(jsonError.toString()));
                execJs(js);
            }
        });
        // 退出登录回调
        SLGameSDK.instance.loginOutCallback(new SLResponseCallback() {
            @Override
            public void success(JSONObject jsonData) {
                SLCommonUtils.log("h5 sdk退出登录成功回调："+jsonData.toString());
                // The logout call takes no arguments; a logout failure is only logged and the page
                // is not told.
                String js = "javascript:mgAPI.h5_sdkLoginOutCall();";
                execJs(js);
            }

            @Override
            public void failure(JSONObject jsonError) {
                SLCommonUtils.log("h5 sdk退出登录失败回调："+jsonError.toString());
            }
        });
    }

    /**
     * 初始化视图
     */
    private void setupView() {

        h5_webView = findViewById(R.id.h5_webView);
        //设置webView
        WebSettings webSettings = h5_webView.getSettings();

        //设置支持js
        webSettings.setJavaScriptEnabled(true);
        // 设置默认编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 允许WebView访问内容URI
        webSettings.setAllowContentAccess(true);
        // 禁用应用程序缓存API
        webSettings.setAppCacheEnabled(false);
        // 不显示内置缩放控件
        webSettings.setBuiltInZoomControls(false);
        // 使用宽视口
        webSettings.setUseWideViewPort(true);
        // 以概览模式加载，内容缩放至屏幕宽度
        webSettings.setLoadWithOverviewMode(true);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 是否允许使用 JavaScript 打开小窗口。
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 启用或禁用呈现WebView中的图像。 如果启用，WebView将显示图像。 默认为true。
        webSettings.setLoadsImagesAutomatically(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);

        // The game page reaches SLSdkHannder under the name "SdkHanders"; it receives this
        // activity.
        h5_webView.addJavascriptInterface(new SLSdkHannder(SLH5SdkActivity.this),"SdkHanders");
        h5_webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //拦截所有跳转，只记录日志
                SLCommonUtils.log("h5 sdk activity:"+url);
                // Returning true cancels every navigation, so the game page stays at the meta-data
                // URL and any link it follows is only logged.
                return true;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to SLGameSDK as well as to the base class, so the SDK sees
        // permission answers given on this screen.
        SLGameSDK.instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 在主线程执行js
     * */
    public void execJs(String js){
        SLCommonUtils.log("原生执行js："+js);
        // execJs may be called from any thread, for example from SDK callbacks, so it posts to the
        // main looper where evaluateJavascript has to run. Each call creates a new Handler, and
        // the script's return value is ignored.
        Handler handle = new Handler(Looper.getMainLooper());
        handle.post(new Runnable() {
            @Override
            public void run() {
                h5_webView.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
    }

    public WebView getH5_webView() {
        return h5_webView;
    }

    /**
     * This only replaces the field; execJs then runs scripts on whichever WebView was set last.
     */
    public void setH5_webView(WebView h5_webView) {
        this.h5_webView = h5_webView;
    }
}
