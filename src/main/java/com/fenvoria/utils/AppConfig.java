/*
 * Holds the app's runtime settings in one shared instance. init(Context) first has ConfigFile fill
 * the raw JSON map from the channel.json asset, then copies selected keys into typed fields,
 * creates a fresh session id and reads the installed version code. Other code reads the fields
 * through getters, may override them through setters, and reads any raw key with getConfigValue.
 * getApiServerList merges the configured sdkApiServer array with a built-in default host.
 */
package com.fenvoria.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局APP配置类
 *
 */
public class AppConfig {

    private final static String TAG = "KY_AppConfig";

    /**
     * Created on the first getInstance call and shared by every caller afterwards; until init
     * runs, the typed getters return the field defaults below.
     */
    private static AppConfig instance;

    private boolean isLandscape = false;
    private boolean isDebugMode = false;
    private boolean isCheckVersion = false;

    /**
     * 服务器关服状态标记
     */
    private boolean isServerClose = false;

    /**
     * Only changed through setNetworkType; init never sets it.
     */
    private int networkType = 0;

    private int channelId = 0;
    private int kyAppid = 0;
    private int productVersionCode = 0;

    /**
     * Holds "0" only until init runs, which replaces it with the configured prefix or with "".
     */
    private String uidPrefix = "0";
    private String productCode = "";
    private String productKey = "";
    /**
     * Fixed default that is not read from the config file; only setSdkVersion changes it.
     */
    private String sdkVersion = "2.7.1";
    private String sdkAdapterVersion = "0.0.1";
    private String channelSdkVersion = "";
    /**
     * Placeholder "1" until init replaces it with a 32-character uppercase MD5 hex string.
     */
    private String sessionId = "1";
    private String sdkServer = "";

    //服务器关服状态下，返回的消息内容
    private String serverCloseMessage = "游戏还未正式开服，请关注游戏官网了解开服详情";

    /**
     * Holds every key read from channel.json, with values stored as the file gives them; init()
     * copies selected keys into the typed fields below.
     */
    public JSONObject config = new JSONObject();

