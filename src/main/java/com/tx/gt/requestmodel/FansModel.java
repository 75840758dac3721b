/*
 * Paged request with uid, uid_b and type. page and page_num are ints, so unset they hold 0 while
 * the strings hold null.
 */
package com.tx.gt.requestmodel;

public class FansModel {

    private String uid;
    private String uid_b;
    private String type;
    private int page;
    private int page_num;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUid_b(String uid_b) {
        this.uid_b = uid_b;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }
}
