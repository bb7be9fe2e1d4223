package com.game.sdk.domain;

/**
 * 初始化结果：悬浮球配置与样式
 */
public class InitResultBean {
    private FloatInfoBean float_info;
    private String show_identify;

    public FloatInfoBean getFloat_info() {
        return float_info;
    }

    public String getShow_identify() {
        return show_identify;
    }
}
