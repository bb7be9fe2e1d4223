/*
 * Methods the game page calls through the WebView bridge. The WebView runs them on a background
 * thread, so those that reach the SDK or the activity post their work to the activity's UI thread.
 * SDK results come back asynchronously through BaseH5Activity's notifiers and sendJS, not as
 * return values. pay and setRoleInfo parse their JSON on the bridge thread before posting. SetURL,
 * CleanCache and init run directly on the bridge thread.
 */
package com.calvifen.h5game;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.wellavan.tools.WebUtil;
import com.fenvoria.FenvoRia;
import com.fenvoria.Payment;
import com.fenvoria.User;
import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.utils.AppUtils;
import com.fenvoria.utils.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class H5Javascript {

	private BaseH5Activity activity;
	private static final String TAG = "GameJavascript";
	
	H5Javascript(BaseH5Activity activity) {
		this.activity = activity;
	}
	/**
	 * Passes the URL straight to WebUtil on the bridge thread.
	 */
	@JavascriptInterface
	public void SetURL(String url) {
		WebUtil.SetURL(url);
	}
	
	@JavascriptInterface
	public void CleanCache() {
		WebUtil.CleanCache();
	}
	
	@JavascriptInterface
	public void verifyRealName(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				User.getInstance().realNameVerify(activity);
			}
		});
	}

	@JavascriptInterface
	public void exit() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FenvoRia.getInstance().exit(activity);
			}
		});
	}

	/**
	 * Goes through loginShow, which gathers device info and checks permissions before login.
	 */
	@JavascriptInterface
	public void login() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "call js login");
				activity.loginShow();
			}
		});
	}
	
	/**
	 * Collects package details and the signing fingerprint and returns them as the
	 * "onDebugMessage" event. SHA1 is null if the lookup fails.
	 */
	@JavascriptInterface
	public void debugInfo() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject data = new JSONObject();
				String packageName = AppUtils.getPackageName(activity);
				String appName = AppUtils.getAppName(activity);
				int versionCode = AppUtils.getVersionCode(activity);
				String versionName = AppUtils.getVersionName(activity);

				data.put("PackageName", packageName);
				data.put("AppName", appName);
				data.put("VersionCode", versionCode);
				data.put("VersionName", versionName);
				data.put("SHA1", getSHA1Signature(activity));
				activity.sendJS("onDebugMessage", data.toString());
			}
		});
	}

	@JavascriptInterface
	public void logout() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "call js logout");
				User.getInstance().logout(activity);
			}
		});
	}
	
	@JavascriptInterface
	public void gameStart() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				User.getInstance().gameStart(activity);
			}
		});
	}

	/**
	 * Both strings are parsed before posting, so the UI thread receives the OrderInfo and RoleInfo
	 * that were already built.
	 */
	@JavascriptInterface
	public void pay(String jsonStringOrder, String jsonStringRole) {
		Log.d("jsonStringRoder", jsonStringOrder);
		Log.d("jsonStringRole", jsonStringRole);

		final OrderInfo orderInfo = new OrderInfo().update(jsonStringOrder);
		final RoleInfo roleInfo = new RoleInfo().update(jsonStringRole);
		Log.d("orderInfo", orderInfo.toString());
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Payment.getInstance().pay(activity, orderInfo, roleInfo);
			}
		});

	}

	@JavascriptInterface
	public void setRoleInfo(String jsonStringRole) {
		Log.d("jsonStringRole", jsonStringRole);

		final RoleInfo roleInfo = new RoleInfo().update(jsonStringRole);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The false flag is passed unchanged to the SDK's setRole.
				User.getInstance().setRole(activity, roleInfo, false);
			}
		});
	}

	/**
	 * The page's ready signal; it calls onWebLoadOver directly on the bridge thread.
	 */
	@JavascriptInterface
	public void init() {
		activity.onWebLoadOver();
	}

	@JavascriptInterface
	public void closeApp() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}



	/**
	 * Hashes only the first signing certificate with SHA-1 and returns uppercase hex pairs joined
	 * by colons, or null on failure. For example, the bytes 0x0A and 0xF3 become "0A:F3", and a
	 * 20-byte digest gives 59 characters.
	 */
	public String getSHA1Signature(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
			 	PackageManager.GET_SIGNATURES);
			byte[] cert =info.signatures[0].toByteArray();
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] digest = md.digest(cert);
			StringBuilder hexString = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// The 0xFF mask turns negative bytes into values from 0 to 255, so 0xF3 becomes
				// "F3" instead of a sign-extended value.
				String appendString = Integer.toHexString(0xFF &digest[i])
				 .toUpperCase(Locale.US);
				// Single-digit values get a leading zero so each byte is always two characters.
				if (appendString.length() == 1)
					hexString.append("0");
				hexString.append(appendString);
				if (i < digest.length - 1)
					hexString.append(":");
			}
			return hexString.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
}
