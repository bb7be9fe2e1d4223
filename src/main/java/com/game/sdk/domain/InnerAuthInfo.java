/*
 * Mutable holder filled by Gson from the auth page's JSON, for example in
 * SdkJsInterface.authResult.
 */
package com.game.sdk.domain;

/**
 * 登录结果中的实名认证：认证页地址，以及认证页返回的结果
 */
public class InnerAuthInfo {
    public String url;
    public boolean isAuthentication;
    public String realname;
    public String idNumber;
}
