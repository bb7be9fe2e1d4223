/*
 * Exposes native game-SDK functions to the JavaScript page shown in an X5WebView, where each
 * @JavascriptInterface method becomes callable from the page. Most methods forward their arguments
 * straight to the object returned by SDKFactory.GetSDK(), and IsInit and LoadOver go to
 * SDKMgs.GetIns() instead. The only state the class holds is the web view, used for screenshots
 * and as the Context, and a flag that makes the first no-argument Login request permissions
 * instead of logging in. GetCutout and getMobileInfo gather device details locally and hand them
 * back as JSON text.
 */
package com.wellavan.plugs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.wellavan.sdk.SDKFactory;
import com.wellavan.sdk.SDKMgs;
import com.wellavan.tools.AndroidUtil;
import com.wellavan.tools.DeviceInfo;
import com.wellavan.tools.Logger;
import com.wellavan.tools.PlatformUtil;
import com.wellavan.x5yx.X5WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsProxy implements JsInterface{

    private static final String TAG = "JsProxy";
    private boolean firstLogin = true;
    /**
     * Supplies both the Context for toasts, broadcasts and the content resolver, and the view
     * whose drawing cache captureScreen saves.
     */
    X5WebView webView;

    public JsProxy(X5WebView wb) {
        this.webView = wb;
    }
    @Override
    @JavascriptInterface
    public void AuthName(final String jstr) {
        SDKFactory.GetSDK().AuthName(jstr);
    }

    @Override
    @JavascriptInterface
    public void BindPhone(final String jstr) {
        SDKFactory.GetSDK().BindPhone(jstr);
    }


    @JavascriptInterface
    @Override
    public void CleanCache(){SDKFactory.GetSDK().CleanCache();}

    @JavascriptInterface
    @Override
    public void Exit(){SDKFactory.GetSDK().Exit();}
    @JavascriptInterface
    @Override
    public void ExitGame(){SDKFactory.GetSDK().ExitGame();}
    @Override
    @JavascriptInterface
    public void GamePoint(final String jstr) {
        SDKFactory.GetSDK().GamePoint(jstr);
    }

    @JavascriptInterface
    @Override
    public String GetAppId(){return SDKFactory.GetSDK().GetAppId();}
    @JavascriptInterface
    @Override
    public String GetAppKey(){return SDKFactory.GetSDK().GetAppKey();}
    @JavascriptInterface
    @Override
    public String GetAppName(){return SDKFactory.GetSDK().GetAppName();}
    @JavascriptInterface
    @Override
    public String GetAppPackageName(){return SDKFactory.GetSDK().GetAppPackageName();}
    @JavascriptInterface
    @Override
    public String GetAppSecret(){return SDKFactory.GetSDK().GetAppSecret();}
    @JavascriptInterface
    @Override
    public int GetAppVersionCode(){return SDKFactory.GetSDK().GetAppVersionCode();}
    @JavascriptInterface
    @Override
    public String GetAppVersionName(){return SDKFactory.GetSDK().GetAppVersionName();}
    @JavascriptInterface
    @Override
    public String GetChannelId(){return SDKFactory.GetSDK().GetChannelId();}
    @JavascriptInterface
    @Override
    public String GetChannelVersion(){return SDKFactory.GetSDK().GetChannelVersion();}
    @JavascriptInterface
    @Override
    public String GetCmbiChannelId(){return SDKFactory.GetSDK().GetCmbiChannelId();}
    @JavascriptInterface
    @Override
    public String GetDeviceId(){return SDKFactory.GetSDK().GetDeviceId();}
    @JavascriptInterface
    @Override
    public String GetFilePath(String filename){return SDKFactory.GetSDK().GetFilePath(filename);}

    @JavascriptInterface
    @Override
    public String GetIP(){return SDKFactory.GetSDK().GetIP();}
    @JavascriptInterface
    @Override
    public String GetMetaData(String key){return SDKFactory.GetSDK().GetMetaData(key);}
    @JavascriptInterface
    @Override
    public String GetNetworkType(){return SDKFactory.GetSDK().GetNetworkType();}
    @JavascriptInterface
    @Override
    public int GetSDKVersionCode(){return SDKFactory.GetSDK().GetSDKVersionCode();}
    @JavascriptInterface
    @Override
    public String GetSDKVersionName(){return SDKFactory.GetSDK().GetSDKVersionName();}
    @JavascriptInterface
    @Override
    public boolean HasFile(String filename){return SDKFactory.GetSDK().HasFile(filename);}

    @JavascriptInterface
    @Override
    public void InitSDK(){SDKFactory.GetSDK().InitSDK();}
    @Override
    @JavascriptInterface
    public void InitSDK(final String jstr) {SDKFactory.GetSDK().InitSDK(jstr);}


    @JavascriptInterface
    @Override
    public boolean IsAuthName(){return SDKFactory.GetSDK().IsAuthName();}
    @JavascriptInterface
    @Override
    public boolean IsBindPhone(){return SDKFactory.GetSDK().IsBindPhone();}
    @JavascriptInterface
    public boolean IsInit(){return SDKMgs.GetIns().IsInit();}

    @JavascriptInterface
    @Override
    public void LoadOver(){SDKMgs.GetIns().LoadOver();}
    @JavascriptInterface
    @Override
    public void Log(String message){SDKFactory.GetSDK().Log(message);}

    /**
     * The first call only runs getPermission and sets firstLogin to false, so the page must call
     * Login again to start a real login; every later call goes straight to the SDK's Login.
     */
    @JavascriptInterface
    @Override
    public void Login(){
        if (firstLogin) {
            firstLogin = false;
            SDKFactory.GetSDK().getPermission();
        } else {
            SDKFactory.GetSDK().Login();
        }
    }
    /**
     * The argument is ignored, and this overload never goes through the first-call permission step
     * of the no-argument Login.
     */
    @Override
    @JavascriptInterface
    public void Login(final String jstr) {SDKFactory.GetSDK().Login();}

    @JavascriptInterface
    @Override
    public void Logout(){SDKFactory.GetSDK().Logout();}
    /**
     * The argument is ignored; the same no-argument Logout on the SDK is called.
     */
    @Override
    @JavascriptInterface
    public void Logout(final String jstr) {SDKFactory.GetSDK().Logout();}

    /**
     * The payload is passed on unchanged, and the method always returns null.
     */
    @Override
    @JavascriptInterface
    public JSONObject Pay(final String jstr) {
        SDKFactory.GetSDK().Pay(jstr);
        return null;
    }

    @JavascriptInterface
    @Override
    public void ServiceCenter(){SDKFactory.GetSDK().ServiceCenter();}
    @JavascriptInterface
    @Override
    public void SetURL(String url){SDKFactory.GetSDK().SetURL(url);}
    @JavascriptInterface
    @Override
    public void Share(final String jstr) {
        SDKFactory.GetSDK().Share(jstr);
    }
    @JavascriptInterface
    @Override
    public void SubmitInfo(final String jstr) {
        SDKFactory.GetSDK().SubmitInfo(jstr);
    }

    @JavascriptInterface
    @Override
    public void SwitchUser(){SDKFactory.GetSDK().SwitchUser();}

    @JavascriptInterface
    @Override
    public void UserCenter(){SDKFactory.GetSDK().UserCenter();}

    /**
     * Reads the cutout flag, cutout size and screen width and height from the DeviceInfo singleton
     * into one JSON object; if building it throws, the page gets "{}" instead, so it always
     * receives parseable JSON.
     */
    @JavascriptInterface
    public String GetCutout() {
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("isCutout",DeviceInfo.getInstance().isCutout);
            dataObject.put("cutoutSize",DeviceInfo.getInstance().cutoutSize);
            dataObject.put("screenSizeW",DeviceInfo.getInstance().screenSizeW );
            dataObject.put("screenSizeH",DeviceInfo.getInstance().screenSizeH );
            return dataObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{}";
    }
    /**
     * 截图
     */
    @JavascriptInterface
    public boolean captureScreen(){
        Logger.e("JS call captureScreen");
        // The drawing cache must be enabled and built before getDrawingCache returns the view's
        // current pixels; createBitmap then copies them into a separate bitmap that is written out
        // below.
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(webView.getDrawingCache());
        if (bitmap != null) {
            try {
                Date date = new Date();
                // 获取时间
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                // The path is the external storage root plus the app name, an underscore, the
                // local time as fourteen digits (year, month, day, hour, minute, second) and
                // ".jpg"; two captures within the same second get the same name, so the second
                // overwrites the first.
                String fileName = Environment.getExternalStorageDirectory().getPath() + File.separator + PlatformUtil.GetAppName() + "_" + dateFormat.format(date) + ".jpg";
                Logger.e("截图文件名：" + fileName);
                File file = new File(fileName);
                FileOutputStream fos = new FileOutputStream(file);
                // JPEG at quality 90 of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
                // The page calls in on the bridge's own thread, which has no looper for a toast.
                webView.post(() -> Toast.makeText(webView.getContext(), "游戏账号已生成截图，请在相册中查看！", Toast.LENGTH_LONG).show());

                //发送广播，通知系统相册去扫描图片，更新相册
                webView.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName)));
                // True is returned once the file is written and the scan broadcast is sent; any
                // exception on the way is logged and gives false.
                return true;
            } catch (Exception e) {
                Logger.e("截图错误：" + e.getMessage());
                return false;
            }
        } else
            return false;
    }


    @JavascriptInterface
    public String getMobileInfo() {
        try {
            String deviceBrand = AndroidUtil.getDeviceBrand();
            String systemModel = AndroidUtil.getSystemModel();
            String networkType = AndroidUtil.getNetworkType(webView.getContext());
            String imei = GetDeviceId();
            String androidId = Settings.Secure.getString(webView.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            String oaid = DeviceInfo.getInstance().oaid;
            String mac = AndroidUtil.getMacAddress();

            // 没有设备号时用 androidId 代替
            if (imei == null || imei.length() == 0) {
                imei = androidId;
            }

            Map map = new HashMap();
            map.put("deviceBrand", deviceBrand);
            map.put("systemModel", systemModel);
            map.put("networkType", networkType);
            map.put("imei", imei);
            map.put("androidId", androidId);
            map.put("oaid", oaid);
            map.put("mac", mac);
            JSONObject json = new JSONObject(map);
            Logger.d(TAG, "JS call getMobileInfo:" + json.toString());
            return json.toString();
        } catch (Exception ex) {
            Logger.d(TAG, "e:" + ex.getMessage());
        }
        return "";
    }
}
