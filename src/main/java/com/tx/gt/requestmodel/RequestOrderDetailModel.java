/*
 * Pairs an id with a qun_h string; both stay null until their setters are called.
 */
package com.tx.gt.requestmodel;

public class RequestOrderDetailModel {


    private String id;
    private String qun_h;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQun_h() {
        return qun_h;
    }

    public void setQun_h(String qun_h) {
        this.qun_h = qun_h;
    }
}
