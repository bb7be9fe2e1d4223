/*
 * Mutable bean describing one purchase as the game states it: its own order id, currency,
 * pass-through ext, and product id, name, description, count and price. Every field has a getter
 * and setter except isStandard, which has a setter only. PayInfoWrapper pairs an instance with the
 * channel's OrderInfo for IPay.pay.
 */
package com.zenrotor.huounion.sdk.pay;

/**
 * 支付信息
 */
public class PayInfo {
    /**
     * String fields stay null and numeric fields zero until their setters run; nothing here checks
     * the values.
     */
    private String cpOrderId;
    private String currency;
    private String ext;
    private String productId;
    private String productName;
    private String productDesc;
    private int productCnt;
    /**
     * A float cannot hold most decimal prices exactly; for example 0.1f is stored as about
     * 0.100000001.
     */
    private float productPrice;
    private int isStandard;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getProductCnt() {
        return productCnt;
    }

    public void setProductCnt(int productCnt) {
        this.productCnt = productCnt;
    }

    public float getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(float productPrice) {
        this.productPrice = productPrice;
    }

    public void setIsStandard(int isStandard) {
        this.isStandard = isStandard;
    }
}
