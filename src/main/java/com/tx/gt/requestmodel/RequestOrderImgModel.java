/*
 * Request linking an image URL to an order by oid, with a type string; all three start null.
 */
package com.tx.gt.requestmodel;

public class RequestOrderImgModel {

    private String url_img;
    private String oid;
    private String type;

    public void setUrl_img(String url_img) {
        this.url_img = url_img;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
