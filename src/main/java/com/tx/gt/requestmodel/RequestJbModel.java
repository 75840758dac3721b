/*
 * Request with uid, type, v_id and con, all Strings that stay null until their setters run.
 */
package com.tx.gt.requestmodel;

public class RequestJbModel {

    private String uid;
    private String type;
    private String v_id;
    private String con;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public void setCon(String con) {
        this.con = con;
    }
}
