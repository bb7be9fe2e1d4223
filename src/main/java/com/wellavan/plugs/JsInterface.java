/*
 * The contract the JavaScript bridge implements. Void methods start channel actions such as login,
 * pay, sharing or exit. Getters hand app, channel, device, file and network details back to the
 * page. InitSDK, Login and Logout each come in two forms, with and without a string argument.
 */
package com.wellavan.plugs;

import org.json.JSONObject;

/**
 * 页面通过 JS 桥 FJWLSDK 调用的接口: JsProxy answers the page, SDKBase (the channel adapter) does the work
 */
public interface JsInterface {
    void AuthName(String jstr);

    void BindPhone(String jstr);

    void CleanCache();

    void Exit();

    void ExitGame();

    void GamePoint(String jstr);

    String GetAppId();

    String GetAppKey();

    String GetAppName();

    String GetAppPackageName();

    String GetAppSecret();

    int GetAppVersionCode();

    String GetAppVersionName();

    String GetChannelId();

    String GetChannelVersion();

    String GetCmbiChannelId();

    String GetDeviceId();

    String GetFilePath(String filename);

    String GetIP();

    String GetMetaData(String key);

    String GetNetworkType();

    int GetSDKVersionCode();

    String GetSDKVersionName();

    boolean HasFile(String filename);

    void InitSDK();

    /**
     * The String overloads take text from the page; the no-argument forms carry nothing from the
     * page.
     */
    void InitSDK(String jstr);

    boolean IsAuthName();

    boolean IsBindPhone();

    void LoadOver();

    void Log(String message);

    void Login();

    void Login(String jstr);

    void Logout();

    void Logout(String jstr);

    /**
     * Pay is the one action that hands a value back, a JSONObject.
     */
    JSONObject Pay(String jstr);

    void ServiceCenter();

    void SetURL(String url);

    void Share(String jstr);

    void SubmitInfo(String jstr);

    void SwitchUser();

    void UserCenter();
}
