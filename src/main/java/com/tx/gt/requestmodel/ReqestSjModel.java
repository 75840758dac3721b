/*
 * Request holding a single fid, null until setFid is called.
 */
package com.tx.gt.requestmodel;

public class ReqestSjModel {

    private String fid;

    public void setFid(String fid) {
        this.fid = fid;
    }
}
