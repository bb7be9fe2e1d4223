/*
 * Gathers the data of a login result: profile strings, two int flags, an auth info object, an
 * AccountBean of linked accounts, a token, a notice and a list of user names. Every field starts
 * as null or 0 and is filled only through setters. Getters return the stored references
 * themselves, not copies. notice is public, so it can be read or replaced directly as well as
 * through getNotice and setNotice.
 */
package com.game.sdk.domain;

import java.util.List;

public class LoginResultBean {

    private String agentgame;
    //公告
    public Notice notice;

    private String username;
    private String mem_id;
    private String portrait;
    private String nickname;
    private String sex;
    private String year;
    private String province;
    private String city;
    private String country;
    /**
     * Kept as a plain String for the life of this object and returned unchanged by getPassword.
     */
    private String password;
    /**
     * is_verify and is_bind are ints with no range check, and both default to 0.
     */
    private int is_verify;
    private int is_bind;
    private InnerAuthInfo auth_info;
    /**
     * Unlike the list inside AccountBean, this reference has no initial value and is null until
     * setAccount_list runs. So getAccount_list().getList() needs a null check on the first call.
     */
    private AccountBean account_list;
    private String cp_user_token;
    /**
     * Has no initial value, so getUserlist returns null until setUserlist is called.
     */
    private List<UserName> userlist;


    public AccountBean getAccount_list() {
        return account_list;
    }

    public String getAgentgame() {
        return agentgame;
    }

    public InnerAuthInfo getAuth_info() {
        return auth_info;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCp_user_token() {
        return cp_user_token;
    }

    public int getIs_bind() {
        return is_bind;
    }

    public int getIs_verify() {
        return is_verify;
    }

    public String getMem_id() {
        return mem_id;
    }

    public String getNickname() {
        return nickname;
    }

    public Notice getNotice() {
        return notice;
    }

    public String getPassword() {
        return password;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getProvince() {
        return province;
    }

    public String getSex() {
        return sex;
    }

    public List<UserName> getUserlist() {
        return userlist;
    }

    public String getUsername() {
        return username;
    }

    public String getYear() {
        return year;
    }

    public void setAccount_list(AccountBean account_list) {
        this.account_list = account_list;
    }

    public void setAgentgame(String agentgame) {
        this.agentgame = agentgame;
    }

    public void setAuth_info(InnerAuthInfo auth_info) {
        this.auth_info = auth_info;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCp_user_token(String cp_user_token) {
        this.cp_user_token = cp_user_token;
    }

    public void setIs_bind(int is_bind) {
        this.is_bind = is_bind;
    }

    public void setIs_verify(int is_verify) {
        this.is_verify = is_verify;
    }

    public void setMem_id(String mem_id) {
        this.mem_id = mem_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserlist(List<UserName> userlist) {
        this.userlist = userlist;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Wraps a single username string. The only constructor takes the name, so each instance gets
     * its value (possibly null) at creation.
     */
    public static class UserName {
        private String username;

        public UserName(String username) {
            this.username = username;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
