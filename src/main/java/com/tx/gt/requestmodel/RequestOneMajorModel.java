/*
 * Holds a single major_id string, which is null until setMajor_id is called.
 */
package com.tx.gt.requestmodel;

public class RequestOneMajorModel {

    private String major_id;

    public String getMajor_id() {
        return major_id;
    }

    public void setMajor_id(String major_id) {
        this.major_id = major_id;
    }
}
