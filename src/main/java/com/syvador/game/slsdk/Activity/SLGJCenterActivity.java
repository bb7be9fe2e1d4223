/*
 * Shows a center web page in a transparent WebView and feeds it native data. After each page
 * finishes loading, two JavaScript calls are pushed: getExtData receives the SDK's extra data, and
 * getFromAndroid receives a bundle of channel, app key, user JSON, server, role and token values
 * read from SLSDKConfig. The page can call back into native code through SLJSHannderObject,
 * registered as "JSObjectHanders". Every navigation the page tries is blocked and only logged.
 */
package com.syvador.game.slsdk.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.syvador.game.slsdk.R;
import com.syvador.game.slsdk.networking.SLHttpParamUtil;
import com.syvador.game.slsdk.sdk.SLSDKConfig;
import com.syvador.game.slsdk.utils.SLCommonUtils;
import com.syvador.game.slsdk.utils.SLJSHannderObject;

import org.json.JSONObject;

public class SLGJCenterActivity extends SLBaseActivity {

    private RelativeLayout gj_layout;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gj_center);
        setupView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 链接加载
        String giftUrl = "https://sdk.gamecenter.example/activity/gamegift.html";
        // Loaded once, after setupView, so the WebViewClient below is already in place when the
        // first onPageFinished fires.
        webView.loadUrl(giftUrl);
    }

    /**
     * 初始化视图
     * */
    private void setupView() {
        gj_layout = findViewById(R.id.gj_layout);
        webView = findViewById(R.id.gj_web);
        // A transparent background lets the activity layout show through until the page paints.
        webView.setBackgroundColor(Color.TRANSPARENT);

        //设置webView
        WebSettings webSettings = webView.getSettings();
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
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // 清除缓存
        webView.clearCache(true);

        //注册供js调用的对象
        webView.addJavascriptInterface(new SLJSHannderObject(this), "JSObjectHanders");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //页面加载完成后向网页填充数据
                //安卓向h5传值
                String jsonStr = String.format("javascript:getExtData(`{\"extra_data\":[%s]}`);",SLHttpParamUtil.transMapToString(SLHttpParamUtil.getExtraData()));
                webView.evaluateJavascript(jsonStr, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });

                // sdk数据组装
                try {
                    //userdata
                    JSONObject userJsonObject = new JSONObject(SLCommonUtils.text(SLSDKConfig.getInstance().getUserJson()));
                    JSONObject smallJsonObject = new JSONObject(SLCommonUtils.text(SLSDKConfig.getInstance().getSmalUseJson()));
                    JSONObject params = new JSONObject();
                    params.put("channelid", SLCommonUtils.text(SLSDKConfig.getInstance().getChannelId()));
                    params.put("appkey_init",SLCommonUtils.text(SLSDKConfig.getInstance().getAppKey()));
                    params.put("user_data", userJsonObject);
                    params.put("user_small_data", smallJsonObject);
                    //当前服务器id
                    params.put("serverid", SLCommonUtils.text(SLSDKConfig.getInstance().getServerid()));
                    //角色等级
                    params.put("role_level", SLCommonUtils.text(SLSDKConfig.getInstance().getRoleLevel()));
                    //角色名称
                    params.put("role_name", SLCommonUtils.text(SLSDKConfig.getInstance().getRoleName()));
                    params.put("access_token", SLCommonUtils.text(SLSDKConfig.getInstance().getAccToken()));
                    // The JSONObject's string form is inserted unquoted, so the page receives it
                    // as an object literal and not as a string.
                    String setGameJs = String.format("javascript:getFromAndroid(%s);", params);
                    webView.evaluateJavascript(setGameJs, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } catch (Exception e) {
                    SLCommonUtils.log("javascript:getFromAndroid 数据封装异常:" + e.toString());
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //拦截所有跳转，只记录日志
                SLCommonUtils.log("个人中心 url -----:"+url);
                // Returning true cancels every navigation, so links in the page do nothing except
                // write this log line.
                return true;
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * This only replaces the field; the WebView configured in setupView stays in the layout.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }
}
