/*
 * Main-account profile: ids and names, real-name and phone fields, two time strings, an int
 * smallNum and four status flags. Every String field starts as "", so unset text reads as empty
 * rather than null. smallNum starts at 0 and the flags start false.
 */
package com.syvador.game.slsdk.model;

/**
 * 大号（主账号）用户信息
 */
public class SLUser {
    private String userid = "";
    private String username = "";
    private String nickname = "";
    /**
     * phonenumber, idname and idcard have setters but no getters in this class.
     */
    private String phonenumber = "";
    private String idname = "";
    private String idcard = "";
    private String time = "";
    private String timeQuantum = "";
    /**
     * smallNum and is_change_pwd have only setters.
     */
    private int smallNum;
    private boolean is_real;
    private boolean is_change_pwd;
    private boolean is_bind_phone;
    /**
     * Stays false until setIsAllowEnterGame(true) is called, so a fresh SLUser reads as not
     * allowed to enter.
     */
    private boolean isAllowEnterGame;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setIdname(String idname) {
        this.idname = idname;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeQuantum() {
        return timeQuantum;
    }

    public void setTimeQuantum(String timeQuantum) {
        this.timeQuantum = timeQuantum;
    }

    public void setSmallNum(int smallNum) {
        this.smallNum = smallNum;
    }

    public boolean getIs_real() {
        return is_real;
    }

    public void setIs_real(boolean is_real) {
        this.is_real = is_real;
    }

    public void setIs_change_pwd(boolean is_change_pwd) {
        this.is_change_pwd = is_change_pwd;
    }

    public boolean getIs_bind_phone() {
        return is_bind_phone;
    }

    public void setIs_bind_phone(boolean is_bind_phone) {
        this.is_bind_phone = is_bind_phone;
    }

    public boolean getIsAllowEnterGame() {
        return isAllowEnterGame;
    }

    public void setIsAllowEnterGame(boolean isAllowEnterGame) {
        this.isAllowEnterGame = isAllowEnterGame;
    }
}
