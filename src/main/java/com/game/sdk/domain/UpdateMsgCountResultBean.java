/*
 * Reply of the unread count call.
 */
package com.game.sdk.domain;

/**
 * 未读消息数
 */
public class UpdateMsgCountResultBean {
    /**
     * A string, so callers must parse it before doing arithmetic.
     */
    private String count;

    public String getCount() {
        return count;
    }
}
