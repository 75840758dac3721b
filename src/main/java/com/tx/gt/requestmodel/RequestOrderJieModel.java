/*
 * Order request with oid, uid, reason, type and s_uid, all Strings; the class only stores them and
 * has no getters.
 */
package com.tx.gt.requestmodel;

public class RequestOrderJieModel {

    private String oid;
    private String uid;
    private String reason;
    private String type;
    private String s_uid;

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setS_uid(String s_uid) {
        this.s_uid = s_uid;
    }
}
