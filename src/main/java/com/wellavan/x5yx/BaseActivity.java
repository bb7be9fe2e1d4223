/*
 * Hosts the game page in an X5 web view and relays the activity lifecycle to the SDK object
 * returned by SDKFactory.GetSDK(). onCreate sets up helpers, full-screen mode and notch data. It
 * then either hands off to the SDK at once or shows a splash image and calls initSDK two seconds
 * later. initSDK inflates the web view layout and loads the game URL only when
 * unauthorizedPermissions is empty; permission results later shrink that list and trigger the SDK
 * login. Calls from Java into the page go through sendJS, which builds a javascript: URL and loads
 * it on the UI thread.
 */
package com.wellavan.x5yx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.wellavan.sdk.SDKFactory;
import com.wellavan.sdk.SDKMgs;
import com.wellavan.tools.DeviceInfo;
import com.wellavan.tools.FileUtil;
import com.wellavan.tools.Logger;
import com.wellavan.tools.NetworkUtils;
import com.wellavan.tools.NotchUtil;
import com.wellavan.tools.OaidHelper;
import com.wellavan.tools.ResUtil;
import com.wellavan.tools.WebUtil;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认主Activity类
 */

public class BaseActivity extends Activity implements OaidHelper.AppIdsUpdater, View.OnClickListener {

	/**
	 * Permissions still waiting on the user. Subclass permission checks fill it and
	 * onRequestPermissionsResult empties it; while it is non-empty, initSDK skips loading the
	 * page.
	 */
	public List<String> unauthorizedPermissions = new ArrayList<>();
	/**
	 * Request code passed with permission requests; the result handler here does not compare it.
	 */
	protected int permissionRequestCode = 100;
	public X5WebView mX5WebView;
	public ImageView imgLogin;
	public ImageView imgWaitNet;
	/**
	 * Static handle to the running activity, assigned by MainActivity before super.onCreate.
	 */
	public static BaseActivity main;
	/**
	 * Bound to the thread that creates the activity. onDestroy clears its queue so a pending
	 * splash callback cannot run initSDK after the activity is gone.
	 */
	private final Handler splashHandler = new Handler();

	private WebChromeClient webChromeClient = new WebChromeClient() {

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			// Copies the message to logcat as "message(source,line)"; returning true marks it
			// handled.
			Log.d("[chromium]", consoleMessage.message() + "(" + consoleMessage.sourceId() + "," + consoleMessage.lineNumber() + ")");
			return true;
		}

