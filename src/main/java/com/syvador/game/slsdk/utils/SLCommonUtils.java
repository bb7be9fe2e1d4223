/*
 * Shared helpers for the SDK's login flow and screens: a one-second click debounce, a gate on
 * whether the current user may enter the game at this hour, debug-only logging, null-to-empty
 * text, and launchers that start SDK activities from SLGameSDK.context. Two SharedPreferences
 * files hold per-device state. USER_REG_INFO is a JSON list of registered usernames with their
 * registration time, which userRegIsToday reads. BINDING_PHONE maps each username to the yyyyMMdd
 * day the phone-binding prompt was last answered, which tapBall reads to choose between prompting
 * and opening the personal page.
 */
package com.syvador.game.slsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.syvador.game.slsdk.Activity.SLAccountActivity;
import com.syvador.game.slsdk.Activity.SLGJCenterActivity;
import com.syvador.game.slsdk.Activity.SLLoginActivity;
import com.syvador.game.slsdk.Activity.SLPayActivity;
import com.syvador.game.slsdk.Activity.SLPeronsalActivity;
import com.syvador.game.slsdk.Activity.SLRedPackageActivity;
import com.syvador.game.slsdk.callback.SLUICallback;
import com.syvador.game.slsdk.sdk.SLGameSDK;
import com.syvador.game.slsdk.sdk.SLSDKConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class SLCommonUtils {

    /**
     * Time of the last click that was let through, shared by every caller of isFastClick.
     */
    private static long lastClickTime;
    private static final int CLICK_TIME = 1000;
    /**
     * Returns true for a click within 1000 ms of the last accepted one and leaves the mark
     * unchanged. With an accepted click at t, a click at t+600 is rejected, while one at t+1100 is
     * accepted and becomes the new mark.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ((time - lastClickTime) < CLICK_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean checkAllowEnterGame(){
        boolean isLimitTime = SLSDKConfig.getInstance().getPreventMystery();
        // This is read before the limit check, so a current user must exist even when no time
        // limit applies.
        boolean allowEnterGame = SLSDKConfig.getInstance().getCurrentUser().getIsAllowEnterGame();

        if (!isLimitTime) return true;

        if (!allowEnterGame) {
            SLUIManager.showEnterGameAlert();
            return false;
        }

        // The user's time string must be a number of epoch milliseconds for new Date below; a
        // non-numeric value throws NumberFormatException out of this method.
        long bindTime = Long.valueOf(SLSDKConfig.getInstance().getCurrentUser().getTime());
        long currenttime = System.currentTimeMillis();
        // When SLTimeUtil reports the stored time as no more than 5 minutes from now, the hour is
        // taken from the current time instead.
        if (SLTimeUtil.dateTimeDifferenceMinuteWithStartTime(bindTime,currenttime)<=5) {
            bindTime = currenttime;
        }

        String TimeQuantum = SLCommonUtils.text(SLSDKConfig.getInstance().getCurrentUser().getTimeQuantum());
        String[] ranges = TimeQuantum.split("-");
        // The quantum is read as start-end hours, such as 8-22. An empty or null quantum splits
        // into one part and lets the user in, since split never returns null.
        if (ranges==null || ranges.length!=2) return true;
        String starttime = ranges[0];
        String endtime = ranges[1];
        Date date = new Date(bindTime);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int h = c.get(Calendar.HOUR_OF_DAY);
        // Both bounds are inclusive hours of the day: with 8-22, 22:59 passes and 23:00 is
        // refused. Non-numeric bounds throw NumberFormatException.
        if (h>=Integer.valueOf(starttime) && h <=Integer.valueOf(endtime)) {
            SLCommonUtils.log("有效时间段内进入游戏...");
            return true;
        }else {
            SLCommonUtils.log("不在有效时间段内，禁止进入游戏...");
            SLUIManager.showEnterGameAlert();
            return false;
        }
    }

    public static void log(String message) {
        if (SLSDKConfig.getInstance().isDebug()) {
            Log.e("MG_SDK_LOG", message);
        }
    }

    public static String text(String raw) {
        if (raw == null) {
            return "";
        } else {
            return raw;
        }
    }

    public static void forwardLoginPage() {
        Intent intent = new Intent(SLGameSDK.context, SLLoginActivity.class);
        SLGameSDK.context.startActivity(intent);
    }

    /**
     * The GJ center takes priority over the red-packet page, which takes priority over the default
     * page. type reaches only the default page, as the type extra: 1 from a float-ball tap, 2
     * after the bind prompt is confirmed.
     */
    public static void forwardPersonalPage(int type) {
        if (SLSDKConfig.getInstance().isGJCenter()) {
            SLCommonUtils.log("进入古剑个人中心。。。");
            Intent intent = new Intent(SLGameSDK.context, SLGJCenterActivity.class);
            SLGameSDK.context.startActivity(intent);
        }
        else if (SLSDKConfig.getInstance().isRedPacket()) {
            SLCommonUtils.log("进入红包版个人中心。。。");
            Intent intent = new Intent(SLGameSDK.context, SLRedPackageActivity.class);
            SLGameSDK.context.startActivity(intent);
        } else {
            SLCommonUtils.log("进入个人中心。。。");
            Intent intent = new Intent(SLGameSDK.context, SLPeronsalActivity.class);
            intent.putExtra("type", type);
            SLGameSDK.context.startActivity(intent);
        }
    }

    public static void forwardPayPage(String url, String order_sn) {
        Intent intent = new Intent(SLGameSDK.context, SLPayActivity.class);
        intent.putExtra("payUrl", url);
        intent.putExtra("order_sn", order_sn);
        SLGameSDK.context.startActivity(intent);
    }

    public static void forwardAccountPage() {
        Intent intent = new Intent(SLGameSDK.context, SLAccountActivity.class);
        SLGameSDK.context.startActivity(intent);
    }

    public static void showLoginSuccess() {
        SLGameSDK.instance.showFloatView();
        SLToast.showToast("欢迎进入游戏,"+SLSDKConfig.getInstance().getCurrentUser().getNickname());
    }

    /**
     * Adds the username with SLTimeUtil.nowDateTime only if it is not already listed, so the first
     * registration time is kept. Read, parse or write failures are logged and dropped.
     */
    public static void saveUserRegInfo(String username) {
        /**
         保存注册用户和日期，判断每日登录
         **/
        try {
            SharedPreferences sharedPreferences = SLGameSDK.context.getSharedPreferences("USER_REG_INFO", Context.MODE_PRIVATE); //私有数据
            SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
            String infoStr = sharedPreferences.getString("USER_REG_INFO", "[]");
            JSONArray infoArray = new JSONArray(infoStr);
            boolean find = false;
            for (int i = 0; i < infoArray.length(); i++) {
                JSONObject one = (JSONObject)infoArray.get(i);
                String name = one.optString("username");
                // text() lets a null username match an entry with no username, because optString
                // returns an empty string for a missing key.
                if (text(username).equals(name)) {
                    find = true;
                    break;
                }
            }

            if (!find) {
                JSONObject one = new JSONObject();
                one.put("username",username);
                one.put("timelong",SLTimeUtil.nowDateTime());
                infoArray.put(one);

                editor.putString("USER_REG_INFO",infoArray.toString());
                editor.commit();
            }
        }catch (Exception e){
            log("saveUserRegInfo error:" + e.toString());
        }
    }

    /**
     * True only when an entry for this username has a timelong that SLTimeUtil.isToday accepts.
     * Any failure, such as malformed stored JSON, gives false.
     */
    public static boolean userRegIsToday(String username) {
        try {
            SharedPreferences sharedPreferences = SLGameSDK.context.getSharedPreferences("USER_REG_INFO", Context.MODE_PRIVATE); //私有数据
            String infoStr = sharedPreferences.getString("USER_REG_INFO", "[]");
            JSONArray infoArray = new JSONArray(infoStr);
            for (int i = 0; i < infoArray.length(); i++) {
                JSONObject one = (JSONObject)infoArray.get(i);
                String name = one.optString("username");
                String timelong = one.optString("timelong");
                log(String.format("当天注册检查:%s  %s",name,SLTimeUtil.isToday(timelong)));
                if (text(username).equals(name) && SLTimeUtil.isToday(timelong)) {
                    return true;
                }
            }
        }catch (Exception e){
            log("userRegIsToday error:" + e.toString());
        }
        return false;
    }

    /**
     * Records today as yyyyMMdd under the current username in BINDING_PHONE, which tapBall
     * compares against. With forward true it also hides the float ball and opens the personal page
     * with type 2.
     */
    public static void saveBindgAcountTime(boolean forward) {
        Date da = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String timelong = simpleDateFormat.format(da);
        String username = text(SLSDKConfig.getInstance().getCurrentUser().getUsername());
        SharedPreferences sharedPreferences = SLGameSDK.context.getSharedPreferences("BINDING_PHONE", Context.MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString(username,timelong);
        editor.commit();//提交修改
        if (forward) {
            SLGameSDK.instance.dismissFloatView();
            SLCommonUtils.forwardPersonalPage(2);
        }
    }

    /**
     * A bound user goes straight to the personal page. An unbound user gets the bind alert when no
     * day is recorded or the recorded day is earlier than today, and the personal page once today
     * has been recorded.
     */
    public static void tapBall() {
        /**
         * 浮标点击，绑定手机
         */
        if (!SLSDKConfig.getInstance().getCurrentUser().getIs_bind_phone()) {
            String username = text(SLSDKConfig.getInstance().getCurrentUser().getUsername());
            SharedPreferences sharedPreferences = SLGameSDK.context.getSharedPreferences("BINDING_PHONE", Context.MODE_PRIVATE); //私有数据
            String oldTimelong = sharedPreferences.getString(username, "");
            if (oldTimelong.length() > 0) {
                // yyyyMMdd values compare as integers in date order, so any later day gives a
                // positive difference and the same day gives zero.
                int oldTime = Integer.valueOf(oldTimelong);
                Date da = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                int timelong = Integer.valueOf(simpleDateFormat.format(da));
                if (timelong - oldTime > 0) {
                    showBindAlert();
                }
                else {
                    SLGameSDK.instance.dismissFloatView();
                    SLCommonUtils.forwardPersonalPage(1);
                }
            }else {
                showBindAlert();
            }
        }else {
            SLGameSDK.instance.dismissFloatView();
            SLCommonUtils.forwardPersonalPage(1);
        }
    }

    /**
     * Both answers record today's date, so tapBall does not prompt again that day; only done
     * forwards to the personal page.
     */
    public static void showBindAlert() {
        SLUIManager.bindingMobileAlert(new SLUICallback() {
            @Override
            public void done() {
                saveBindgAcountTime(true);
            }
            @Override
            public void cancel() {
                saveBindgAcountTime(false);
            }
        });
    }

    static public void showBindingNameAlert(SLUICallback callback) {
        SLUIManager.realNameAlert(callback);

    }


}
