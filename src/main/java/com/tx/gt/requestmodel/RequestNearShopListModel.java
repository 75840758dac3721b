/*
 * Paged shop search near a location, with keyword, type and uid. page, page_num and type are ints
 * that hold 0 unless set; latitude, longitude, keyword and uid are Strings that hold null.
 */
package com.tx.gt.requestmodel;

public class RequestNearShopListModel {

    private String latitude;
    private String longitude;
    private int page;
    private int page_num;
    private int type;
    private String keyword;
    private String uid;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
