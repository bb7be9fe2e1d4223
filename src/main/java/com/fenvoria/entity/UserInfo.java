/*
 * Holds a user's identity and sign fields as strings, null until set, and renders them through
 * toString as a JSON-style object.
 */
package com.fenvoria.entity;

public class UserInfo {

    private String appid;
    private String channelId;
    /**
     * This is the only field with an underscore. Its getter and setter are getChannelUid and
     * setChannelUid, while toString writes it under the key channel_uid.
     */
    private String channel_uid;
    private String ext;
    private String gameId;
    private String sign;
    private String time;
    private String uid;

    public UserInfo() {
    }

    public String getAppid() {
        return this.appid;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getChannelUid() {
        return this.channel_uid;
    }

    public String getExt() {
        return this.ext;
    }

    public String getGameId() {
        return this.gameId;
    }

    public String getSign() {
        return this.sign;
    }

    public String getTime() {
        return this.time;
    }

    public String getUid() {
        return this.uid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelUid(String channelUid) {
        this.channel_uid = channelUid;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Builds the text by plain concatenation, in a fixed key order, with every value in quotes. A
     * null field therefore appears as the string "null": with only uid set to 42, the output
     * begins {"uid":"42", "appid":"null".
     */
    public String toString() {
        return "{\"uid\":\"" + this.uid +
                "\", \"appid\":\"" + this.appid +
                "\", \"gameId\":\"" + this.gameId +
                "\", \"sign\":\"" + this.sign +
                "\", \"time\":\"" + this.time +
                "\", \"channelId\":\"" + this.channelId +
                "\", \"ext\":\"" + this.ext +
                "\", \"channel_uid\":\"" + this.channel_uid +
                "\"}";
    }
}
