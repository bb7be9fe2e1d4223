/*
 * Copies the app's manifest meta-data into the SLSDKConfig singleton: app key, channel id and
 * channel, UI flags, the pay-report flag, one ad-report platform and the SDK platform. When no
 * report platform is set, an APK zip comment of the form mg_<name> overrides the channel. Baidu
 * tracking is started only after the platform flags are set, and the toast style is applied last
 * even if the manifest lookup fails.
 */
package com.syvador.game.slsdk.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.mobads.action.BaiduAction;
import com.syvador.game.slsdk.custom.Toasty;
import com.syvador.game.slsdk.sdk.SLSDKConfig;

import java.io.File;

public class SLConfigManager {

    public static void initManifestData(Application application) {
        try {
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 for a missing key, so an absent channel id becomes the
            // string "0".
            String channel_id = String.valueOf(appInfo.metaData.getInt("sl_channel_id"));
            String app_key = SLCommonUtils.text(appInfo.metaData.getString("sl_app_key"));
            String channel = SLCommonUtils.text(appInfo.metaData.getString("sl_channel"));
            String report_platform = SLCommonUtils.text(appInfo.metaData.getString("sl_report_platform"));
            boolean report_all = appInfo.metaData.getBoolean("sl_report_pay_all");
            // The zip comment is read only when no report platform is configured. A comment of
            // mg_abc sets the channel to abc, other comments are ignored, and read errors are only
            // logged.
            if (report_platform.length()==0) {
                try {
                    String packagePath = SLFileUtils.getPackagePath(application);
                    String channel_comment = SLFileUtils.readApk(new File(packagePath));
                    SLCommonUtils.log("读取到zip comment内容：" + channel_comment);
                    if (SLCommonUtils.text(channel_comment).length() > 0) {
                        if (channel_comment.startsWith("mg_")) {
                            channel = channel_comment.substring(3);
                        }
                    }
                } catch (Exception e) {
                    SLCommonUtils.log("解析zip comment失败");
                }
            }

            boolean show_policy = appInfo.metaData.getBoolean("sl_show_policy");
            boolean open_premission = appInfo.metaData.getBoolean("sl_open_permission");
            boolean mg_is_landscape = appInfo.metaData.getBoolean("sl_is_landscape");
            boolean is_red_packet = appInfo.metaData.getBoolean("sl_red_package");

            boolean show_gj_center = false;
            try {
                show_gj_center = appInfo.metaData.getBoolean("sl_show_gj_center");
                SLSDKConfig.getInstance().isGJCenter = show_gj_center;
            }catch (Exception e){
            }

            // Matching is exact and case-sensitive, and at most one platform flag is set here; an
            // unknown or missing value sets none.
            if ("toutiao".equals(report_platform)) {
                SLSDKConfig.getInstance().isTouTiao = true;
            }else if ("baidu".equals(report_platform)) {
                SLSDKConfig.getInstance().isBaidu = true;
            }else if ("gdt".equals(report_platform)) {
                SLSDKConfig.getInstance().isGDT = true;
            }else if ("ks".equals(report_platform)) {
                SLSDKConfig.getInstance().is_ks = true;
            }

            String sdk_platform = appInfo.metaData.getString("sl_sdk_platform");
            // Any value other than "other", including a missing one, selects syvador.
            if ("syvador".equals(sdk_platform)) {
                SLSDKConfig.getInstance().is_syvador = true;
            }else if ("other".equals(sdk_platform)) {
                SLSDKConfig.getInstance().is_other = true;
            }else {
                SLSDKConfig.getInstance().is_syvador = true;
            }

            SLSDKConfig.getInstance().setAppKey(app_key);
            SLSDKConfig.getInstance().setChannelId(channel_id);

            SLSDKConfig.getInstance().isRedPacket = is_red_packet;
            SLSDKConfig.getInstance().isShowPolicy = show_policy;
            SLSDKConfig.getInstance().isOpenPermission = open_premission;
            SLSDKConfig.getInstance().isLandscape = mg_is_landscape;
            SLSDKConfig.getInstance().isPayAll = report_all;
            // An empty channel leaves whatever channel SLSDKConfig already holds.
            if (channel.length()>0) {
                SLSDKConfig.getInstance().setChannel(channel);
            }

            try {
                // Placed after the platform selection above, which sets the Baidu flag this check
                // reads. Failures inside are logged and leave the settings already made in place.
                if (SLSDKConfig.getInstance().isBaidu()) {
                    // A missing app id reads as 0 and is widened to long for BaiduAction.init.
                    long baiduAppid = appInfo.metaData.getInt("sl_report_baidu_appid");
                    String baiduAppKey = SLCommonUtils.text(appInfo.metaData.getString("sl_report_baidu_appkey"));
                    BaiduAction.enableClip(false);
                    BaiduAction.setPrintLog(SLSDKConfig.getInstance().isDebug());
                    BaiduAction.init(application, baiduAppid, baiduAppKey);
                    BaiduAction.setActivateInterval(application, 30);
                }
            } catch (Exception e) {
                SLCommonUtils.log("读错mannifext meta - baidu参数错误:" + e.toString());
            }

        } catch (PackageManager.NameNotFoundException e) {
            SLCommonUtils.log("获取manifest失败:" + e.toString());
        }
        // This is outside the try, so the toast text size of 14 is applied even when the package
        // info cannot be read.
        setupToastConfig();
    }

    private static void setupToastConfig() {
        Toasty.Config.getInstance()
                .setTextSize(14)
                .apply();
    }
}
