/*
 * Request body for creating a sub-account.
 */
package com.game.sdk.domain;

/**
 * 添加小号请求
 */
public class AddAccountRequestBean extends BaseRequestBean {
    /**
     * Set only through the setter; there is no getter.
     */
    private String nickname;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
