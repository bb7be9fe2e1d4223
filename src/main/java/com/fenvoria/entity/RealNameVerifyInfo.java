/*
 * Wraps the channel's verification JSON; toString returns that string unchanged.
 */
package com.fenvoria.entity;

/**
 * 渠道返回的实名认证结果，原样（JSON）交给游戏
 */
public class RealNameVerifyInfo {
    private final String json;

    public RealNameVerifyInfo(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json;
    }
}
