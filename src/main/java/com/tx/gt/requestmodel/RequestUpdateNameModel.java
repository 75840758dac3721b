/*
 * Request with nickName, in camel case unlike the other models' fields, and uid.
 */
package com.tx.gt.requestmodel;

public class RequestUpdateNameModel {

    private String nickName;
    private String uid;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
