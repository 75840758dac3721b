/*
 * Holds five strings: uid, type_id, num_jd_jl, url_zs and content. These use the same names and
 * types as in RequestAuthModel, but this class has no name, id-card, coordinate or yb fields. Each
 * stays null until set, and the setters store whatever they are given.
 */
package com.tx.gt.requestmodel;

public class UpdateSfModel {


    private String uid;
    private String type_id;
    private String num_jd_jl;
    private String url_zs;
    private String content;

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

    public String getNum_jd_jl() {
        return num_jd_jl;
    }

    public void setNum_jd_jl(String num_jd_jl) {
        this.num_jd_jl = num_jd_jl;
    }

    public String getUrl_zs() {
        return url_zs;
    }

    public void setUrl_zs(String url_zs) {
        this.url_zs = url_zs;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
