/*
 * Holds a count and a list of account entries, where each entry is a ListBean of plain fields with
 * matching getters and setters. The list starts as an empty ArrayList, so getList returns a usable
 * list until setList replaces it. setList stores the passed reference itself, so a null argument
 * makes getList return null, and later changes to the caller's list show through here. Count is a
 * separate int with no link to the list size, and nothing here keeps the two in step.
 */
package com.game.sdk.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号列表
 */

public class AccountBean {

    /**
     * count : 0
     * list : []
     */
    private int count;
    /**
     * Set up eagerly so that a fresh bean can be iterated without a null check.
     */
    private List<ListBean> list = new ArrayList<>();

    /**
     * Returns the stored count, which is 0 by default and is never recomputed from the list.
     */
    public int getCount() {
        return count;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this bean.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One account entry whose fields are filled only through setters; Strings and Objects default
     * to null and numbers to 0.
     */
    public static class ListBean {

        private String app_id;
        /**
         * charge and role_info are typed Object, so callers must check and cast whatever value was
         * stored.
         */
        private Object charge;
        /**
         * create_time and update_time are held as long values, and this class fixes no unit for
         * them.
         */
        private long create_time;
        private String gamename;
        private String id;
        /**
         * is_default is an int rather than a boolean, and any int value may be stored since no
         * setter checks its range.
         */
        private int is_default;
        private int like;
        private String mem_id;
        private String mg_mem_id;
        private String nickname;
        private Object role_info;
        private int star;
        private int status;
        private long update_time;
        private String username;

        public String getApp_id() {
            return app_id;
        }

        public Object getCharge() {
            return charge;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getGamename() {
            return gamename;
        }

        public String getId() {
            return id;
        }

        public int getIs_default() {
            return is_default;
        }

        public int getLike() {
            return like;
        }

        public String getMem_id() {
            return mem_id;
        }

        public String getMg_mem_id() {
            return mg_mem_id;
        }

        public String getNickname() {
            return nickname;
        }

        public Object getRole_info() {
            return role_info;
        }

        public int getStar() {
            return star;
        }

        public int getStatus() {
            return status;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public String getUsername() {
            return username;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setCharge(Object charge) {
            this.charge = charge;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public void setMem_id(String mem_id) {
            this.mem_id = mem_id;
        }

        public void setMg_mem_id(String mg_mem_id) {
            this.mg_mem_id = mg_mem_id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRole_info(Object role_info) {
            this.role_info = role_info;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
