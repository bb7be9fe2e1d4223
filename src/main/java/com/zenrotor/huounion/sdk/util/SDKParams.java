package com.zenrotor.huounion.sdk.util;

import android.os.Bundle;

/**
 * 渠道参数（应用的 meta-data）
 */
public class SDKParams {
    private final Bundle params;

    public SDKParams(Bundle params) {
        this.params = params;
    }

    /**
     * @return the value as text (numbers in meta-data are stored as numbers), or null when absent
     */
    public String getString(String key) {
        // params must be non-null; HuoUnionSDK passes an empty Bundle when meta-data is missing.
        Object value = params.get(key);
        // For example, an Integer 1001 gives "1001" and a Boolean gives "true".
        return value == null ? null : String.valueOf(value);
    }
}
