/*
 * Holds process-wide SDK state in one shared SLSDKConfig: server feature switches, the game's
 * callbacks, login and role fields, and ad-platform flags. It also keeps a remembered-account list
 * and an access token in two SharedPreferences files reached through SLGameSDK.context, so that
 * Activity must be set before those methods run. initConfig reads manifest metadata and starts
 * GDT, Toutiao and Kuaishou reporting according to flags that must be set beforehand. The channel
 * string it uses can be replaced by the GDT and then the Toutiao channel readers, and Kuaishou
 * reads whatever value is left.
 */
package com.syvador.game.slsdk.sdk;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.GDTAction;
import com.syvador.game.slsdk.callback.SLResponseCallback;
import com.syvador.game.slsdk.model.SLRole;
import com.syvador.game.slsdk.model.SLUser;
import com.syvador.game.slsdk.model.SlDebugModel;
import com.syvador.game.slsdk.networking.SLHttpParamUtil;
import com.syvador.game.slsdk.utils.SLAppLogUtils;
import com.syvador.game.slsdk.utils.SLCommonUtils;
import com.syvador.game.slsdk.utils.SLTimeUtil;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SLSDKConfig {

    private String appKey;
    private boolean isFloat;
    /**
     * Created eagerly; setInstance can swap it, after which every getInstance() caller sees the
     * new object.
     */
    private static SLSDKConfig instance = new SLSDKConfig();
    private boolean constRealName;
    private boolean realName;
    private boolean preventMystery;
    private boolean fastRegister;
    private boolean androidPayReal;

    private String channelId;
    private String childAccount;
    private String childName;
    private String childNickname;
    private SLResponseCallback initCallback;
    private SLResponseCallback loginCallback;
    private SLResponseCallback loginOutCallback;
    private SLResponseCallback payCallback;
    private String mg_token;
    private String mg_userid;
    private String mg_username;
    private String roleLevel;
    private String roleName;
    private String serverid;
    private String smalUseJson;
    private String smallToken;
    private String userJson;
    /**
     * Start as empty objects rather than null, so these getters return null only if a setter
     * passed null.
     */
    private SLUser currentUser = new SLUser();
    private List<SLRole> roleList = new ArrayList<>();

    public static SLSDKConfig getInstance() {
        return instance;
    }

    public static void setInstance(SLSDKConfig instance) {
        SLSDKConfig.instance = instance;
    }

    /**
     * Parses the JSON array stored under ACCOUNT_LIST_DATA in the file of the same name; the "[]"
     * default gives an empty list when nothing is saved. If parsing fails or an element is not a
     * JSONObject, the error is logged and the entries collected so far come back in stored order,
     * unreversed.
     */
    public List<JSONObject> loadLoacalAllAccounts(){
        List<JSONObject> result = new ArrayList<>();
        try {
            SharedPreferences pref = SLGameSDK.context.getSharedPreferences("ACCOUNT_LIST_DATA", SLGameSDK.context.MODE_PRIVATE);
            String tmpListString = pref.getString("ACCOUNT_LIST_DATA", "[]");
            JSONArray accountList = new JSONArray(tmpListString);
            if (accountList.length() > 0) {
                for (int i = 0; i < accountList.length(); i++) {
                    result.add((JSONObject) accountList.get(i));
                }
            }
            // savePassword appends at the end, so reversing puts the most recently saved account
            // first.
            Collections.reverse(result);
        }catch (Exception e){
            SLCommonUtils.log("读取本地账号列表失败：" + e.toString());
        }
        return result;
    }

    /**
     * Turns a relative lifetime into an absolute expiry by adding the current time from
     * unixTimeString, in whatever unit that returns: now 1000 plus expiresTime 7200 stores "8200".
     * A non-numeric argument makes Long.valueOf throw NumberFormatException, which is not caught,
     * so nothing is saved.
     */
    public void saveAccessToken(String accessToken, String expiresTime){
        expiresTime = "" + (Long.valueOf(SLTimeUtil.unixTimeString()) + Long.valueOf(expiresTime));

        SharedPreferences.Editor editor = SLGameSDK.context.getSharedPreferences("LOGIN_USER_DATA", SLGameSDK.context.MODE_PRIVATE).edit();
        editor.putString("ACCESS_TOKEN", accessToken);
        editor.putString("EXPIRE_TIME", expiresTime);
        // commit writes synchronously, so token and expiry are stored together before this
        // returns.
        editor.commit();
    }

    /**
     * Returns "" when no token was saved; the stored expiry is not checked here.
     */
    public String getAccToken(){
        SharedPreferences pref = SLGameSDK.context.getSharedPreferences("LOGIN_USER_DATA", SLGameSDK.context.MODE_PRIVATE);
        return pref.getString("ACCESS_TOKEN", "");
    }

    /**
     * Does nothing when SLCommonUtils.text(username) is empty. Otherwise it drops the first entry
     * with the same username and appends a fresh one, so re-saving an account moves it to the end
     * and loadLoacalAllAccounts then lists it first.
     */
    public void savePassword(String username, String password){
        try {
            if (SLCommonUtils.text(username).length() <= 0) {
                return;
            }

            SharedPreferences pref = SLGameSDK.context.getSharedPreferences("ACCOUNT_LIST_DATA", SLGameSDK.context.MODE_PRIVATE);
            String tmpListString = pref.getString("ACCOUNT_LIST_DATA", "[]");
            JSONArray saveArray = new JSONArray(tmpListString);
            if (saveArray.length() > 0) {
                for (int i = 0; i < saveArray.length(); i++) {
                    JSONObject tmpObject = (JSONObject) saveArray.get(i);
                    if (SLCommonUtils.text(username).equals(tmpObject.getString("ACCOUNT_LIST_USERNAME"))) {
                        // Stops after one removal because remove(i) shifts the later elements
                        // left; since every save removes the old entry before appending, at most
                        // one match is expected.
                        saveArray.remove(i);
                        break;
                    }
                }
            }

            JSONObject tmpObject = new JSONObject();
            tmpObject.put("ACCOUNT_LIST_USERNAME", SLCommonUtils.text(username));
            tmpObject.put("ACCOUNT_LIST_PASSWORD", SLCommonUtils.text(password));
            saveArray.put(tmpObject);

            // Any exception from JSON parsing or a missing ACCOUNT_LIST_USERNAME key lands in the
            // catch below, and the stored list is left unchanged.
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("ACCOUNT_LIST_DATA", saveArray.toString());
            editor.commit();
        }catch (Exception e){
            SLCommonUtils.log("保存账号密码失败：" + e.toString());
        }
    }

    /**
     * Uses the same first-match lookup as savePassword, and rewrites the list even when no entry
     * matched.
     */
    public void removeAccount(String username){
        try {
            if (SLCommonUtils.text(username).length() <= 0) {
                return;
            }

            SharedPreferences pref = SLGameSDK.context.getSharedPreferences("ACCOUNT_LIST_DATA", SLGameSDK.context.MODE_PRIVATE);
            String tmpListString = pref.getString("ACCOUNT_LIST_DATA", "[]");
            JSONArray saveArray = new JSONArray(tmpListString);
            if (saveArray.length() > 0) {
                for (int i = 0; i < saveArray.length(); i++) {
                    JSONObject tmpObject = (JSONObject) saveArray.get(i);
                    if (SLCommonUtils.text(username).equals(tmpObject.getString("ACCOUNT_LIST_USERNAME"))) {
                        saveArray.remove(i);
                        break;
                    }
                }
            }

            SharedPreferences.Editor editor = pref.edit();
            editor.putString("ACCOUNT_LIST_DATA", saveArray.toString());
            editor.commit();
        }catch (Exception e){
            SLCommonUtils.log("删除账号密码失败：" + e.toString());
        }
    }

    /**
     * Each switch is read through SLHttpParamUtil.safeGetKey; note the server key "float" feeds
     * isFloat. If one read throws, the fields assigned before it keep their new values and the
     * later ones keep their old values.
     */
    public void setConfigData(JSONObject jsonObject){
        try {
            constRealName = SLHttpParamUtil.safeGetKey(jsonObject, "constRealName");
            fastRegister = SLHttpParamUtil.safeGetKey(jsonObject, "fastRegister");
            isFloat = SLHttpParamUtil.safeGetKey(jsonObject, "float");
            preventMystery = SLHttpParamUtil.safeGetKey(jsonObject, "preventMystery");
            realName = SLHttpParamUtil.safeGetKey(jsonObject, "realName");
            androidPayReal = SLHttpParamUtil.safeGetKey(jsonObject, "androidPayReal");
        }catch (Exception e){
            SLCommonUtils.log("setConfigData 解析错误：" + e.toString());
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * isFloat and getIsFloat read the same field, and setFloat and setIsFloat both write it; the
     * other is/get pairs below work the same way.
     */
    public boolean isFloat() {
        return isFloat;
    }

    public boolean getIsFloat() {
        return isFloat;
    }

    public void setFloat(boolean aFloat) {
        isFloat = aFloat;
    }

    public void setIsFloat(boolean aFloat) {
        isFloat = aFloat;
    }

    public boolean isConstRealName() {
        return constRealName;
    }

    public boolean getConstRealName() {
        return constRealName;
    }

    public void setConstRealName(boolean constRealName) {
        this.constRealName = constRealName;
    }

    public boolean isRealName() {
        return realName;
    }

    public boolean getRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public boolean isPreventMystery() {
        return preventMystery;
    }

    public boolean getPreventMystery() {
        return preventMystery;
    }

    public void setPreventMystery(boolean preventMystery) {
        this.preventMystery = preventMystery;
    }

    public boolean isFastRegister() {
        return fastRegister;
    }

    public boolean getFastRegister() {
        return fastRegister;
    }

    public void setFastRegister(boolean fastRegister) {
        this.fastRegister = fastRegister;
    }

    public boolean isAndroidPayReal() {
        return androidPayReal;
    }

    public void setAndroidPayReal(boolean androidPayReal) {
        this.androidPayReal = androidPayReal;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChildAccount() {
        return childAccount;
    }

    public void setChildAccount(String childAccount) {
        this.childAccount = childAccount;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getChildNickname() {
        return childNickname;
    }

    public void setChildNickname(String childNickname) {
        this.childNickname = childNickname;
    }

    public SLResponseCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(SLResponseCallback initCallback) {
        this.initCallback = initCallback;
    }

    public SLResponseCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(SLResponseCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public SLResponseCallback getLoginOutCallback() {
        return loginOutCallback;
    }

    public void setLoginOutCallback(SLResponseCallback loginOutCallback) {
        this.loginOutCallback = loginOutCallback;
    }

    public SLResponseCallback getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(SLResponseCallback payCallback) {
        this.payCallback = payCallback;
    }

    public String getMg_token() {
        return mg_token;
    }

    public void setMg_token(String mg_token) {
        this.mg_token = mg_token;
    }

    public String getMg_userid() {
        return mg_userid;
    }

    public void setMg_userid(String mg_userid) {
        this.mg_userid = mg_userid;
    }

    public String getMg_username() {
        return mg_username;
    }

    public void setMg_username(String mg_username) {
        this.mg_username = mg_username;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getSmalUseJson() {
        return smalUseJson;
    }

    public void setSmalUseJson(String smalUseJson) {
        this.smalUseJson = smalUseJson;
    }

    public String getSmallToken() {
        return smallToken;
    }

    public void setSmallToken(String smallToken) {
        this.smallToken = smallToken;
    }

    public String getUserJson() {
        return userJson;
    }

    public void setUserJson(String userJson) {
        this.userJson = userJson;
    }

    public SLUser getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(SLUser currentUser) {
        this.currentUser = currentUser;
    }

    public List<SLRole> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<SLRole> roleList) {
        this.roleList = roleList;
    }



    /**
     * Copied from SlDebugModel.isDebug when this instance is built; setDebug changes only this
     * instance's copy.
     */
    public boolean isDebug = SlDebugModel.isDebug;              // 是否是测试开发（调试） 模式
    /**
     * Kept unless initConfig gets a non-empty channel from the GDT or Toutiao reader.
     */
    private String channel = "syvador_sdk3";                   // 默认的渠道 syvador_sdk3

    //是否是广点通投放
    public boolean isGDT = false;
    //是否是头条投放
    public boolean isTouTiao = false;
    //是否是百度投放
    public boolean isBaidu = false;
    //是否是快手投放
    public boolean is_ks = false;
    // 是否全包SDK
    public boolean isPayAll = false;

    public boolean is_syvador = false;

    public boolean is_other = false;

    // 是否开启红包
    public boolean isRedPacket = false;

    // 横竖屏
    public boolean isLandscape = false;

    // 隐私弹窗  true:开启隐私弹窗，false:不开启
    public boolean isShowPolicy = true;

    //是否开启系统自带授权弹窗
    public boolean isOpenPermission = true;

    public boolean isGJCenter = false;

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isGDT() {
        return isGDT;
    }

    public void setGDT(boolean GDT) {
        isGDT = GDT;
    }

    public boolean isTouTiao() {
        return isTouTiao;
    }

    public void setTouTiao(boolean touTiao) {
        isTouTiao = touTiao;
    }

    public boolean isBaidu() {
        return isBaidu;
    }

    public void setBaidu(boolean baidu) {
        isBaidu = baidu;
    }

    public boolean isPayAll() {
        return isPayAll;
    }

    public void setPayAll(boolean payAll) {
        isPayAll = payAll;
    }

    public boolean isIs_syvador() {
        return is_syvador;
    }

    public void setIs_syvador(boolean is_syvador) {
        this.is_syvador = is_syvador;
    }

    public boolean isIs_other() {
        return is_other;
    }

    public void setIs_other(boolean is_other) {
        this.is_other = is_other;
    }

    public boolean isGJCenter() {
        return isGJCenter;
    }

    public void setGJCenter(boolean GJCenter) {
        isGJCenter = GJCenter;
    }

    public boolean isRedPacket() {
        return isRedPacket;
    }

    public void setRedPacket(boolean redPacket) {
        isRedPacket = redPacket;
    }

    public boolean isIs_ks() {
        return is_ks;
    }

    public void setIs_ks(boolean is_ks) {
        this.is_ks = is_ks;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public boolean isShowPolicy() {
        return isShowPolicy;
    }

    public void setShowPolicy(boolean showPolicy) {
        isShowPolicy = showPolicy;
    }

    public boolean isOpenPermission() {
        return isOpenPermission;
    }

    public void setOpenPermission(boolean openPermission) {
        isOpenPermission = openPermission;
    }

    private boolean startInit = false;

    public boolean isStartInit() {
        return startInit;
    }

    public void setStartInit(boolean startInit) {
        this.startInit = startInit;
    }

    /**
     * Must run after the platform flags are set and SLGameSDK.context holds an Activity. The
     * branches run in a fixed order (GDT, Toutiao, Kuaishou) because each later branch reads the
     * channel left by the earlier ones. isTouTiao() reads this object while the other branches go
     * through getInstance(), so they agree only when this is the current instance.
     */
    public void initConfig() {

        try {
            // GET_META_DATA is needed for metaData to be filled. An unknown package, or an app
            // with no meta-data where metaData is null, throws straight to the outer catch.
            ApplicationInfo appInfo = SLGameSDK.context.getPackageManager().getApplicationInfo(SLGameSDK.context.getPackageName(), PackageManager.GET_META_DATA);

            //广点通
            if (SLSDKConfig.getInstance().isGDT()) {
                // Bundle.getInt returns 0 when the key is missing or not an integer, so a missing
                // entry gives "0" rather than an error; an entry of 12345 gives "12345".
                String gdtid = "" + appInfo.metaData.getInt("sl_report_gdt_appid");
                String gdtsecret = SLCommonUtils.text(appInfo.metaData.getString("sl_report_gdt_secret"));
                GDTAction.init(SLGameSDK.context, gdtid, gdtsecret);
                // The inner catch keeps a channel-reading failure from skipping the Toutiao and
                // Kuaishou branches; an exception from GDTAction.init itself is not covered and
                // reaches the outer catch.
                try {
                    String tmpChannel = SLCommonUtils.text(ChannelReaderUtil.getChannel(SLGameSDK.context));
                    // An empty channel read leaves the previous channel in place.
                    if (tmpChannel.length() > 0) {
                        SLSDKConfig.getInstance().setChannel(tmpChannel);
                        SLCommonUtils.log("*** 广点通分包标识：" + SLSDKConfig.getInstance().getChannel());
                    } else {
                        SLCommonUtils.log("*** 广点通分包标识为空");
                    }
                } catch (Exception e) {
                    SLCommonUtils.log("广点通分包解析异常:" + e.toString());
                }
            }
            //头条
            if (isTouTiao()) {
                try {
                    // AppLog receives the channel as it stands here: the default or GDT's value,
                    // read before the Hume channel below can replace it.
                    String channel = SLCommonUtils.text(SLSDKConfig.getInstance().getChannel());
                    String toultiaoAppid = "" + appInfo.metaData.getInt("sl_report_tt_appid");
                    SLAppLogUtils.init(toultiaoAppid, channel);
                } catch (Exception e) {
                    SLCommonUtils.log("头条上报初始化错误：" + e.toString());
                }

                try {
                    // A non-empty Hume channel overwrites any earlier value, including one set by
                    // the GDT branch when both flags are on.
                    String tmpChannel = SLCommonUtils.text(HumeSDK.getChannel(SLGameSDK.context));
                    if (tmpChannel.length() > 0) {
                        SLSDKConfig.getInstance().setChannel(tmpChannel);
                        SLCommonUtils.log("*** 头条分包标识：" + SLSDKConfig.getInstance().getChannel());
                    } else {
                        SLCommonUtils.log("*** 头条分包标识为空");
                    }
                } catch (Exception e) {
                    SLCommonUtils.log("头条分包解析异常：" + e.toString());
                }
            }
            //快手
            if (SLSDKConfig.getInstance().isIs_ks()) {
                // Same getInt pattern as the other app ids, so a missing entry becomes "0".
                String appId = "" + appInfo.metaData.getInt("sl_report_ks_appid");
                String appName = SLCommonUtils.text(appInfo.metaData.getString("sl_report_ks_app_name"));
                // Read after both channel readers, so Kuaishou gets the last non-empty channel, or
                // the default.
                String channel = SLCommonUtils.text(SLSDKConfig.getInstance().getChannel());
                // This local shadows the field of the same name and is read through getInstance().
                boolean isDebug = SLSDKConfig.getInstance().isDebug();

                TurboConfig config = TurboConfig.TurboConfigBuilder.create(SLGameSDK.context)
                        .setAppId(appId)
                        .setAppName(appName)
                        .setAppChannel(channel)
                        .setEnableDebug(isDebug)
                        .build();
                // TurboAgent is given the built config; the log line below runs only if init did
                // not throw.
                TurboAgent.init(config);
                SLCommonUtils.log("快手初始化");
            }
        }catch (Exception e){
            // Any failure not caught in an inner block ends up here, including GDT and metadata
            // errors, and it skips every branch after the failing point; the log text names
            // Kuaishou whatever the cause.
            SLCommonUtils.log("快手上报初始化错误：" + e.toString());
        }

    }

}
