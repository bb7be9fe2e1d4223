/*
 * Reply of the message list call, read-only and filled by deserialization.
 */
package com.game.sdk.domain;

import java.util.List;

/**
 * 消息列表
 */
public class MessageListResultBean {
    /**
     * Null when the reply has no list.
     */
    private List<HuoMessage> list;

    public List<HuoMessage> getList() {
        return list;
    }

    /**
     * 一条消息：readed 为 "1" 未读，"2" 已读；同一 msgid 即同一条消息
     */
    public static class HuoMessage {
        private String msgid;
        private String title;
        private String content;
        private String readed;

        /**
         * Identity of a message, used by equals and hashCode.
         */
        public String getMsgid() {
            return msgid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getReaded() {
            return readed;
        }

        /**
         * The only setter, so local code can update the read state, for example to "2".
         */
        public void setReaded(String readed) {
            this.readed = readed;
        }

        @Override
        public boolean equals(Object other) {
            // Equality uses msgid alone. Title, content and read state are ignored, and a message
            // whose msgid is null is never equal to anything, even itself.
            return other instanceof HuoMessage && msgid != null && msgid.equals(((HuoMessage) other).msgid);
        }

        @Override
        public int hashCode() {
            // Returns 0 for a null msgid, so it stays consistent with equals.
            return msgid == null ? 0 : msgid.hashCode();
        }
    }
}
