/*
 * Parses the payExParams JSON from the server's order reply into three string fields. Missing keys
 * give empty strings, and malformed or null input gives an object with every field empty plus a
 * debug log line.
 */
package com.fenvoria.utils;

import org.json.JSONObject;

/**
 * 解析服务端下单返回的支付扩展参数
 */
public class PayUtil {
    /**
     * Eagerly created shared instance; it holds no state of its own.
     */
    private static final PayUtil ins = new PayUtil();

    public static class PayExParams {
        public String callbackUrl = "";
        public String channelSign = "";
        /** 透传给渠道的数据（JSON 字符串） */
        public String attach = "";
    }

    public static PayUtil getIns() {
        return ins;
    }

    public PayExParams analyseExParams(String payExParams) {
        PayExParams params = new PayExParams();
        try {
            // Null input throws here as well and is caught below, like a parse error.
            JSONObject json = new JSONObject(payExParams);
            params.callbackUrl = json.optString("callbackUrl");
            params.channelSign = json.optString("channelSign");
            params.attach = json.optString("attach");
        } catch (Exception e) {
            CalviFenLog.d("PayUtil", "payExParams: " + payExParams);
        }
        return params;
    }
}
