/*
 * Request with uid, major_id and num_jd_jl, all Strings, so even the num_ field is held as text.
 */
package com.tx.gt.requestmodel;

public class RequestMasterEditModel {

    private String uid;
    private String major_id;
    private String num_jd_jl;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMajor_id(String major_id) {
        this.major_id = major_id;
    }

    public void setNum_jd_jl(String num_jd_jl) {
        this.num_jd_jl = num_jd_jl;
    }
}
