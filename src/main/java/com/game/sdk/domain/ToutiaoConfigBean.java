package com.game.sdk.domain;

/**
 * 头条插件配置
 */
public class ToutiaoConfigBean {
}
