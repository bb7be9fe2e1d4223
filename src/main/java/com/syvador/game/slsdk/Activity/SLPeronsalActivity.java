/*
 * Hosts a user-center web page in a WebView with a back button, and on closing may refresh the
 * current user and continue the game-entry flow. onCreate wires the views in setupView, then
 * initData reads the type extra and picks one of two pages by the red-packet flag. The back button
 * calls dismissActivity. For type 4 it only closes. For other types it also fetches the user by
 * username. When config requires a real name and the user has none, it shows the binding alert
 * before the float view.
 */
package com.syvador.game.slsdk.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.syvador.game.slsdk.R;
import com.syvador.game.slsdk.callback.SLResponseCallback;
import com.syvador.game.slsdk.callback.SLUICallback;
import com.syvador.game.slsdk.networking.SLHttpManager;
import com.syvador.game.slsdk.sdk.SLGameSDK;
import com.syvador.game.slsdk.sdk.SLSDKConfig;
import com.syvador.game.slsdk.utils.SLCommonUtils;
import com.syvador.game.slsdk.utils.SLJSHannderObject;

import org.json.JSONObject;

public class SLPeronsalActivity extends SLBaseActivity {
    private WebView webView;
    private RelativeLayout personal_header_view;
    private Button personal_back;
    /**
     * Comes from the intent's type extra, default 1; the value 4 makes closing skip the user
     * refresh.
     */
    private int pageType;

    private void dismissActivity() {
        if (pageType == 4) {
            finish();
        } else {
            // The activity finishes first, so the request and everything in its callback run after
            // the screen is gone.
            finish();
            // 读取用户信息
            String username = SLSDKConfig.getInstance().getCurrentUser().getUsername();
            SLHttpManager.instance.getUserInfoWithUsername(username, new SLResponseCallback() {
                @Override
                public void success(JSONObject jsonObject) {
                    // The binding alert appears only when the user is not marked real and the
                    // config demands it. Both paths end in showFloatView only when
                    // SLCommonUtils.checkAllowEnterGame() returns true.
                    boolean isConst = SLSDKConfig.getInstance().isConstRealName();
                    if (!SLSDKConfig.getInstance().getCurrentUser().getIs_real() && isConst) {
                        SLCommonUtils.showBindingNameAlert(new SLUICallback() {
                            @Override
                            public void done() {
                                if (SLCommonUtils.checkAllowEnterGame()) {
                                    SLGameSDK.instance.showFloatView();
                                }
                            }

                            // Cancelling the alert does nothing, so the float view stays hidden.
                            @Override
                            public void cancel() {

                            }
                        });
                    } else {
                        if (SLCommonUtils.checkAllowEnterGame()) {
                            SLGameSDK.instance.showFloatView();
                        }
                    }

                }

                @Override
                public void failure(JSONObject jsonObject) {
                    // On failure only a log line is written; the screen is already closed and no
                    // float view is shown.
                    SLCommonUtils.log("个人中心关闭读取用户信息错误:" + jsonObject.toString());
                }
            });
        }
    }

    private void initData() {
        pageType = getIntent().getIntExtra("type", 1);
        // When the red-packet flag is set, that page is loaded instead of the user center.
        if (SLSDKConfig.getInstance().isRedPacket()) {
            webView.loadUrl("https://sdk.example/reduser/index.html");
        } else {
            webView.loadUrl("https://sdk.example/center/android");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupView() {
        webView = findViewById(R.id.user_center_web);
        personal_header_view = findViewById(R.id.personal_header_view);
        personal_back = findViewById(R.id.personal_back);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); //支持js
        settings.setDefaultTextEncodingName("UTF-8");    //设置编码格式
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(false);  //启用或禁止WebView访问Application Caches ，默认禁止
        settings.setBuiltInZoomControls(false);  //不使用内置缩放
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true); //自适应屏幕
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        // The cache is cleared on top of LOAD_NO_CACHE, so stored content from earlier visits is
        // dropped when the screen opens.
        webView.clearCache(true);
        //添加与js交互的接口
        webView.addJavascriptInterface(new SLJSHannderObject(this), "androidObject");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SLCommonUtils.log("个人中心 url -----:" + url);
                // Returning true for every URL keeps the WebView on the page loaded by initData;
                // link targets are only logged.
                return true;
            }
        });

        //设置返回
        personal_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that SLCommonUtils.isFastClick() flags are dropped before dismissActivity
                // runs.
                if (SLCommonUtils.isFastClick())
                    return;
                dismissActivity();
            }
        });
    }

    public int getPageType() {
        return pageType;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uer_center);
        setupView();
        initData();
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

}
