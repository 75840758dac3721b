/*
 * Shop authentication request with nineteen String fields: the shop_ fields, the ps_ fields, the
 * url_ fields, coordinates, uid and type. It has setters only, so every field stays null until
 * set, and the class never reads them back or checks one against another.
 */
package com.tx.gt.requestmodel;

public class RequestShopAuthModel {

    private String shop_title;
    private String shop_name;
    private String shop_con;
    private String shop_fr;
    private String shop_fr_sfz;
    private String shop_phone;
    private String shop_address;
    /**
     * ps_juli and ps_fangshi are Strings too, so any number in ps_juli is held as text.
     */
    private String ps_juli;
    private String ps_fangshi;
    /**
     * The url_ fields are plain Strings. url_sfz_sc sits apart at the end of the list but is set
     * the same way as the rest.
     */
    private String url_mtz;
    private String url_zz;
    private String shop_gg;
    private String url_sfz_z;
    private String url_sfz_f;
    /**
     * Longitude is declared before latitude here; both are Strings with no parsing.
     */
    private String longitude;
    private String latitude;
    private String uid;
    private String type;
    private String url_sfz_sc;

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setShop_con(String shop_con) {
        this.shop_con = shop_con;
    }

    public void setShop_fr(String shop_fr) {
        this.shop_fr = shop_fr;
    }

    public void setShop_fr_sfz(String shop_fr_sfz) {
        this.shop_fr_sfz = shop_fr_sfz;
    }

    public void setShop_phone(String shop_phone) {
        this.shop_phone = shop_phone;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public void setPs_juli(String ps_juli) {
        this.ps_juli = ps_juli;
    }

    public void setPs_fangshi(String ps_fangshi) {
        this.ps_fangshi = ps_fangshi;
    }

    public void setUrl_mtz(String url_mtz) {
        this.url_mtz = url_mtz;
    }

    public void setUrl_zz(String url_zz) {
        this.url_zz = url_zz;
    }

    public void setShop_gg(String shop_gg) {
        this.shop_gg = shop_gg;
    }

    public void setUrl_sfz_z(String url_sfz_z) {
        this.url_sfz_z = url_sfz_z;
    }

    public void setUrl_sfz_f(String url_sfz_f) {
        this.url_sfz_f = url_sfz_f;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl_sfz_sc(String url_sfz_sc) {
        this.url_sfz_sc = url_sfz_sc;
    }
}
