/*
 * Shows an authorization web page inside the login activity and hands the result back to it. init
 * casts the context to HuoLoginActivity, inflates the layout and builds the AuthInfoListener
 * before it configures the WebView, because configureWebView gives that listener to the JavaScript
 * bridge. setData stores the login result and POSTs the common request parameters to the auth URL
 * that the result carries. When the page reports auth info through the bridge, the listener puts
 * it into the stored login result and switches the activity to the select page, so setData must
 * run before that callback.
 */
package com.game.sdk.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.game.sdk.domain.BaseRequestBean;
import com.game.sdk.domain.InnerAuthInfo;
import com.game.sdk.domain.LoginResultBean;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.js.SdkJsInterface;
import com.game.sdk.log.SdkLogger;
import com.game.sdk.ui.HuoLoginActivity;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.JsonHelper;
import com.game.sdk.util.ResourceUtil;

public class HuoAuthView extends FrameLayout implements View.OnClickListener {
	private static final String TAG = "HuoAuthView";
	private WebView webView;
	private HuoLoginActivity activity;
	public interface AuthInfoListener{
		void onAuthInfo(InnerAuthInfo authinfo);
	}
	private AccountSelector helper;
	LoginResultBean loginResult;
	AuthInfoListener listener;
	private SdkJsInterface jsBridge;
	
	private Handler handler  = new Handler();
	
	public HuoAuthView(Context context) {
		super(context);
		init();
	}
	
	public HuoAuthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public HuoAuthView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void configureWebView(WebView webView){
		// Color 0 plus a background alpha of 0 make the WebView transparent, so the inflated
		// layout behind it shows through.
		webView.setBackgroundColor(0);
		if(webView.getBackground() != null){
			webView.getBackground().setAlpha(0);
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setAppCacheEnabled(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		
		jsBridge = new SdkJsInterface(activity, "", null);
		webView.addJavascriptInterface(jsBridge, "");

		jsBridge.setAuthInfoListener(listener);
		
		// Together with the disabled app cache, this makes every load go to the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {

			@Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
				super.onFormResubmission(view, dontResend, resend);
				resend.sendToTarget();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				try {
				    // Closes the loading dialog opened in onPageStarted. Any exception is only
				    // printed, so a failed dismiss cannot break the page callback.
				    DialogUtil.dismissDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Redirects each fire onPageStarted, and this check keeps them from opening a
				// second dialog.
				if(!DialogUtil.isShowing()) {
				    DialogUtil.showDialog(HuoAuthView.this.getContext(), "");
				}
				SdkLogger.error("testWebview onPageStarted", "url=" + url);
			}

			@Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				SdkLogger.error("web error url=" + failingUrl);
			}
			
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				SdkLogger.error("web error url=" + request.getUrl());
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				SdkLogger.error(TAG, "url=" + url);
				// 非 http/https/ftp 链接交给系统应用打开
				if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp") ) {
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						view.getContext().startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(view.getContext(), "手机还没有安装支持打开此网页的应用！", Toast.LENGTH_SHORT).show();
					}
					return true;
				} else {
					return false;
				}
			}
			
		});
		webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
            
        });
		// The WebView does not handle downloads itself. The URL goes to an ACTION_VIEW intent with
		// FLAG_ACTIVITY_NEW_TASK, and a toast appears if no app can open it.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				try{
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri download = Uri.parse(url);
					intent.setData(download);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
				}catch(ActivityNotFoundException e){
					Toast.makeText(getContext(), "手机还没有安装支持打开此网页的应用！", Toast.LENGTH_SHORT).show();
				}
            }
        });
	}

	private void init() {
		// The cast throws ClassCastException unless the view is created with a HuoLoginActivity
		// context.
		activity = (HuoLoginActivity) getContext();
		helper = AccountSelector.getInstance(activity);
		LayoutInflater.from(getContext()).inflate(ResourceUtil.getResourceId(getContext(), "layout", "huo_sdk_include_auth"), this);
		webView = findViewById(ResourceUtil.getResourceId(getContext(), "R.id.huo_sdk_web_auth"));

		listener = new AuthInfoListener(){

			@Override
			public void onAuthInfo(InnerAuthInfo authinfo) {
				loginResult.setAuth_info(authinfo);
				
				activity.switchTo(HuoLoginActivity.PAGE_SELECT, loginResult, null, null);
				
			}
			
		};
		
		configureWebView(webView);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the horizontal margin dimension to the inflated root on each configuration
		// change, so the value for the new configuration is used. The right margin mirrors the
		// left.
		if(getChildCount() > 0){
			FrameLayout.LayoutParams lp = (LayoutParams) getChildAt(0).getLayoutParams();
			lp.leftMargin = (int) getResources().getDimension(ResourceUtil.getResourceId(activity, "R.dimen.huo_sdk_activity_horizontal_margin"));
			lp.rightMargin = lp.leftMargin;
		}
	};
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
        if(handler!=null){
        	// Drops any pending handler work so that nothing runs after the view leaves the
        	// window.
        	handler.removeCallbacksAndMessages(null);
        }
	}
	
	public void setData(LoginResultBean loginResult) {
		this.loginResult = loginResult;
		// Without auth info, or with an empty URL, the result is still stored but no page is
		// loaded.
		if (loginResult.getAuth_info() == null || TextUtils.isEmpty(loginResult.getAuth_info().url)) {
			return;
		}
		
		BaseRequestBean bean = new BaseRequestBean();
		String content = JsonHelper.getGson().toJson(bean);
		HttpParamsBuild build = new HttpParamsBuild(content);
		String params = build.getHttpParams().getUrlParams().toString();
		// The builder's parameter string may start with "?", which a POST body must not carry. For
		// example, "?a=1&b=2" becomes "a=1&b=2".
		if (params.startsWith("?")) {
			params = params.substring(1);
		}

		webView.postUrl(loginResult.getAuth_info().url, params.getBytes());
		// The logged URL joins the parameters with "?" for reading only. The request itself sent
		// them as the body.
		SdkLogger.error(TAG, loginResult.getAuth_info().url + "?" + params);
	}

}
