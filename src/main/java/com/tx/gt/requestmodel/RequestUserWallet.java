/*
 * Paged wallet query. Its int page holds 0 unless set, and uid, type, state, ly, order_zd, order,
 * num and sz are Strings that hold null unless set. num is a String here, so this class does no
 * arithmetic on it.
 */
package com.tx.gt.requestmodel;

public class RequestUserWallet {

    private int page;
    private String uid;
    private String type;
    private String state;
    private String ly;
    private String order_zd;
    private String order;
    private String num;
    private String sz;

    public void setPage(int page) {
        this.page = page;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setLy(String ly) {
        this.ly = ly;
    }

    public void setOrder_zd(String order_zd) {
        this.order_zd = order_zd;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setSz(String sz) {
        this.sz = sz;
    }
}
