/*
 * Holds one chosen place: title, address, detail_address, city, province, coordinates as Strings,
 * and cityphonecode. city, province and cityphonecode have setters but no getters, so code using
 * the class can write them but cannot read them back through it; the other five fields have both.
 */
package com.tx.gt.responsemodel;

/**
 * 选定的地址（EventBus 事件）
 */
public class AddressModel {

    private String title;
    private String address;
    private String detail_address;
    private String city;
    private String province;
    /**
     * Coordinates stay Strings, so a reader must parse them before doing any math.
     */
    private String latitude;
    private String longitude;
    private String cityphonecode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public void setDetail_address(String detail_address) {
        this.detail_address = detail_address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setCityphonecode(String cityphonecode) {
        this.cityphonecode = cityphonecode;
    }
}
