/*
 * Comment request with uid, url_id, the text in con, id and nickname_p. It has setters only, so
 * the class never reads these fields back, and unset ones stay null.
 */
package com.tx.gt.requestmodel;

public class RequesAddCommentModel {

    private String uid;
    private String url_id;
    private String con;
    private String id;
    private String nickname_p;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl_id(String url_id) {
        this.url_id = url_id;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname_p(String nickname_p) {
        this.nickname_p = nickname_p;
    }
}