		@Override
		public boolean onJsAlert(WebView webView, String url, String message, final JsResult jsResult) {
			// The page's script stays blocked until jsResult.confirm runs. The dialog cannot be
			// cancelled, so the OK button is the only way to release it.
			AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
			builder.setTitle("提示");
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					jsResult.confirm();
				}
			});
			builder.setCancelable(false);
			builder.create().show();
			// True tells the web view the alert was handled here, so it does not also show its
			// built-in dialog.
			return true;
		}
	};

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// Every navigation is loaded in this same view and reported as handled, so links never
			// leave the app for an external browser.
			webView.loadUrl(url);
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
			return super.shouldInterceptRequest(webView, webResourceRequest);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, Bundle bundle) {
			return super.shouldInterceptRequest(webView, webResourceRequest, bundle);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
			// WebUtil may supply a response for the URL; when it returns null, the request falls
			// through to the normal network load.
			WebResourceResponse rep = WebUtil.CreateResponse(url);
			if (rep == null) {
				return super.shouldInterceptRequest(webView, url);
			} else {
				return rep;
			}
		}

		@Override
		public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
			super.onPageStarted(webView, s, bitmap);

		}

		@Override
		public void onPageFinished(WebView webView, String s) {
			super.onPageFinished(webView, s);


		}

	};

	/**
	 * Empty body: any request to change orientation, from this class or a subclass, is ignored.
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
	}

	private void fullScreen() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int width = outMetrics.widthPixels;
		int height = outMetrics.heightPixels;
		// Height over width, used only in the log; for example, 2340 by 1080 pixels gives about
		// 2.17.
		float ratio = (float)height / width;
		Logger.e("=====================", "width=" + width + ",height=" + height + ";手机分辨率比例:" + ratio + "; " + Build.VERSION.SDK_INT);

		// Notch and screen sizes are written to DeviceInfo only when a notch is found; otherwise
		// those fields keep their earlier values.
		if (NotchUtil.hasNotchScreen(BaseActivity.this)) {
			DeviceInfo.getInstance().isCutout = true;
			DeviceInfo.getInstance().cutoutSize = NotchUtil.getNotchSize(BaseActivity.this);
			DeviceInfo.getInstance().screenSizeH = height;
			DeviceInfo.getInstance().screenSizeW = width;
			Logger.e("=====================" + "是刘海屏" + "；"+DeviceInfo.getInstance().cutoutSize);
		} else {
			Logger.e("=====================" + "不是刘海屏");
		}

		try {
			// Cutout mode exists from Android P onward; SHORT_EDGES lets the layout extend into
			// the notch area.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				Window window = getWindow();
				View decorView = window.getDecorView();
				int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
				decorView.setSystemUiVisibility(option);
				window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				window.setAttributes(lp);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void hideFullScreenLine() {
		Window _window = getWindow();
		View _decorView = _window.getDecorView();
		// Immersive sticky mode hides both the status bar and the navigation bar; a swipe shows
		// them briefly, and they hide again on their own.
		int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		_decorView.setSystemUiVisibility(uiOption);
	}


	/**
	 * 隐藏底部虚拟按键
	 */
	public static void hideNavKey(Context context) {
		// Precondition: context must be an Activity, or the cast throws. The strict > excludes
		// HONEYCOMB, so only API 12 to 18 use the plain hide flag, which the next touch clears;
		// from KITKAT the sticky flag keeps the bar hidden.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			View v = ((Activity)context).getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//for new api versions.
			View decorView = ((Activity)context).getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	public void initSDK() {
		// Replaces whatever content view onCreate set, such as the splash layout.
		setContentView(ResUtil.getLayout("fjwl_activity_main"));
		mX5WebView = findViewById(ResUtil.getId("mainX5WebView"));
		mX5WebView.setWebViewClient(webViewClient);
		mX5WebView.setWebChromeClient(webChromeClient);
		if (unauthorizedPermissions.size() <= 0) {
			LoadURL();
		}
	}

	/**
	 * By default no permissions are asked for; subclasses override this to supply the list that
	 * checkPermission checks.
	 */
	protected String[] GetPermissions() {
		return new String[0];
	}

	public void checkPermission() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and any setContentView, because window features cannot
		// be requested once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
		super.onCreate(savedInstanceState);
		// ResUtil, WebUtil and FileUtil are initialised before anything below looks up layouts or
		// ids by name.
		ResUtil.init(this);
		WebUtil.Init(this);
		FileUtil.Init(this);


		// The SDK gets a main-looper Handler before its own onCreate runs a few lines later.
		SDKFactory.GetSDK().InitInfo(this,new Handler(Looper.getMainLooper()));
		fullScreen();
		hideFullScreenLine();
		SDKFactory.GetSDK().onCreate(savedInstanceState);
		Window window = getWindow();
		window.setFormat(PixelFormat.TRANSLUCENT);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
		);

		// Starts the OAID lookup; the result arrives in OnIdsAvalid, with this activity as the
		// listener.
		new OaidHelper(this,this);

		boolean hasSplash = SDKFactory.GetSDK().HasSplash();
		// Without a splash this returns before initSDK, so onCreate does not load the page on this
		// path.
		if (!hasSplash) {
			SDKFactory.GetSDK().InitSDK();
			return;
		}
		int imgRes = SDKFactory.GetSDK().getSplashImageId();
		String layoutName = SDKFactory.GetSDK().GetSDKSplashLayout();
		// A null or empty layout name falls back to the default splash layout; a null image name
		// keeps "welcomeImage".
		if(layoutName == null || layoutName.isEmpty()){
			layoutName = "fjwl_activity_splash";
		}
		setContentView(ResUtil.getLayout(layoutName));
		String imgName = "welcomeImage";
		if (SDKFactory.GetSDK().GetSDKSplashImgName() != null) {
			imgName = SDKFactory.GetSDK().GetSDKSplashImgName();
		}

		setContentView(ResUtil.getLayout(layoutName));
		ImageView launchView = findViewById(ResUtil.getId(imgName));
		// An id of 0 means the SDK has no image, so the layout's own drawable stays.
		if (imgRes != 0) {
			launchView.setImageDrawable(getDrawable(imgRes));
		}
		AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
		launchView.startAnimation(aa);


		// After 2000 ms, initSDK replaces the splash with the web view layout.
		splashHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initSDK();
			}
		}, 2000);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the delayed initSDK if the activity is destroyed during the splash.
		splashHandler.removeCallbacksAndMessages(null);
		SDKFactory.GetSDK().onDestroy();
		if (mX5WebView != null) {
			mX5WebView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Exit runs when the SDK supports it, but the key still goes to super, which for the back
		// key leads on to onBackPressed and the SDK's own handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && SDKFactory.GetSDK().HasExit())  {
			SDKFactory.GetSDK().Exit();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SDKFactory.GetSDK().onActivityResult(requestCode,resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SDKFactory.GetSDK().onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Names are removed by what the system returned, without reading grantResults. For
		// example, pending [A, B] and a result for [A, B] empties the list and calls Login.
		if (unauthorizedPermissions.size() > 0) {
			for (int i = 0; i < permissions.length; i++) {
				int id = unauthorizedPermissions.indexOf(permissions[i]);
				if (id != -1) {
					unauthorizedPermissions.remove(id);
				}
			}
			if (unauthorizedPermissions.size() <= 0) {
				SDKFactory.GetSDK().Login();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SDKFactory.GetSDK().onNewIntent(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SDKFactory.GetSDK().onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		SDKFactory.GetSDK().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKFactory.GetSDK().onResume();
		if (mX5WebView != null) {
			mX5WebView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKFactory.GetSDK().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDKFactory.GetSDK().onStop();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SDKFactory.GetSDK().onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SDKFactory.GetSDK().onSaveInstanceState(outState);
	}


	@Override
	public void onBackPressed() {
		// super is not called, so the activity does not finish on back; what happens is left to
		// the SDK.
		SDKFactory.GetSDK().onBackPressed();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		SDKFactory.GetSDK().attachBaseContext(newBase);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SDKFactory.GetSDK().onConfigurationChanged(newConfig);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		SDKFactory.GetSDK().onAttachedToWindow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Re-applies the immersive flags each time focus returns, such as after the alert dialog
		// or after coming back from another app.
		if (hasFocus) {
			hideFullScreenLine();
		}

	}

	/**
	 * Builds the same cache-busting URL as LoadURL, but does not re-initialise SDKMgs or check the
	 * network.
	 */
	public void reload(){
		String url = SDKFactory.GetSDK().GetUrl();
		// A timestamp parameter forces a fresh load: "index.html" becomes "index.html?v=<millis>",
		// and "index.html?a=1" becomes "index.html?a=1&v=<millis>".
		if (url.indexOf("?") > -1) {
			url += "&v=";
		} else {
			url += "?v=";
		}
		Long time = System.currentTimeMillis();
		String tempUrl = url + time;
		mX5WebView.loadUrl(tempUrl);
	}

	public void LoadURL() {
		String url = SDKFactory.GetSDK().GetUrl();
		if (url.indexOf("?") > -1) {
			url += "&v=";
		} else {
			url += "?v=";
		}
		Long time = System.currentTimeMillis();
		String tempUrl = url + time;
		Logger.e("X5 WebView inited!");
		// SDKMgs receives the web view before the page starts loading.
		SDKMgs.GetIns().Init(mX5WebView, this);
		mX5WebView.loadUrl(tempUrl);
		// The page load is still issued; when there is no network, the wait image is shown on top.
		if (!NetworkUtils.IsNetWorkAvailable(this)) {
			showWaitNetwork();
		}

	}

	public void addLoginListener() {
		// findViewById returns null when the current layout has no login image, so the image is
		// shown and wired only if present.
		imgLogin = findViewById(R.id.loginImage);
		if (imgLogin != null) {
			imgLogin.setVisibility(View.VISIBLE);
			imgLogin.setOnClickListener(this);
		}
	}

	public void showWaitNetwork() {
		imgWaitNet = findViewById(R.id.waitImage);
		imgWaitNet.setVisibility(View.VISIBLE);
		imgWaitNet.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Shows a loading message in the page through its _startLoading function, then asks the
		// SDK to log in.
		if (v.getId() == R.id.loginImage) {
            changeShow("验证账号...");
			SDKFactory.GetSDK().Login();
		}
		if (v.getId() == R.id.waitImage) {
            // While the network is still down, a tap does nothing. Once it is back, the image
            // hides, the page reloads with a new timestamp and the JS interface is registered
            // again.
            if (NetworkUtils.IsNetWorkAvailable(BaseActivity.this)) {
                imgWaitNet.setVisibility(View.INVISIBLE);
                reload();
				mX5WebView.setJavascript();
            }
        }

	}

	public void onLoginSuccess() {
		if (imgLogin != null) {
			// INVISIBLE keeps the image's layout space, unlike hiddenLoginListener, which uses
			// GONE.
			imgLogin.setVisibility(View.INVISIBLE);
		}
	}

    public void changeShow(final String show){
		sendJS("_startLoading", show);
    }

    public void sendJS(final String jsMethodName, final String data){
        // Builds, for example, javascript:_startLoading("验证账号...") with data inside double quotes.
        // loadUrl is posted to the UI thread, since the web view must be used there.
        final String result = String.format("javascript:" + jsMethodName + "(\"%s\")", data);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mX5WebView.loadUrl(result);
            }
        });
    }

	public void hiddenLoginListener() {
		imgLogin = findViewById(R.id.loginImage);
		if (imgLogin != null) {
			imgLogin.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取到OAID后的回调方法
	 */
	@Override
	public void OnIdsAvalid(String oaid) {
		// Stored in the shared DeviceInfo singleton.
		DeviceInfo.getInstance().oaid = oaid;
		Logger.e("idSupplier.getOAID()", oaid);
	}
}
