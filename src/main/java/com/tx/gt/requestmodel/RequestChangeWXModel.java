/*
 * Like the token request but with an openid added: uid, access_token, openid and refresh_token,
 * all Strings, each null until its setter runs.
 */
package com.tx.gt.requestmodel;

public class RequestChangeWXModel {

    private String uid;
    private String access_token;
    private String openid;
    private String refresh_token;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
