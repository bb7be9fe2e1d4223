/*
 * Opens an SDK web page in its own activity. Static helpers put the URL, title and parameters into
 * an Intent. onCreate sets up the title bar and close button, then POSTs the parameter string to
 * the URL in a JavaScript-enabled WebView.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.game.sdk.util.ResourceUtil;

/**
 * SDK 网页（用户中心、菜单项、消息详情）：标题栏加网页，请求参数以 POST 提交给网页
 */
public class FloatWebActivity extends BaseActivity {
    private static final String URL = "url";
    private static final String TITLE = "title";
    private static final String PARAMS = "params";
    private static final String AUTHKEY = "authkey";

    /**
     * Both start methods build the same Intent, so the extras keys stay in one place.
     */
    private static Intent intent(Context context, String url, String title, String params, String authkey) {
        return new Intent(context, FloatWebActivity.class).putExtra(URL, url).putExtra(TITLE, title)
                .putExtra(PARAMS, params).putExtra(AUTHKEY, authkey);
    }

    public static void start(Context context, String url, String title, String params, String authkey) {
        Intent intent = intent(context, url, title, params, authkey);
        // Android requires a new task when starting an activity from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开网页并在关闭时回到调用者（onActivityResult）
     */
    public static void startWithParams(Activity activity, String url, String title, String params, String authkey) {
        // Uses request code 0, so the caller's onActivityResult must accept that code.
        activity.startActivityForResult(intent(activity, url, title, params, authkey), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and views are found by resource name strings, so the names must match the
        // resources in the package.
        setContentView(ResourceUtil.getIdByName(this, "R.layout.huo_sdk_activity_float_web"));
        ((TextView) findViewById(ResourceUtil.getIdByName(this, "R.id.huo_sdk_tv_title")))
                .setText(getIntent().getStringExtra(TITLE));
        findViewById(ResourceUtil.getIdByName(this, "R.id.huo_sdk_iv_close")).setOnClickListener(v -> finish());
        WebView web = findViewById(ResourceUtil.getIdByName(this, "R.id.huo_sdk_wv_float"));
        web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        web.setWebViewClient(new WebViewClient());
        String params = getIntent().getStringExtra(PARAMS);
        // Missing params send an empty body. The string is encoded with the platform default
        // charset.
        web.postUrl(getIntent().getStringExtra(URL), (params == null ? "" : params).getBytes());
    }
}
