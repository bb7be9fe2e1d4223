/*
 * Order data the game fills in before a payment request. It has setters only, one per field. The
 * field names are in snake_case, as on the wire.
 */
package com.game.sdk.domain;

/**
 * 游戏下单参数
 */
public class CustomPayParam {
    private String cp_order_id;
    private String product_name;
    private String product_desc;
    private String product_id;
    private int product_count;
    /**
     * Price and exchange rate are floats, so amounts such as 0.1 are not stored exactly.
     */
    private float product_price;
    private String currency_name;
    private float exchange_rate;
    private String ext;
    /**
     * The role at the moment of payment, nested as an object.
     */
    private RoleInfo roleinfo;

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    public void setProduct_price(float product_price) {
        this.product_price = product_price;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public void setExchange_rate(float exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setRoleinfo(RoleInfo roleinfo) {
        this.roleinfo = roleinfo;
    }
}
