/*
 * Keeps one shared manager that wraps the float controller and drives it from the SDK. It opens
 * web pages through FloatWebActivity, passing query parameters and an auth key built from an empty
 * request bean. While a user is logged in, loadMarquee polls page 1 of the message list every ten
 * seconds through a static handler and shows messages whose readed flag is "1" on the NoticeBar.
 * release and close destroy the controller and clear the singleton.
 */
package com.game.sdk.floating;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.game.sdk.SdkConstant;
import com.game.sdk.db.UserSession;
import com.game.sdk.domain.MessageListResultBean;
import com.game.sdk.domain.PageRequestBean;
import com.game.sdk.domain.WebRequestBean;
import com.game.sdk.http.ApiUrls;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.ui.FloatWebActivity;
import com.game.sdk.util.JsonHelper;
import com.kymjs.rxvolley.RxVolley;

import java.util.ArrayList;

/**
 * 浮动图标管理
 */
public class FloatMenuManager {
	/**
	 * Cleared by release and close, so the next getInstance call builds a fresh manager with that
	 * call's context.
	 */
	private static FloatMenuManager instance;
	private FloatActions controller;
	private Context context;
	public static final int DEFAULT_TYPE = 13;
	/**
	 * Static, so one handler holds the poll scheduled by any manager instance, and release clears
	 * it whatever instance posted it.
	 */
	private static Handler handler = new Handler();
	/**
	 * 10 * 1000 = 10,000 ms between marquee polls.
	 */
	private static final int DELAY_MS = 10 * 1000;

	/**
	 * The context is used only when the instance is created, and later calls ignore their
	 * argument.
	 */
	public static synchronized FloatMenuManager getInstance(Context context) {
		if (instance == null) {
			instance = new FloatMenuManager(context);
		}
		return instance;
	}
	/**
	 * The controller is picked once from SdkConstant.SHOW_INDENTIFY: "0" and "1" both use
	 * FloatWindow, the one float style. Any other value leaves it null.
	 */
	private FloatMenuManager(Context context) {
			this.context = context;
			if("0".equals(SdkConstant.SHOW_INDENTIFY)){
			controller = FloatWindow.getInstance(context);
			}else if("1".equals(SdkConstant.SHOW_INDENTIFY)){
				controller=FloatWindow.getInstance(context);
			}
			
	}

	public void release() {
		try {
			controller.destroy();
			instance = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Pending handler callbacks are dropped even when controller.destroy() throws. In that
			// case instance stays set.
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Does nothing when no controller was picked.
	 */
	public void moveTo(int x, int y) {
		if (controller != null) {
			controller.setFloatPosition(x, y);
		}
	}

	/*
	 * 打开网页
	 */
	public void openWebPage(String url, String title) {

		// The empty bean's JSON goes through HttpParamsBuild to get the URL parameters and auth
		// key handed to the activity.
		WebRequestBean requestBean = new WebRequestBean();
		HttpParamsBuild httpBuild = new HttpParamsBuild(JsonHelper.getGson().toJson(
				requestBean));
		FloatWebActivity.start(context, url, title,
				httpBuild.getHttpParams().getUrlParams().toString(),
				httpBuild.getAuthkey());
	}
	/**
	 * Each call cancels any pending poll and schedules the next one before sending the request, so
	 * polling continues whatever the response and at most one poll is pending; a logged-out user
	 * stops the chain.
	 */
	public void loadMarquee() {
		Log.e("sdkdebug", "getMsgMarquee");
		if (!UserSession.isLoggedIn()) {
			return;
		}
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(this::loadMarquee, DELAY_MS);
		PageRequestBean requestBean = new PageRequestBean();
		requestBean.setPage(1);
		HttpParamsBuild httpBuild = new HttpParamsBuild(JsonHelper.getGson().toJson(
				requestBean));
		HttpCallbackDecode<MessageListResultBean> httpCallbackDecode = new HttpCallbackDecode<MessageListResultBean>(
				context, httpBuild.getAuthkey()) {
			@Override
			public void onDataSuccess(MessageListResultBean data) {
				handleMessages(data);
			}
			private void handleMessages(MessageListResultBean datas) {
				if (datas != null && datas.getList() != null
						&& datas.getList().size() > 0) {
					// 处理全部的消息
					ArrayList<MessageListResultBean.HuoMessage> messages = new ArrayList<MessageListResultBean.HuoMessage>();
					for (MessageListResultBean.HuoMessage huoMessage : datas.getList()) {
						
						// Only messages whose readed value equals "1" are kept; for readed values
						// "1", "0", "1" two messages reach the NoticeBar.
						if ("1".equals(huoMessage.getReaded())) {
							messages.add(huoMessage);
							
						}
					}
					if (messages.size() > 0) {
						NoticeBar.getInstance(context).show();
						NoticeBar.getInstance(context).showMessages(messages);
					}
				}		

			};
		};
		// Makes the poll silent: no toast, no loading dialog.
		httpCallbackDecode.setShowTs(false);
		httpCallbackDecode.setLoadingCancel(false);
		httpCallbackDecode.setShowLoading(false);
		RxVolley.post(ApiUrls.getMessageListUrl(), httpBuild.getHttpParams(),
				httpCallbackDecode);
	}
	
	/**
	 * Exceptions from the controller call are printed, not thrown.
	 */
	public void refresh() {
		try {		
			if (!UserSession.isLoggedIn()) {
				return;
			}
			controller.refreshMsgCount();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike release, it leaves pending handler callbacks, so a scheduled loadMarquee still runs.
	 */
	public void close() {
		try {
			
			
			controller.destroy();
			instance = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Works like openWebPage but with the user center URL and a fixed title.
	 */
	public void openUserCenter() {
		WebRequestBean requestBean = new WebRequestBean();
		HttpParamsBuild httpBuild = new HttpParamsBuild(JsonHelper.getGson().toJson(
				requestBean));
		FloatWebActivity.start(context,ApiUrls.getUserCenterUrl(),"用户中心",
				httpBuild.getHttpParams().getUrlParams().toString(),
				httpBuild.getAuthkey());
	}
}
