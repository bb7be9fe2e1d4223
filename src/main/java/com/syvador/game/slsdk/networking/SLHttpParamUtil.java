/*
 * Shared request helpers that wrap a message into a {"code","message"} JSON result for an
 * SLResponseCallback, read loose boolean flags from server JSON, build the device extra_data map,
 * serialize maps to JSON and compute the MD5 request signature. The two callback helpers catch and
 * log any exception, including one thrown inside the callback itself, so callers never see it.
 */
package com.syvador.game.slsdk.networking;

import com.syvador.game.slsdk.callback.SLResponseCallback;
import com.syvador.game.slsdk.model.SLDeviceInfo;
import com.syvador.game.slsdk.sdk.SLSDKConfig;
import com.syvador.game.slsdk.utils.SLAppLogUtils;
import com.syvador.game.slsdk.utils.SLCommonUtils;
import com.syvador.game.slsdk.utils.SLDeviceUtil;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 请求参数与回调工具
 */
public class SLHttpParamUtil {

    /**
     * 失败回调 {"code":"-1","message":msg}；回调为空时不做处理
     */
    public static void failureCallback(String msg, SLResponseCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("code", "-1");
            object.put("message", SLCommonUtils.text(msg));
            callback.failure(object);
        } catch (Exception e) {
            SLCommonUtils.log("failureCallback:" + e.toString());
        }
    }

    /**
     * An alias of failureCallback with the same behavior.
     */
    public static void errorCall(String msg, SLResponseCallback callback) {
        failureCallback(msg, callback);
    }

    /**
     * 成功回调 {"code":"0","message":msg}；回调为空时不做处理
     */
    public static void successCall(String msg, SLResponseCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("code", "0");
            object.put("message", SLCommonUtils.text(msg));
            callback.success(object);
        } catch (Exception e) {
            SLCommonUtils.log("successCall:" + e.toString());
        }
    }

    /**
     * 服务端配置开关：true、非 0 数字、"1" 或 "true" 为开；缺少时为关
     */
    public static boolean safeGetKey(JSONObject object, String key) {
        // opt returns null for a missing key, which fails every instanceof check and gives false.
        // For example, 2 and 0.5 are on, 0 is off, "TRUE" is on, and "yes" and "0" are off.
        Object value = object.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Compared as a double so any Number type works; both 0.0 and -0.0 count as off.
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            return "1".equals(value) || "true".equalsIgnoreCase((String) value);
        }
        return false;
    }

    /**
     * 设备与投放归因信息，随每个请求作为 extra_data 发送
     */
    public static HashMap<String, Object> getExtraData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("os", "android");
        map.put("ver", SLDeviceInfo.getMySDKVersion());
        map.put("oaid", SLCommonUtils.text(SLDeviceUtil.OAID));
        // getImei returns "" when no IMEI is available, so the imei key is always present.
        map.put("imei", SLDeviceInfo.getImei());
        map.put("channel", SLCommonUtils.text(SLSDKConfig.getInstance().getChannel()));
        // The did, iid and ssid keys are added only when isTouTiao() is true; otherwise they are
        // absent, not empty.
        if (SLSDKConfig.getInstance().isTouTiao()) {
            map.put("did", SLAppLogUtils.did());
            map.put("iid", SLAppLogUtils.iid());
            map.put("ssid", SLAppLogUtils.ssid());
        }
        return map;
    }

    public static String transMapToString(Map<String, Object> map) {
        // JSONObject does not keep insertion order, so key order in the output may vary.
        return new JSONObject(map).toString();
    }

    /**
     * 签名：参数按键名升序、跳过空值，以 k=v&amp;k=v 连接后拼上 appKey，取 MD5 小写十六进制
     */
    public static String signData(HashMap<String, Object> params, String appKey) {
        StringBuilder builder = new StringBuilder();
        // TreeMap sorts the keys in natural String order, so the signature does not depend on
        // HashMap iteration order.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            // Null values are skipped entirely, but an empty string still adds "k=".
            if (entry.getValue() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Values are written with toString. For example, {b=2, a=1, c=null} with key K signs
            // the string "a=1&b=2K".
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        builder.append(SLCommonUtils.text(appKey));
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte into 0..255, so each byte gives exactly two
                // lowercase hex digits and the result is 32 characters long.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            SLCommonUtils.log("signData:" + e.toString());
            // On failure the method returns "" instead of throwing.
            return "";
        }
    }
}
