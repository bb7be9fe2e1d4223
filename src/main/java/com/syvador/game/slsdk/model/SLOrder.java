/*
 * Payment order data. The public fields hold what the game fills in: server, product, role,
 * amount, extra data and notify URL. The private fields hold account and payment details that the
 * SDK supplies. Each accessor reads or writes the field of the same name, so assigning a public
 * field directly and calling its setter have the same effect.
 */
package com.syvador.game.slsdk.model;

/**
 * 支付订单：游戏方填写公有字段，SDK 补充账号与支付方式
 */
public class SLOrder {
    public String orderid;
    public String serverid;
    public String servername;
    public String productid;
    public String productname;
    public String productdesc;
    public String roleid;
    public String rolename;
    /**
     * Kept as a String, so no numeric check or unit conversion happens here.
     */
    public String amount;
    public String orderext;
    public String notifyurl;
    /**
     * The account fields are written through setters; username has a setter but no getter in this
     * class.
     */
    private String userid;
    private String username;
    private String access_token;
    private String paytype;
    /**
     * cp_platform, openkey, ch_pf, ch_pfkey and ch_channel_type have getters but no setters in
     * this class.
     */
    private String cp_platform;
    private String openkey;
    private String ch_pf;
    private String ch_pfkey;
    private String ch_channel_type;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    /**
     * productdesc has no setter, so callers assign the public field directly.
     */
    public String getProductdesc() {
        return productdesc;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderext() {
        return orderext;
    }

    public void setOrderext(String orderext) {
        this.orderext = orderext;
    }

    public String getNotifyurl() {
        return notifyurl;
    }

    public void setNotifyurl(String notifyurl) {
        this.notifyurl = notifyurl;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCp_platform() {
        return cp_platform;
    }

    public String getOpenkey() {
        return openkey;
    }

    public String getCh_pf() {
        return ch_pf;
    }

    public String getCh_pfkey() {
        return ch_pfkey;
    }

    public String getCh_channel_type() {
        return ch_channel_type;
    }
}
