/*
 * Request with phone, pay_pwd and code, all Strings, each null until its setter is called.
 */
package com.tx.gt.requestmodel;

public class RequestPayModel {

    private String phone;
    private String pay_pwd;
    private String code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPay_pwd(String pay_pwd) {
        this.pay_pwd = pay_pwd;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
