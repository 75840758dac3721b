/*
 * Request holding a uid and a con string; both start null.
 */
package com.tx.gt.requestmodel;

public class RequestCon {

    private String uid;
    private String con;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCon(String con) {
        this.con = con;
    }
}
