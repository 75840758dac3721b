/*
 * Paged comment query by url_id, p_id and p_p_id. Unlike most models here, page and page_num are
 * Strings, so callers pass text and an unset value is null, not 0.
 */
package com.tx.gt.requestmodel;

public class RequesCommentModel {

    private String url_id;
    private String page;
    private String page_num;
    private String p_id;
    private String p_p_id;

    public void setUrl_id(String url_id) {
        this.url_id = url_id;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public void setP_p_id(String p_p_id) {
        this.p_p_id = p_p_id;
    }
}
