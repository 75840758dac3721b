/*
 * Payment request for an order with oid, pay_id, money, uid, type, pay_pwd and openid, all
 * Strings. Money is held as text, so no numeric check happens here, and unset fields stay null.
 */
package com.tx.gt.requestmodel;

public class RequesPayModel {

    private String oid;
    private String pay_id;
    private String money;
    private String uid;
    private String type;
    private String pay_pwd;
    private String openid;

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPay_pwd(String pay_pwd) {
        this.pay_pwd = pay_pwd;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
