/*
 * Reply of the init call. Its three parts are read-only and filled by deserialization.
 */
package com.game.sdk.domain;

/**
 * 初始化结果：悬浮球配置与样式，头条插件配置
 */
public class InitResultBean {
    private FloatInfoBean float_info;
    /**
     * Kept as a string, like SdkConstant.SHOW_INDENTIFY.
     */
    private String show_identify;
    private ToutiaoConfigBean toutiao_config;

    public FloatInfoBean getFloat_info() {
        return float_info;
    }

    public String getShow_identify() {
        return show_identify;
    }

    public ToutiaoConfigBean getToutiao_config() {
        return toutiao_config;
    }
}
