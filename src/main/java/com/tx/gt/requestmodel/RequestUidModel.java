/*
 * Request carrying only a uid String, which starts null.
 */
package com.tx.gt.requestmodel;

public class RequestUidModel {

    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
