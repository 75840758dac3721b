/*
 * Order rating request with oid, uid and three scores, num_zl, num_td and num_sp. The scores are
 * Strings, so no range is enforced here.
 */
package com.tx.gt.requestmodel;

public class RequestOrderEvaluateModel {

    private String oid;
    private String uid;
    private String num_zl;
    private String num_td;
    private String num_sp;

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNum_zl(String num_zl) {
        this.num_zl = num_zl;
    }

    public void setNum_td(String num_td) {
        this.num_td = num_td;
    }

    public void setNum_sp(String num_sp) {
        this.num_sp = num_sp;
    }
}
