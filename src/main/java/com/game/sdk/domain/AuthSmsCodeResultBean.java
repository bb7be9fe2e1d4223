/*
 * Reply of the phone-binding call, carrying only a status string.
 */
package com.game.sdk.domain;

/**
 * 绑定手机结果：status 为 "2" 表示成功
 */
public class AuthSmsCodeResultBean {
    /**
     * Compared as text, not as a number.
     */
    private String status;

    public String getStatus() {
        return status;
    }
}
