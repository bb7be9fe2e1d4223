/*
 * Request body for binding a phone number with an SMS code.
 */
package com.game.sdk.domain;

/**
 * 绑定手机请求
 */
public class RegisterMobileRequestBean extends BaseRequestBean {
    private String mobile;
    private String smscode;
    /**
     * Both request bodies have an smstype field, so the same type can be used in the send call and
     * the bind call.
     */
    private String smstype;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public void setSmstype(String smstype) {
        this.smstype = smstype;
    }
}
