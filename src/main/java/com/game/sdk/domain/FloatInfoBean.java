/*
 * Floating ball settings from the init reply. They are read-only, so all values come from
 * deserialization.
 */
package com.game.sdk.domain;

import java.util.List;

/**
 * 初始化下发的悬浮球配置：图标与菜单
 */
public class FloatInfoBean {
    private String logo;
    private String left_logo;
    private String right_logo;
    /**
     * The menu entries; this is null if the reply omits them.
     */
    private List<FloatMenu> list;

    public String getLogo() {
        return logo;
    }

    public String getLeft_logo() {
        return left_logo;
    }

    public String getRight_logo() {
        return right_logo;
    }

    public List<FloatMenu> getList() {
        return list;
    }
}
