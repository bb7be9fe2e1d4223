/*
 * Request body for paged list calls.
 */
package com.game.sdk.domain;

/**
 * 分页请求，页码从 1 开始
 */
public class PageRequestBean extends BaseRequestBean {
    private int page;

    public void setPage(int page) {
        this.page = page;
    }
}
