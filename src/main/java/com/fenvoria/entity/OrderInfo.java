/*
 * Carries one purchase order in two groups. The first is the game's order fields, which update
 * fills from a JSON string and the getters return. The second is the public fields sdkOrderId,
 * sdkCallbackUrl, channelSign, strExData and exData, which BasePayAdapter.pay assigns directly.
 * Fields without an access modifier can also be reached by other classes in com.fenvoria.entity.
 */
package com.fenvoria.entity;

import org.json.JSONObject;

public class OrderInfo {

    Integer amount;
    String attachParams;
    String callbackUrl;
    public String channelSign;
    Integer count;
    String cpOrderId;
    /**
     * update never sets this field. BasePayAdapter.pay assigns it directly from the parsed attach
     * text.
     */
    public JSONObject exData;
    String extParams;
    String goodsDesc;
    String goodsId;
    String goodsName;
    public String sdkCallbackUrl;
    public String sdkOrderId;
    private String sign;
    /**
     * Raw attach text whose parsed form goes into exData; update does not set this field either.
     */
    public String strExData;

    public Integer getAmount() {
        return amount;
    }

    public String getAttachParams() {
        return attachParams;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public Integer getCount() {
        return count;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getExtParams() {
        return extParams;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSign() {
        return sign;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setAttachParams(String attachParams) {
        this.attachParams = attachParams;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Returns this, so an order can be created and filled in one expression. A parse failure in
     * the constructor is swallowed and leaves every field as it was. A failure on a later line
     * keeps the fields already assigned.
     */
    public OrderInfo update(String orderJson) {
        try {
            com.fenvoria.utils.JSONObject jsonObj = new com.fenvoria.utils.JSONObject(orderJson);
            // Each key is read on its own: a missing key leaves its field null, and a count or
            // amount that is not a number reads as 0, which the server refuses for the amount. A
            // game's order does not carry the SDK-side keys (the pay flow fills them).
            cpOrderId = jsonObj.optString("cpOrderID", null);
            // The has() check keeps count null when its key is absent. For example, {"amount":600}
            // gives amount 600 and count null.
            count = jsonObj.has("count") ? jsonObj.optInt("count") : null;
            amount = jsonObj.has("amount") ? jsonObj.optInt("amount") : null;
            callbackUrl = jsonObj.optString("callbackUrl", null);
            goodsId = jsonObj.optString("goodsID", null);
            goodsName = jsonObj.optString("goodsName", null);
            goodsDesc = jsonObj.optString("goodsDesc", null);
            extParams = jsonObj.optString("extParams", null);
            attachParams = jsonObj.optString("attachParams", null);
            sign = jsonObj.optString("sign", null);
            sdkCallbackUrl = jsonObj.optString("sdkCallbackUrl", null);
            channelSign = jsonObj.optString("channelSign", null);
            sdkOrderId = jsonObj.optString("sdkOrderId", null);
        } catch (Exception exception) {
        }
        return this;
    }
}
