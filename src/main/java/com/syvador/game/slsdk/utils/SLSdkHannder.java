/*
 * Bridges a web game page to the native SDK: each h5_* method is exposed to JavaScript through
 * @JavascriptInterface and turns a page call into an SLGameSDK call. WebView runs these methods on
 * its own background thread, so the reload, init, login and logout calls are posted to the main
 * looper before they touch the WebView or the SDK. The pay and role-report calls parse a JSON
 * string from the page into SLOrder or SLRoleData and hand it on directly. Results go back to the
 * page only from the init success path, via activity.execJs, and otherwise are only logged.
 */
package com.syvador.game.slsdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.syvador.game.slsdk.Activity.SLH5SdkActivity;
import com.syvador.game.slsdk.callback.SLResponseCallback;
import com.syvador.game.slsdk.model.SLOrder;
import com.syvador.game.slsdk.model.SLRoleData;
import com.syvador.game.slsdk.sdk.SLGameSDK;
import com.syvador.game.slsdk.sdk.SLSDKConfig;

import org.json.JSONObject;

public class SLSdkHannder {
    /**
     * Host activity whose WebView receives reloads and whose execJs carries script back to the
     * page; every bridge method reads it.
     */
    private SLH5SdkActivity activity;

    public SLSdkHannder(SLH5SdkActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call is logged, then reloads the game's WebView; an exception while posting is logged
     * and not rethrown to the page.
     */
    @JavascriptInterface
    public void h5_gameReload(){
        try{
            SLCommonUtils.log("h5_gameReload...");

            // WebView methods must run on the thread that owns the view, and this method runs on
            // the bridge thread, so the reload is posted to the main looper.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable(){

                public void run(){
                    activity.getH5_webView().reload();
                }
            });
        }catch (Exception e){
            SLCommonUtils.log("h5_gameReload报错:" + e.toString());
        }
    }

	@JavascriptInterface
	public void h5_init(){
		try{
			SLCommonUtils.log("h5_init...");

			final Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable(){

				public void run(){
					// Init runs on the main thread; only success answers the page, and a failure
					// is logged without the page being told.
					SLGameSDK.instance.sdkInit(activity, new SLResponseCallback(){
						@Override
						public void failure(JSONObject playLoad) {
							SLCommonUtils.log("h5_init - failure:" + playLoad.toString());
						}

						@Override
						public void success(JSONObject playLoad) {
							SLCommonUtils.log("h5_init - success:" + playLoad.toString());
							// Builds a javascript: URL that calls mgAPI.h5_sdkInitCall with the
							// channel id wrapped in single quotes, so the id reaches the page as a
							// string argument.
							String js = String.format("javascript:mgAPI.h5_sdkInitCall('%s');", SLCommonUtils.text(SLSDKConfig.getInstance().getChannelId()));
							activity.execJs(js);
						}
					});
				}
			});

		}catch (Exception e){
			SLCommonUtils.log("h5_init:" + e.toString());
		}
	}

    @JavascriptInterface
	public void h5_login(){
		try{
			SLCommonUtils.log("h5_login...");

			final Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable(){

				public void run(){
					SLGameSDK.instance.login();
				}
			});

		}catch (Exception e){
			SLCommonUtils.log("h5_login报错:" + e.toString());
		}
	}

    @JavascriptInterface
	public void h5_loginOut(){
		try{
			SLCommonUtils.log("h5_out...");

			final Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable(){

				public void run(){
					SLGameSDK.instance.loginOut();
				}
			});

		}catch (Exception e){
			SLCommonUtils.log("h5_out报错:" + e.toString());
		}
	}

    @JavascriptInterface
	public void h5_pay(final String jsonString){
    	SLCommonUtils.log("h5_pay...：" + jsonString);
		SLOrder order = new SLOrder();
        // If the string fails to parse, this stays null; each getString below then throws, its
        // empty catch absorbs it, and payOrder still receives an order with those fields unset.
        JSONObject jsonObject = null;
		try{
            jsonObject = new JSONObject(jsonString);
		}catch (Exception e){
			SLCommonUtils.log("h5_pay报错:" + e.toString());
		}
        // Each field has its own try, so a missing or non-string key leaves only that one field
        // unset; the other fields are still copied.
        try{
        	order.setOrderid(SLCommonUtils.text(jsonObject.getString("orderid")));
		}catch (Exception e){}
        try{
        	order.setServerid(SLCommonUtils.text(jsonObject.getString("serverid")));
        }catch (Exception e){}
        try{
        	order.setServername(SLCommonUtils.text(jsonObject.getString("servername")));
        }catch (Exception e){}
        try{
        	order.setProductid(SLCommonUtils.text(jsonObject.getString("productid")));
        }catch (Exception e){}
        try{
        	order.setProductname(SLCommonUtils.text(jsonObject.getString("productname")));
        }catch (Exception e){}
        try{
        	order.setRoleid(SLCommonUtils.text(jsonObject.getString("roleid")));
        }catch (Exception e){}
        try{
			order.setRolename(SLCommonUtils.text(jsonObject.getString("rolename")));
        }catch (Exception e){}
        try{
        	order.setAmount(SLCommonUtils.text(jsonObject.getString("amount")));
        }catch (Exception e){}
        try{
        	order.setOrderext(SLCommonUtils.text(jsonObject.getString("orderext")));
        }catch (Exception e){}
        try{
			order.setNotifyurl(SLCommonUtils.text(jsonObject.getString("notifyurl")));
		}catch (Exception e){}

        SLGameSDK.instance.payOrder(order);
	}

    @JavascriptInterface
	public void h5_roleReport(final String jsonString){
		try{
			SLCommonUtils.log("h5_roleRport...：" + jsonString);
            // Unlike h5_pay, one try covers the whole parse, so a single missing key throws and no
            // role data is reported at all.
            JSONObject jsonObject = new JSONObject(jsonString);
            String eventName = SLCommonUtils.text(jsonObject.getString("type"));
            JSONObject propObject = jsonObject.getJSONObject("data");
            SLCommonUtils.log("eventname:" + eventName);
			SLRoleData roleData = new SLRoleData();
            roleData.setRoleId(SLCommonUtils.text(propObject.getString("roleid")));
            roleData.setRoleName(SLCommonUtils.text(propObject.getString("rolename")));
            roleData.setRoleLevel(SLCommonUtils.text(propObject.getString("rolelevel")));
            roleData.setVipLevel(SLCommonUtils.text(propObject.getString("viplevel")));
            roleData.setServerid(SLCommonUtils.text(propObject.getString("serverid")));
            roleData.setServerName(SLCommonUtils.text(propObject.getString("servername")));
            roleData.setEventName(SLCommonUtils.text(eventName));

            // The event name is passed both as the first argument and inside roleData; the result
            // is only logged and nothing is sent back to the page.
            SLGameSDK.instance.updateRoleData(roleData.getEventName(), roleData, new SLResponseCallback(){
				@Override
				public void failure(JSONObject playLoad) {
					SLCommonUtils.log("h5_roleRport - failure:" + playLoad.toString());
				}

				@Override
				public void success(JSONObject playLoad) {
					SLCommonUtils.log("h5_roleRport - success:" + playLoad.toString());
				}
			});
		}catch (Exception e){
			SLCommonUtils.log("h5_roleRport报错:" + e.toString());
		}
	}
}
