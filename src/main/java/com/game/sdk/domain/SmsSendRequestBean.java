/*
 * Request body asking the server to send an SMS code.
 */
package com.game.sdk.domain;

/**
 * 发送短信验证码请求
 */
public class SmsSendRequestBean extends BaseRequestBean {
    private String mobile;
    private String smstype;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmstype(String smstype) {
        this.smstype = smstype;
    }
}
