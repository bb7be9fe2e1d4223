package com.game.sdk.domain;

/**
 * 验证码已发送
 */
public class SmsSendResultBean {
}
