/*
 * Request holding one phone number string, null until setPhone.
 */
package com.tx.gt.requestmodel;

public class RequestCodeModel {

    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
