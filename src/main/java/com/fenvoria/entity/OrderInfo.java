package com.fenvoria.entity;

import org.json.JSONObject;

/**
 * Order data; package fields are filled by update or setters, the public fields by the pay flow.
 */
public class OrderInfo {

    Integer amount;
    String attachParams;
    String callbackUrl;
    public String channelSign;
    Integer count;
    String cpOrderId;
    public JSONObject exData;
    String extParams;
    String goodsDesc;
    String goodsId;
    String goodsName;
    public String sdkCallbackUrl;
    public String sdkOrderId;
    private String sign;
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
     * Parses with the SDK's own JSONObject; note the key spellings cpOrderID and goodsID.
     */
    public OrderInfo update(String orderJson) {
        try {
            com.fenvoria.utils.JSONObject jsonObj = new com.fenvoria.utils.JSONObject(orderJson);
            // Fields are set in order and any exception is swallowed, so a missing or mistyped key
            // leaves that field and every later one unchanged; for example, without "count",
            // amount, goods and sign stay as they were.
            cpOrderId = jsonObj.getString("cpOrderID");
            count = jsonObj.getInt("count");
            amount = jsonObj.getInt("amount");
            callbackUrl = jsonObj.getString("callbackUrl");
            goodsId = jsonObj.getString("goodsID");
            goodsName = jsonObj.getString("goodsName");
            goodsDesc = jsonObj.getString("goodsDesc");
            extParams = jsonObj.getString("extParams");
            attachParams = jsonObj.getString("attachParams");
            sign = jsonObj.getString("sign");
            // The SDK-side keys come last: a game's order does not carry them (the pay flow fills
            // them from the server), and their absence must not drop the game's fields.
            sdkCallbackUrl = jsonObj.getString("sdkCallbackUrl");
            channelSign = jsonObj.getString("channelSign");
            sdkOrderId = jsonObj.getString("sdkOrderId");
        } catch (Exception exception) {
        }
        // Returns this for chaining, whether or not parsing succeeded.
        return this;
    }
}
