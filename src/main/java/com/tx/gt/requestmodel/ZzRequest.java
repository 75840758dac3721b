/*
 * Request with money, con, uid_s, uid_f, an int type and pay_pwd. Money is a String, so it is not
 * parsed here. type holds 0 until set, while the others hold null.
 */
package com.tx.gt.requestmodel;

public class ZzRequest {

    private String money;
    private String con;
    private String uid_s;
    private String uid_f;
    private int type;
    private String pay_pwd;

    public void setMoney(String money) {
        this.money = money;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public void setUid_s(String uid_s) {
        this.uid_s = uid_s;
    }

    public void setUid_f(String uid_f) {
        this.uid_f = uid_f;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPay_pwd(String pay_pwd) {
        this.pay_pwd = pay_pwd;
    }
}
