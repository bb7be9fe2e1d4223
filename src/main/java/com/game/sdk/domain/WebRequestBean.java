package com.game.sdk.domain;

/**
 * 打开 SDK 网页时的请求参数
 */
public class WebRequestBean extends BaseRequestBean {
}
