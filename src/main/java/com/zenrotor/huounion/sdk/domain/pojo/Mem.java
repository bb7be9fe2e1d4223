/*
 * Holds a channel user: the mem id and user token come through the two-argument constructor, while
 * SDK-side id, extension text and real-name fields are set afterwards. Only the first four fields
 * can be read back; is_auth, real_name and id_card have setters only.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

/**
 * 渠道用户
 */
public class Mem {
    private String mem_id;
    private String user_token;
    private String sdkMemId;
    private String sdkExt;
    private int is_auth;
    private String real_name;
    private String id_card;

    public Mem() {
    }

    /**
     * Leaves the SDK-side fields null, so HuoUnionUserFetcher.accountSuccess uses these two
     * values.
     */
    public Mem(String mem_id, String user_token) {
        this.mem_id = mem_id;
        this.user_token = user_token;
    }

    public String getMem_id() {
        return mem_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public String getSdkMemId() {
        return sdkMemId;
    }

    public void setSdkMemId(String sdkMemId) {
        this.sdkMemId = sdkMemId;
    }

    public String getSdkExt() {
        return sdkExt;
    }

    public void setSdkExt(String sdkExt) {
        this.sdkExt = sdkExt;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }
}
