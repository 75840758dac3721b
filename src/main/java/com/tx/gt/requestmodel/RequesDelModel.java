/*
 * Request holding one id, null until setId is called.
 */
package com.tx.gt.requestmodel;

public class RequesDelModel {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
