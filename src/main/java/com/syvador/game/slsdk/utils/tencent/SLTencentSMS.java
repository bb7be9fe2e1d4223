/*
 * Makes the captcha container visible and points the given WebView at SLHttpApiRequst.BASE_URL
 * followed by CAPTCHA_PATH. The caller owns both views.
 */
package com.syvador.game.slsdk.utils.tencent;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.syvador.game.slsdk.networking.SLHttpApiRequst;

/**
 * 腾讯滑块验证码：验证页通过 jsBridge.getData({ticket, randstr}) 把结果交给页面所在的 Activity
 */
public class SLTencentSMS {
    public static final String CAPTCHA_PATH = "/captcha.html";

    public static void reSendSmsCode(RelativeLayout codeView, WebView webView) {
        codeView.setVisibility(View.VISIBLE);
        webView.loadUrl(SLHttpApiRequst.BASE_URL + CAPTCHA_PATH);
    }
}
