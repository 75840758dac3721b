/*
 * Paged order-list query by uid, type, state and location. Latitude and longitude are held as
 * Strings, not numbers. page and page_num are ints that stay 0 unless set, while the strings stay
 * null.
 */
package com.tx.gt.requestmodel;

public class RequestAllOrderListModel {

    private String uid;
    private String type;
    private String latitude;
    private String longitude;
    private String state;
    private int page;
    private int page_num;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }
}
