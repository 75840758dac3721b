/*
 * Shop-list query by latitude and longitude as Strings, plus an int page that holds 0 unless set.
 */
package com.tx.gt.requestmodel;

public class RequestShopListModel {

    private String latitude;
    private String longitude;
    private int page;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
