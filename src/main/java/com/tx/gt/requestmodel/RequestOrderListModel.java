/*
 * Order-list query by longitude and latitude as Strings, plus an int page that holds 0 unless set.
 */
package com.tx.gt.requestmodel;

public class RequestOrderListModel {

    private String longitude;
    private String latitude;
    private int page;

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
