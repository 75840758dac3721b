/*
 * Request holding one uid, null until setUid is called.
 */
package com.tx.gt.requestmodel;

public class RequestLevelModel {

    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
