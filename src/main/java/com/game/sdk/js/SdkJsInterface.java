/*
 * Bridges the real-name page's JavaScript to native code. The page calls authResult with a JSON
 * string, the string is parsed into InnerAuthInfo, and the current listener is called on the UI
 * thread.
 */
package com.game.sdk.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.game.sdk.domain.InnerAuthInfo;
import com.game.sdk.util.JsonHelper;
import com.game.sdk.view.HuoAuthView;

/**
 * 实名认证页调用的 JS 对象：页面用 authResult(json) 交回认证结果
 */
public class SdkJsInterface {
    private final Activity activity;
    /**
     * Can be set or replaced at any time. The value read is the one current when the UI-thread
     * task runs.
     */
    private HuoAuthView.AuthInfoListener listener;

    public SdkJsInterface(Activity activity, String name, Object extra) {
        this.activity = activity;
    }

    public void setAuthInfoListener(HuoAuthView.AuthInfoListener listener) {
        this.listener = listener;
    }

    /**
     * @param json {"isAuthentication":true,"realname":"…","idNumber":"…"}
     */
    @JavascriptInterface
    public void authResult(String json) {
        // Parsing runs on the WebView's JavaScript thread, before the post. Malformed JSON throws
        // there, so nothing reaches the listener, and a null string gives a null info.
        final InnerAuthInfo info = JsonHelper.getGson().fromJson(json, InnerAuthInfo.class);
        // Methods marked @JavascriptInterface are not called on the main thread, so view work must
        // be posted to it.
        activity.runOnUiThread(() -> {
            if (listener != null) {
                listener.onAuthInfo(info);
            }
        });
    }
}
