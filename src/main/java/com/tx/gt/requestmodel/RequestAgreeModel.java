/*
 * Request holding one int type, which stays 0 until set.
 */
package com.tx.gt.requestmodel;

public class RequestAgreeModel {

    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
