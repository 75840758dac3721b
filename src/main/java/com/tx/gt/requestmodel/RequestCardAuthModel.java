/*
 * Carries four strings, uid, z_name, z_sfz and url_sfz, which match fields of the same name in
 * RequestAuthModel; each stays null until set.
 */
package com.tx.gt.requestmodel;

public class RequestCardAuthModel {

    private String uid;
    private String z_name;
    private String z_sfz;
    private String url_sfz;

    public String getUrl_sfz() {
        return url_sfz;
    }

    public void setUrl_sfz(String url_sfz) {
        this.url_sfz = url_sfz;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
