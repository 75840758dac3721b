/*
 * Request holding an order id and a user id; unset fields stay null.
 */
package com.tx.gt.requestmodel;

public class DelOrderModel {

    private String oid;
    private String uid;

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
