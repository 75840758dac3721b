/*
 * Request with uid, money and pay_pwd, all Strings; money is text and is not checked here.
 */
package com.tx.gt.requestmodel;

public class RequestUserBalance {

    private String uid;
    private String money;
    private String pay_pwd;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPay_pwd(String pay_pwd) {
        this.pay_pwd = pay_pwd;
    }
}
