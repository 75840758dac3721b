/*
 * Paged request by uid with int page, page_num and type. The ints hold 0 until set, and uid holds
 * null.
 */
package com.tx.gt.requestmodel;

public class SystemModel {

    private String uid;
    private int page;
    private int page_num;
    private int type;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public void setType(int type) {
        this.type = type;
    }
}
