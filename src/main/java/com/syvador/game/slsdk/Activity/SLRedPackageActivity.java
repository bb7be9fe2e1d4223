/*
 * Shows the red-packet web page in a WebView sized to the screen orientation and feeds it SDK data
 * through two JavaScript calls. setupView sizes the view, enables JavaScript, registers the
 * JSObjectHanders bridge and installs a client. That client's onPageFinished checks
 * isRedPackagePage before injecting data. initData then loads the fixed RED_PACKAGE_URL. The
 * client refuses every link the page tries to follow, so data injection only happens for the page
 * loaded here.
 */
package com.syvador.game.slsdk.Activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.syvador.game.slsdk.R;
import com.syvador.game.slsdk.networking.SLHttpParamUtil;
import com.syvador.game.slsdk.sdk.SLSDKConfig;
import com.syvador.game.slsdk.utils.SLCommonUtils;
import com.syvador.game.slsdk.utils.SLJSHannderObject;
import com.syvador.game.slsdk.utils.SLUIManager;

import org.json.JSONObject;

public class SLRedPackageActivity extends SLBaseActivity {

    private static final String RED_PACKAGE_URL = "https://sdk.example/reduser/index.html";

    private WebView webView;
    private LinearLayout redpackage_layout;


    private void initData() {
        webView.loadUrl(RED_PACKAGE_URL);
    }

    /**
     * Matches on scheme and host, ignoring case, plus port; path and query are ignored.
     * Uri.getPort gives -1 when no port is written, so an address with an explicit :443 does not
     * match (443 vs -1). The same host in upper case with another path does match. A URL with no
     * scheme or host is compared as the text "null" via String.valueOf and fails instead of
     * throwing.
     */
    private static boolean isRedPackagePage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri home = Uri.parse(RED_PACKAGE_URL);
        return home.getScheme().equalsIgnoreCase(String.valueOf(page.getScheme()))
                && home.getHost().equalsIgnoreCase(String.valueOf(page.getHost()))
                && home.getPort() == page.getPort();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupView() {
        redpackage_layout = findViewById(R.id.redpackage_layout);
        webView = findViewById(R.id.redpackage_web);

        // In landscape the page is half the screen width plus 200 px; a 2400 px wide display gives
        // 1200 + 200 = 1400 px. In portrait it fills the width. Both casts require the WebView's
        // parent to be a LinearLayout.
        if (SLUIManager.isScreenLandscape(this)) {
            int min = getResources().getDisplayMetrics().widthPixels / 2;
            int width = min + 200;
            redpackage_layout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
            layoutParams.width = width;
            webView.setLayoutParams(layoutParams);
        } else {
            redpackage_layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            webView.setLayoutParams(layoutParams);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); //支持js
        settings.setDefaultTextEncodingName("UTF-8");    //设置编码格式
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(false);//启用或禁止WebView访问Application Caches ，默认禁止
        settings.setBuiltInZoomControls(false);  //不使用内置缩放
        settings.setUseWideViewPort(true); //支持viewport
        settings.setLoadWithOverviewMode(true); //自适应屏幕
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        // Clearing the cache as well as setting LOAD_NO_CACHE drops anything stored by earlier
        // visits.
        webView.clearCache(true);
        //添加与js交互的接口
        webView.addJavascriptInterface(new SLJSHannderObject(this), "JSObjectHanders");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pages on any other scheme, host or port get no injected data.
                if (!isRedPackagePage(url)) {
                    return;
                }
                // The extra data string is placed in a JSON array inside a JavaScript template
                // literal, so getExtData receives text, not an object. The results of both
                // evaluateJavascript calls are ignored.
                String data = SLHttpParamUtil.transMapToString(SLHttpParamUtil.getExtraData());
                String js = String.format("javascript:getExtData(`{\"extra_data\":[%s]}`);", data);
                webView.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
                // Both stored user texts must parse as JSON objects. If either fails, or a put
                // throws, getFromAndroid is skipped and only a log line is written, while
                // getExtData has already been sent.
                try {
                    JSONObject userJSON = new JSONObject(SLCommonUtils.text(SLSDKConfig.getInstance().getUserJson()));
                    JSONObject smallJSON = new JSONObject(SLCommonUtils.text(SLSDKConfig.getInstance().getSmalUseJson()));
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("channelid", SLCommonUtils.text(SLSDKConfig.getInstance().getChannelId()));
                    jsonObject.put("appkey_init", SLCommonUtils.text(SLSDKConfig.getInstance().getAppKey()));
                    jsonObject.put("user_data", userJSON);
                    jsonObject.put("user_small_data", smallJSON);
                    jsonObject.put("serverid", SLCommonUtils.text(SLSDKConfig.getInstance().getServerid()));
                    jsonObject.put("role_level", SLCommonUtils.text(SLSDKConfig.getInstance().getRoleLevel()));
                    jsonObject.put("role_name", SLCommonUtils.text(SLSDKConfig.getInstance().getRoleName()));
                    jsonObject.put("access_token", SLCommonUtils.text(SLSDKConfig.getInstance().getAccToken()));
                    // The object's JSON text is inserted directly as a JavaScript object literal,
                    // so getFromAndroid receives an object rather than a string.
                    String js2 = String.format("javascript:getFromAndroid(%s);", jsonObject);
                    webView.evaluateJavascript(js2, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                } catch (Exception exception) {
                    SLCommonUtils.log("javascript:getFromAndroid 数据封装异常:" + exception.toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SLCommonUtils.log("个人中心 url -----:" + url);
                // Every link is refused and only logged, so the WebView stays on the page loaded
                // by initData.
                return true;
            }
        });
    }


    public WebView getWebView() {
        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupView must run before initData, since it finds the WebView and installs the client
        // that injects data when the page finishes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_package);
        setupView();
        initData();
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }
}
