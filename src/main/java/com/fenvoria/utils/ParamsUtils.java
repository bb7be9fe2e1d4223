package com.fenvoria.utils;

/**
 * 配置解密参数（解密未启用）
 */
public class ParamsUtils {
    /**
     * Supplies the configuration decryption key as a fixed string.
     */
    public static String getAesKey() {
        return "";
    }
}
