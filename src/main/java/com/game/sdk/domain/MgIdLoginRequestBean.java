/*
 * Request body for logging in as a sub-account.
 */
package com.game.sdk.domain;

/**
 * 小号登录请求
 */
public class MgIdLoginRequestBean extends BaseRequestBean {
    private String mg_mem_id;

    public void setMg_mem_id(String mg_mem_id) {
        this.mg_mem_id = mg_mem_id;
    }
}
