/*
 * Plain holder of eleven string fields for an auth request, each null until set. Besides the name
 * and id-card fields, it carries type_id, num_jd_jl, yb, coordinates, content and url_zs.
 */
package com.tx.gt.requestmodel;

public class RequestAuthModel {

    /**
     * Declared ahead of the other fields but handled the same way as them.
     */
    private String num_jd_jl;

    public String getNum_jd_jl() {
        return num_jd_jl;
    }

    public void setNum_jd_jl(String num_jd_jl) {
        this.num_jd_jl = num_jd_jl;
    }

    /**
     * Every field is a String, so an unset one stays null rather than defaulting to zero or empty.
     */
    private String uid;
    private String type_id;
    private String z_name;
    private String z_sfz;
    private String url_sfz;
    private String yb;
    /**
     * Coordinates are held as text, so whoever fills them chooses the number format; nothing here
     * checks that they are numeric.
     */
    private String longitude;
    private String latitude;
    private String content;
    private String url_zs;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getZ_name() {
        return z_name;
    }

    public void setZ_name(String z_name) {
        this.z_name = z_name;
    }

    public String getZ_sfz() {
        return z_sfz;
    }

    public void setZ_sfz(String z_sfz) {
        this.z_sfz = z_sfz;
    }

    public String getUrl_sfz() {
        return url_sfz;
    }

    public void setUrl_sfz(String url_sfz) {
        this.url_sfz = url_sfz;
    }

    public String getYb() {
        return yb;
    }

    public void setYb(String yb) {
        this.yb = yb;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl_zs() {
        return url_zs;
    }

    public void setUrl_zs(String url_zs) {
        this.url_zs = url_zs;
    }
}
