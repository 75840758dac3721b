/*
 * Request holding id and uid; both stay null until set.
 */
package com.tx.gt.requestmodel;

public class DuModel {

    private String id;
    private String uid;

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
