/*
 * Paged request by uid; page and page_num are ints, so unset they hold 0.
 */
package com.tx.gt.requestmodel;

public class ReqestXjModel {

    private String uid;
    private int page;
    private int page_num;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }
}
