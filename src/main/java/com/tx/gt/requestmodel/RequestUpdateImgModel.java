/*
 * Pairs a uid with a url_head string; neither setter checks its input, so empty or null values
 * pass through unchanged.
 */
package com.tx.gt.requestmodel;

public class RequestUpdateImgModel {


    private String uid;
    private String url_head;

    public String getUrl_head() {
        return url_head;
    }

    public void setUrl_head(String url_head) {
        this.url_head = url_head;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
