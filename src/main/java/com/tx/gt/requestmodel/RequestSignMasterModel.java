/*
 * Request pairing a uid with a type string; both start null.
 */
package com.tx.gt.requestmodel;

public class RequestSignMasterModel {

    private String uid;
    private String type;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
