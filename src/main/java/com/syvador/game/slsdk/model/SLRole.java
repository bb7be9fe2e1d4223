/*
 * Sub-account record whose fields are all strings: user id, channel id, nickname, remark and
 * status. channelid and status can be set, but this class has no getter for either.
 */
package com.syvador.game.slsdk.model;

/**
 * 小号（子账号）
 */
public class SLRole {
    private String userid;
    private String channelid;
    private String nickname;
    private String remark;
    private String status;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
