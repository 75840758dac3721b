/*
 * Request pairing content text with a uid; both stay null until set.
 */
package com.tx.gt.requestmodel;

public class RequestNameModel {

    private String content;
    private String uid;

    public void setContent(String content) {
        this.content = content;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
