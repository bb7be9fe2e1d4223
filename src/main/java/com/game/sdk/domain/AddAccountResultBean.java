/*
 * Wraps one MgMemIdBean under the field mg_mem_id, which stays null until setMg_mem_id is called.
 * The inner class has a subset of the fields of AccountBean.ListBean, with the same names and
 * types. It is a separate type, though, so values must be copied field by field to move from one
 * to the other.
 */
package com.game.sdk.domain;

//添加主账号返回数据
public class AddAccountResultBean {

    /**
     * The outer field and the inner field share the name mg_mem_id. The outer one is this whole
     * nested object, while the inner one is a String.
     */
    private MgMemIdBean mg_mem_id;

    public MgMemIdBean getMg_mem_id() {
        return mg_mem_id;
    }

    public void setMg_mem_id(MgMemIdBean mg_mem_id) {
        this.mg_mem_id = mg_mem_id;
    }

    /**
     * Fields default to null for Strings and to 0 for numbers, and no setter checks its argument.
     */
    public static class MgMemIdBean {

        private String app_id;
        private String mem_id;
        private String mg_mem_id;
        private int status;
        private String nickname;
        private long create_time;
        private long update_time;
        private String gamename;
        /**
         * Stored as an int like AccountBean.ListBean.is_default, with no range check.
         */
        private int is_default;

        public String getApp_id() {
            return app_id;
        }

        public String getMem_id() {
            return mem_id;
        }

        public String getMg_mem_id() {
            return mg_mem_id;
        }

        public int getStatus() {
            return status;
        }

        public String getNickname() {
            return nickname;
        }

        public long getCreate_time() {
            return create_time;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public String getGamename() {
            return gamename;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setMem_id(String mem_id) {
            this.mem_id = mem_id;
        }

        public void setMg_mem_id(String mg_mem_id) {
            this.mg_mem_id = mg_mem_id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }
    }
}
