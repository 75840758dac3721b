/*
 * Holds two uid strings and an int type for one request.
 */
package com.tx.gt.requestmodel;

public class RequestFollowModel {


    private String uid;
    private String uid_g;
    /**
     * Because it is an int, an unset type reads as 0, not null like the two uid strings.
     */
    private int type;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid_g() {
        return uid_g;
    }

    public void setUid_g(String uid_g) {
        this.uid_g = uid_g;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
