package com.game.sdk.domain;

/**
 * 登录时的公告
 */
public class Notice {
}
