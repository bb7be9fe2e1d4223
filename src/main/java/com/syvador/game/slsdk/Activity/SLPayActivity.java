/*
 * Shows a payment page in a WebView, hands payment-app links to external apps, then checks the
 * order once the user comes back. onCreate builds the WebView in setupView before initData loads
 * the payUrl extra into it. When shouldOverrideUrlLoading starts an external app it sets isPaying.
 * The next onResume sees that flag, closes the screen and calls report, which queries the status
 * of order_sn and retries on failure. If no app can take the link, a dialog offers a download page
 * or closes the screen.
 */
package com.syvador.game.slsdk.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvador.game.slsdk.R;
import com.syvador.game.slsdk.callback.SLResponseCallback;
import com.syvador.game.slsdk.networking.SLHttpManager;
import com.syvador.game.slsdk.sdk.SLSDKConfig;
import com.syvador.game.slsdk.utils.SLCommonUtils;
import com.syvador.game.slsdk.utils.SLDialog;
import com.syvador.game.slsdk.utils.SLJSHannderObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SLPayActivity extends SLBaseActivity {

    private WebView pay_order_webView;
    private String payUrl;
    /**
     * Order number from the launching intent; report sends it to the status query.
     */
    private String order_sn;
    /**
     * Set once an external payment app has been started. It blocks a second launch and makes
     * onResume close the screen and start the status check.
     */
    private boolean isPaying = false;
    /// 上报支付订单尝试次数
    private int reTry = 0;

    /**
     * Must run after setupView, because it loads payUrl into the WebView that setupView looks up.
     */
    private void initData() {
        Intent intent = getIntent();
        payUrl = intent.getStringExtra("payUrl");
        order_sn = intent.getStringExtra("order_sn");
        pay_order_webView.loadUrl(payUrl);
    }

    private void report() {
        // The status query runs only when at least one of these four SLSDKConfig flags is on;
        // otherwise report just writes a log line.
        if (SLSDKConfig.getInstance().isTouTiao() || SLSDKConfig.getInstance().isBaidu() || SLSDKConfig.getInstance().isGDT() || SLSDKConfig.getInstance().isIs_ks()) {
            SLCommonUtils.log("正在检查支付结果");
            SLHttpManager.instance.orderStatus(order_sn, new SLResponseCallback() {
                @Override
                public void success(JSONObject jsonObject) {
                    SLCommonUtils.log("支付回调 - 完成....");
                }

                @Override
                public void failure(JSONObject jsonObject) {
                    // Each failure schedules another call 3 seconds later and raises reTry. After
                    // the first query from onResume, up to five retries follow, six queries in
                    // all, and then it stops at reTry == 5.
                    if (reTry == 5) {
                        SLCommonUtils.log("支付回调失败 已重试" + reTry + "次...");
                    } else {
                        // The delayed retry is posted to the main looper, so the counter update
                        // and the next report call run on the UI thread.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SLCommonUtils.log("支付回调失败 间隔3秒，正在重试第" + (reTry + 1) + "次...");
                                reTry += 1;
                                report();
                            }
                        }, 3000);
                    }
                }
            });
        } else {
            SLCommonUtils.log("没有开启第三方平台上报开关，无法查询订单信息...");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupView() {
        pay_order_webView = findViewById(R.id.pay_order_webView);
        WebSettings settings = pay_order_webView.getSettings();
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
        //添加与js交互的接口
        pay_order_webView.addJavascriptInterface(new SLJSHannderObject(this), "jsObject");
        // Every navigation in the payment page passes through this client. Returning true means
        // the WebView does not load that URL itself.
        pay_order_webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SLCommonUtils.log("支付 url -----:" + url);
                // Links with these prefixes go to the system as ACTION_VIEW intents. While
                // isPaying is true, a repeated redirect is swallowed without a second launch.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("http://weixin/wap/pay")) {
                    try {
                        if (!isPaying) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            isPaying = true;
                        }
                    } catch (Exception e) {
                        // Reached when startActivity throws, for example ActivityNotFoundException
                        // when no app handles the scheme. The dialog leads to a download page or
                        // closes the screen, and returning false lets the WebView try the URL
                        // itself.
                        new AlertDialog.Builder(SLPayActivity.this)
                                .setMessage("未检测到微信客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Uri weixinUrl = Uri.parse("https://weixin.qq.com/cgi-bin/readtemplate?t=w_down");
                                        Intent intent = new Intent(Intent.ACTION_VIEW, weixinUrl);
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).show();
                        return false;
                    }
                    return true;
                }
                // Same flow for the other payment-app prefixes, with SLDialog in place of
                // AlertDialog.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        if (!isPaying) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            isPaying = true;
                        }
                    } catch (Exception e) {
                        //跳转到下载页面
                        SLDialog.Builder builder = new SLDialog.Builder(SLPayActivity.this);
                        builder.setMessage("未检测到支付宝客户端，请安装后重试。");
                        builder.setNegativeButtonOnclick("取消", v -> finish());
                        builder.setPositiveButtonOnclick("立即安装", v -> {
                            Uri uri = Uri.parse("https://d.alipay.com");
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            finish();
                        });
                        SLDialog dialog = builder.create();
                        dialog.show();
                        return false;
                    }
                    return true;
                }
                // Any other URL is reloaded by hand with the original payUrl as its Referer
                // header, so pages reached from the payment page still carry it.
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", payUrl);
                pay_order_webView.loadUrl(url, extraHeaders);
                return true;
            }
        });
    }

    public void closePage() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setupView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView's child views and native resources when the activity ends; the field
        // is cleared afterwards.
        pay_order_webView.removeAllViews();
        pay_order_webView.destroy();
        pay_order_webView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, but isPaying is still false then. It is true
        // only when coming back from a launched payment app. reTry is reset before report so each
        // check gets the full set of retries.
        if (isPaying) {
            pay_order_webView.destroy();
            finish();
            reTry = 0;
            report();
        }
    }

}
