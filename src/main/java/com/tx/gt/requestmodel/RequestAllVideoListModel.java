/*
 * Paged video-list query with uid, id, title, type, state_url and url_type. Every field, page and
 * page_num included, is a String, so an unset page is null, not the 0 that the int-paged models
 * hold.
 */
package com.tx.gt.requestmodel;

public class RequestAllVideoListModel {

    private String uid;
    private String id;
    private String title;
    private String type;
    private String state_url;
    private String page;
    private String page_num;
    private String url_type;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setState_url(String state_url) {
        this.state_url = state_url;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

    public void setUrl_type(String url_type) {
        this.url_type = url_type;
    }
}