    public static AppConfig getInstance() {
        if (null == instance) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * 快捷方法，添加配置数据
     * @param k String
     * @param v Object
     */
    public void addConfigValue (String k, Object v){
        // put throws JSONException for a null key or a non-finite number. Because remove already
        // ran, the key is then absent rather than holding its old value.
        try {
            config.remove(k);
            config.put(k, v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new list on each call, so callers may change it without touching config.
     */
    public List<String> getApiServerList() {
        List<String> apis = new ArrayList<String>();
        if (config.has("sdkApiServer")) {
            try {
                // getJSONArray throws when sdkApiServer is not an array. Entries added before a
                // failing getString are kept, so the list can be partial.
                JSONArray jsonArray = config.getJSONArray("sdkApiServer");
                for (int i = 0; i < jsonArray.length(); i++) {
                    apis.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String apiSdkHost = "qaTsx97gXFVqXqmJs3wc0s9S+SFYgXgM121PmuOCUTc=";
        apiSdkHost = CryptUtils.aesDecrypt(apiSdkHost, ParamsUtils.getAesKey());
        //避免重复项
        if(!apis.contains("http://api.game-service.example")){
            apis.add("http://api.game-service.example");
        }
        return apis;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelSdkVersion() {
        return channelSdkVersion;
    }

    /**
     * Returns "" both when the key is absent, which is logged, and when the lookup throws. Callers
     * therefore cannot tell a missing key from an empty value.
     */
    public String getConfigValue (String k){
        try {
            if (config.has(k)){
                return config.getString(k);
            }
            CalviFenLog.d(TAG, k + "参数不存在");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public int getKyAppid() {
        return kyAppid;
    }
    public int getNetworkType () {
        return networkType;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductKey() {
        return productKey;
    }

    public int getProductVersionCode() {
        return productVersionCode;
    }

    public String getSdkAdapterVersion() {
        return sdkAdapterVersion;
    }

    public String getSdkServer() {
        return sdkServer;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public boolean getServerClose () {
        return isServerClose;
    }

    public String getServerCloseMessage() {
        return serverCloseMessage;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUidPrefix() {
        return uidPrefix;
    }

    /**
     * 加载配置文件并初始化配置项
     * @param ctx  Context
     */
    public void init (Context ctx) {

        // Must run first, because every getConfigValue call below reads the map it fills.
        ConfigFile.load(ctx);

        CalviFenLog.d("AppConfig.config", config.toString());

        // A missing or blank value leaves the current field untouched rather than clearing it.
        String v = getConfigValue("productCode").trim();
        if (!TextUtils.isEmpty(v)) {
            setProductCode(v);
        }

        v = getConfigValue("productKey").trim();
        if (!TextUtils.isEmpty(v)) {
            setProductKey(v);
        }

        // Current millis followed by a random number below 100000, e.g. "1234567890123" + "4821",
        // hashed so that each init produces a new id.
        String sid = String.valueOf(System.currentTimeMillis()) + (int)(Math.random() * 100000);
        setSessionId(CryptUtils.md5(sid));

        try {
            // Taken from the installed package, not from a config key. If the lookup fails,
            // productVersionCode keeps its previous value, which is 0 before any set.
            int versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
            setProductVersionCode(versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        v = getConfigValue("channelId").trim();
        if (!TextUtils.isEmpty(v)) {
            // Integer.parseInt throws NumberFormatException for non-numeric text. init does not
            // catch it, so the remaining steps would not run.
            setChannelId(Integer.parseInt(v));
        }
        v = getConfigValue("kyAppid").trim();
        if (!TextUtils.isEmpty(v)) {
            setKyAppid(Integer.parseInt(v));
        }
        v = getConfigValue("checkVersion").trim();
        // Only the exact text "1" enables the check; a missing key, "0" or "true" all give false.
        setCheckVersion(v.equals("1"));

        v = getConfigValue("uidPrefix").trim();
        // A missing key and "0" both end as an empty prefix.
        if (v.equalsIgnoreCase("0")){
            v = "";
        }
        setUidPrefix(v);

        v = getConfigValue("sdkServer").trim();
        // A missing or blank sdkServer falls back to the built-in default host, which here ends
        // with a slash, unlike the entry added in getApiServerList.
        if (TextUtils.isEmpty(v)){
            //默认server
            v = "http://api.game-service.example/";
            setSdkServer(v);
        } else {
            setSdkServer(v);
        }
    }

    public boolean isCheckVersion() {
        return isCheckVersion;
    }

    public boolean isDebugMode() {
        return isDebugMode;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelSdkVersion(String channelSdkVersion) {
        this.channelSdkVersion = channelSdkVersion;
    }

    public void setCheckVersion(boolean checkVersion) {
        isCheckVersion = checkVersion;
    }

    public void setDebugMode(boolean debugMode) {
        isDebugMode = debugMode;
    }

    public void setKyAppid(int kyAppid) {
        this.kyAppid = kyAppid;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductVersionCode(int productVersionCode) {
        this.productVersionCode = productVersionCode;
    }

    public void setSdkAdapterVersion(String sdkAdapterVersion) {
        this.sdkAdapterVersion = sdkAdapterVersion;
    }

    public void setSdkServer(String sdkServer) {this.sdkServer = sdkServer; }

    public void setSdkVersion(String sdkVersion) {this.sdkVersion = sdkVersion;}

    public void setServerClose (boolean v) {
        this.isServerClose = v;
    }

    public void setServerCloseMessage(String serverCloseMessage) {
        this.serverCloseMessage = serverCloseMessage;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUidPrefix(String uidPrefix) {
        this.uidPrefix = uidPrefix;
    }
}
