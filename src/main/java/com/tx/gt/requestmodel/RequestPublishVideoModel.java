/*
 * Video publish request with uid, state_url, title, url, url_thumbnail, type and address, all
 * Strings, each null until set.
 */
package com.tx.gt.requestmodel;

public class RequestPublishVideoModel {

    private String uid;
    private String state_url;
    private String title;
    private String url;
    private String type;
    /**
     * Set apart from url; the class does not derive one from the other.
     */
    private String url_thumbnail;
    private String address;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setState_url(String state_url) {
        this.state_url = state_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl_thumbnail(String url_thumbnail) {
        this.url_thumbnail = url_thumbnail;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
