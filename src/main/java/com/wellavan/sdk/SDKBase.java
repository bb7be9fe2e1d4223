/*
 * Serves as the default channel adapter that a concrete SDK subclass extends. It answers the web
 * page's JsInterface calls, passes login and init results to the page through the SDKMgs
 * singleton, and offers empty hooks for activity and application lifecycle events. InitInfo must
 * run first, because it stores the activity, handler and notifier that Exit, GetNetworkType,
 * getConf and loginSuccess use. SubmitInfo and Pay parse the page's JSON into the shared RoleInfo
 * before firing the matching onSubmit or onPay hook. Many getters return null, 0, false or ""
 * unless a subclass overrides them.
 */
package com.wellavan.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.wellavan.plugs.JsInterface;
import com.wellavan.plugs.RoleInfo;
import com.wellavan.tools.FileUtil;
import com.wellavan.tools.Logger;
import com.wellavan.tools.NetworkUtils;
import com.wellavan.tools.PlatformUtil;
import com.wellavan.tools.WebUtil;
import com.wellavan.x5yx.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SDKBase implements JsInterface {
    /**
     * This is the shared SDKMgs singleton and stays null until InitInfo runs, so loginSuccess and
     * SubmitInfoLog throw NullPointerException if called earlier.
     */
    protected SDKMgs Notifier;
    protected Activity activity;
    protected RoleInfo role;
    protected Handler handler;

    public SDKBase() {
       role = new RoleInfo();
    }

    /**
     * Call this before any method that uses activity or Notifier. PlatformUtil.Init gets the same
     * activity before the PlatformUtil-backed getters below are used.
     */
    public void InitInfo(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        PlatformUtil.Init(activity);
        Notifier = SDKMgs.GetIns();
    }

    @Override
    public abstract void InitSDK();

    public boolean InitApplication(Application application) {
        return true;
    }


    public void onSubmitCreateRole() {
    }

    public void onSubmitLevelUp() {
    }

    public void onSubmitLogin() {
    }

    public void onPay() {
    }

    public void onPayOver() {
    }

    public abstract boolean HasExit();

    public void onPause() {
       Logger.e("触发了onPause");
    }
    public void onPauseX5() {
        Logger.e("触发了onPauseX5");
    }
    public void onRestart() {
        Logger.e("触发了onRestart");
    }

    public void onResume() {
        Logger.e("触发了onResume");
    }
    public void onResumeX5() {
        Logger.e("触发了onResumeX5");
    }

    public void onNewIntent(Intent intent) { }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onBackPressed() { }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }

    public void onConfigurationChanged(Configuration newConfig) { }

    /**
     * ------------------APP Application Callback----------------------
     */

    public void AppOnTerminate(Application application) {
    }

    public void AppOnConfigurationChanged(Application application, Configuration Config) {
    }

    public void AppAttachBaseContext(Application application, Context base) {
    }

    //< JSInterface Start
    @Override
    public void SetURL(String url) {
        WebUtil.SetURL(url);
    }

    @Override
    public void CleanCache() {
        WebUtil.CleanCache();
    }

    @Override
    public void LoadOver() {
    }

    /**
     * This casts activity, so it throws ClassCastException unless the activity given to InitInfo
     * is a BaseActivity. loginSuccess and getPermission have the same requirement.
     */
    public void reload() { ((BaseActivity) activity).reload(); }

    @Override
    public void InitSDK(String jstr) {
    }//SDK初始化
    @Override
    public String GetAppId() {
        return null;
    }//应用ID
    @Override
    public String GetAppPackageName() {
        return PlatformUtil.GetPackageName();
    }//应用包名
    @Override
    public String GetAppName() {
        return PlatformUtil.GetAppName();

    }//应用名字
    @Override
    public String GetAppVersionName() {
        return PlatformUtil.GetAppVersionName();
    }//应用版本名

    @Override
    public int GetAppVersionCode() {
        return PlatformUtil.GetAppVersionCode();
    }//应用版本号
    @Override
    public String GetAppKey() {
        return null;
    }
    @Override
    public String GetAppSecret() {
        return null;
    }
    @Override
    public String GetChannelId() {
        return null;
    }
    @Override
    public String GetCmbiChannelId() {
        return null;
    }
    @Override
    public String GetMetaData(String key) {
        return PlatformUtil.GetMetaData(key);
    }

    @Override
    public String GetChannelVersion() {
        return null;
    }//渠道版本号
    @Override
    public String GetSDKVersionName() {
        return null;
    }

    @Override
    public int GetSDKVersionCode() {
        return 0;
    }

    @Override
    public String GetNetworkType() {
        return NetworkUtils.GetNetworkType(activity);
    }

    /**
     * The page sends either a name or a numeric code: login/2, create/1, lvUp/3, or pay with no
     * code. The ifs are independent, but the values differ, so at most one hook fires per call.
     * subType must be non-null after SetSubUser, or equals throws.
     */
    @Override
    public void SubmitInfo(String jstr) {
        role.SetSubUser(jstr);
        if (role.subType.equals("login") || role.subType.equals("2")) {
            onSubmitLogin();

        }
        if (role.subType.equals("create") || role.subType.equals("1")) {
            onSubmitCreateRole();
        }
        if (role.subType.equals("lvUp") || role.subType.equals("3")) {
            onSubmitLevelUp();
        }
        if (role.subType.equals("pay")) {
            onPayOver();
        }
    }//角色信息提交

    @Override
    public void Login(String jstr) {
    }

    /**
     * BaseActivity is told first. The three values are then sent under the keys uid, username and
     * access_token as the data of a doLogin message, which SDKMgs queues if the page has not
     * called LoadOver yet.
     */
    public void loginSuccess(String uid, String userName, String access_token) {
        ((BaseActivity) activity).onLoginSuccess();
        HashMap<String, Object> infos = new HashMap<String, Object>();
        infos.put("uid", uid);
        infos.put("username", userName);
        infos.put("access_token", access_token);
        Notifier.DoLogin(true, infos);
    }
    @Override
    public abstract void Login();

    @Override
    public void Logout(String jstr) {
    }

    @Override
    public abstract void Logout();

    @Override
    public void SwitchUser() {
    }

    /**
     * Builds a two-button prompt. The positive button only closes the dialog, while the neutral
     * button finishes the activity and then ends the process.
     */
    @Override
    public void Exit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("是否退出游戏?");
        builder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
                System.exit(0);
            }
        });
        builder.show();
    }

    /**
     * Unlike Exit, this ends the process at once, with no prompt and without finishing the
     * activity.
     */
    @Override
    public void ExitGame() {
        System.exit(0);
    }

    @Override
    public void Log(String message) {
        Logger.e(message);
    }

    /**
     * The parsed order is stored in role before onPay runs, so a subclass's onPay can read it. The
     * same parsed object is returned to the caller.
     */
    @Override
    public JSONObject Pay(String data) {
        JSONObject payInfo = role.SetPayUser(data);
        onPay();
        return payInfo;
    }

    @Override
    public void BindPhone(String jstr) {
    }//手机绑定入口
    @Override
    public boolean IsBindPhone() {
        return false;
    }//手机是否绑定

    @Override
    public void AuthName(String jstr) {
    }//实名认证入口

    @Override
    public boolean IsAuthName() {
        return false;
    }//是否实名认证成功

    @Override
    public void GamePoint(String jstr) {
    }   //游戏打点

    //< 自定义
    @Override
    public String GetFilePath(String filename) {
        return FileUtil.GetFilePath(filename);
    }

    @Override
    public boolean HasFile(String filename) {
        return FileUtil.HasFile(filename);
    }

    @Override
    public void ServiceCenter() {

    }

    @Override
    public String GetIP() {
        return "";
    }

    @Override
    public String GetDeviceId() {
        return PlatformUtil.GetDeviceId();
    }

    @Override
    public void Share(String jstr) {

    }

    @Override
    public void UserCenter() {

    }

    // < 自定义

    public void getPermission() {
        ((BaseActivity) activity).checkPermission();
    }

    public void SubmitInfoLog(String jstr) {
        Notifier.DoSubmitInfoLog(true,jstr);
    }
    /**
     * Reads gameUrl from channel.json once and caches it. If the file is missing or lacks the key,
     * getConf returns an empty object, getString throws, and "" is returned without caching, so
     * the next call reads the file again.
     */
    public String GetUrl() {
        if (gameUrl == null) {
            try {
                gameUrl = getConf().getString("gameUrl");
            } catch (Exception e) {
                return "";
            }
        }
        return gameUrl;
    }

    public void attachBaseContext(Context newBase) {
    }

    /**
     * Stays null until GetUrl succeeds. Because the field is public, it can also be set directly,
     * and GetUrl then returns it without reading the file.
     */
    public String gameUrl;

    /**
     * Reads assets/channel.json as UTF-8 in one read sized by available(). Any IO or parse error
     * gives an empty JSONObject rather than null, so callers get a JSONException from getString
     * instead of a NullPointerException.
     */
    public JSONObject getConf() {
        AssetManager assetManager = activity.getAssets();
        InputStream is = null;
        String strJson = "";
        JSONObject json = new JSONObject();
        try {
            is = assetManager.open("channel.json");
            int len = is.available();
            byte[] buffer = new byte[len];
            is.read(buffer);
            strJson = new String(buffer, "UTF-8");
            json = new JSONObject(strJson);
            is.close();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            json = new JSONObject();
            try {
                if (is != null)
                    is.close();
            } catch (IOException ignored) {
            }
        }
        return json;
    }

    public void onCreate(Bundle savedInstanceState) {

    }

    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onAttachedToWindow() {
    }

    /**
     * A subclass calls this when its SDK is ready. It posts a successful doInit to the page and
     * marks SDKMgs as initialized.
     */
    public void initSuccess() {
        SDKMgs.GetIns().DoInit();
    }

    /**
     * Only marks SDKMgs to wait. When the page later calls LoadOver and init has not succeeded,
     * SDKMgs calls InitSDK() on the factory's adapter again.
     */
    public void initFailed() {
        SDKMgs.GetIns().WaitInit();
    }

    /**
     * The splash defaults report no splash and give null or 0 for the image, layout and id, until
     * a subclass overrides them.
     */
    public boolean HasSplash() {
        return false;
    }

    public boolean HasSDKSplash() {
        return false;
    }

    public String GetSDKSplashImgName() {
        return null;
    }

    public String GetSDKSplashLayout() {
        return null;
    }

    public int getSplashImageId() {
        return 0;
    }
}
