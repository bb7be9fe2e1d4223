/*
 * X5 web view used by the main layout. Only the two-argument constructor, which layout inflation
 * uses, registers the JS bridge, applies the settings and calls onInited; the other constructors
 * just log. Pause and resume run the view's own handling first, then the SDK's X5 hooks.
 */
package com.wellavan.x5yx;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;

import com.wellavan.plugs.JsProxy;
import com.wellavan.sdk.SDKFactory;
import com.wellavan.tools.FileUtil;
import com.wellavan.tools.Logger;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

/**
 * X5内核Webview类
 */
public class X5WebView extends WebView {

	public X5WebView(Context context, AttributeSet attributeSet, int defStyleAttr, boolean privateBrowsing) {
		super(context, attributeSet, defStyleAttr, privateBrowsing);
		Logger.e("X5WebView 4");
	}

	public X5WebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
		Logger.e("X5WebView 3");
	}

	public X5WebView(Context context, AttributeSet attributeSet, int defStyleAttr, Map<String, Object> javaScriptInterfaces, boolean privateBrowsing) {
		super(context, attributeSet, defStyleAttr, javaScriptInterfaces, privateBrowsing);
		Logger.e("X5WebView 5");
	}

	public X5WebView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		Logger.e("X5WebView 2");
		// The JsProxy bridge is added before the settings turn JavaScript on; then the view is
		// made clickable, and the onInited hook runs last.
		setJavascript();
		initWebViewSetting();
		getView().setClickable(true);
		onInited();
	}

	public X5WebView(Context context) {
		super(context);
		Logger.e("X5WebView 1");
	}
	
	/**
     * webView内部初始化设置
     */
    private void initWebViewSetting() {
		WebSettings webSettings = getSettings();
		
		// Below JELLY_BEAN_MR2 the cache size is set here, but the end of this method sets it
		// again on every version.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
			webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        }
        
		//为页面之间的转换设置渐变动画
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setEnableSmoothTransition(true);
        }
		
		// The later setMediaPlaybackRequiresUserGesture(false) runs on every version, so in the
		// end media can autoplay.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
            webSettings.setMediaPlaybackRequiresUserGesture(true);
        }
		
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置混合内容模式，允许https的webview里访问http的url
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

		//启用JavaScript
		webSettings.setJavaScriptEnabled(true);
        //允许JS自动打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否允许webview使用File协议
		webSettings.setAllowFileAccess(true);
        //打开页面适应屏幕
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		//支持缩放
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportMultipleWindows(true);//设置是否支持多窗口
        webSettings.setDatabaseEnabled(true);  //开启数据库
		
        webSettings.setDomStorageEnabled(true);//开启DOM存储功能（H5缓存）
        webSettings.setGeolocationEnabled(true); //开启Javascript获取地理位置信息的功能
        //支持插件模式
		webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存模式

		// 允许多媒体自动播放
		webSettings.setMediaPlaybackRequiresUserGesture(false);
		
		String cacheDirPath;
		// Uses the app's external files directory when storage is mounted or not removable;
		// otherwise uses a game_cache folder under internal files.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
		    cacheDirPath = getContext().getExternalFilesDir("game_cache").getPath();
		} else {
		    cacheDirPath = getContext().getFilesDir().getAbsolutePath() + "/game_cache/";
		}
		Logger.e("游戏信息缓存地址:" + cacheDirPath);
		// CreateDir returning true means the folder was just created; false is logged as already
		// existing.
		if(FileUtil.CreateDir(cacheDirPath)){
			Logger.e("新建缓存目录:" + cacheDirPath);
		} else {
			Logger.e("缓存目录已存在!");
		}

		//设置  Application Caches 缓存目录
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCacheEnabled(true);//开启 Application Caches功能
    }
    
   
    @Override
    public void onPause() {
        super.onPause();
		SDKFactory.GetSDK().onPauseX5();
    }
    
    @Override
    public void onResume() {
        super.onResume();
		SDKFactory.GetSDK().onResumeX5();
    }

	/**
	 * Exposes a JsProxy bound to this view to page scripts under the global name FJWLSDK.
	 */
	public void setJavascript() {
		this.addJavascriptInterface(new JsProxy(X5WebView.this), "FJWLSDK");
	}

	/**
	 * Empty hook called last in the two-argument constructor, after the settings are applied;
	 * subclasses can override it.
	 */
	public void onInited() { }
	
	/**
	 * This and the next two clear overrides only log after the normal clear.
	 */
	@Override
    public void clearCache(boolean includeDiskFiles) {
		super.clearCache(includeDiskFiles);
		Logger.e("clearCache 清理了缓存!!!!");
	}
	
	@Override
	public void clearFormData() {
		super.clearFormData();
		Logger.e("clearFormData 清理了缓存!!!!");
	}
	
	@Override
	public void clearHistory() {
		super.clearHistory();
		Logger.e("clearHistory 清理了缓存!!!!");
	}
	
}
