/*
 * Quote request with oid, money, pay_id and s_uid, all Strings; the amount is held as text and is
 * not checked here.
 */
package com.tx.gt.requestmodel;

public class RequestBJMoneyModel {

    private String oid;
    private String money;
    private String pay_id;
    private String s_uid;

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public void setS_uid(String s_uid) {
        this.s_uid = s_uid;
    }
}
