/*
 * Request holding one user id, which stays null until setUid.
 */
package com.tx.gt.requestmodel;

public class DelUserModel {

    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
