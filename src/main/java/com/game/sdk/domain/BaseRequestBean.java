package com.game.sdk.domain;

/**
 * 请求的公共部分（会话令牌由 HttpParamsBuild 加上）
 */
public class BaseRequestBean {
}
