/*
 * Request body for opening one message's details.
 */
package com.game.sdk.domain;

/**
 * 消息详情请求
 */
public class MsgDetailRequestBean extends BaseRequestBean {
    private String msgid;

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }
}
