/*
 * Holds one qun_h string, which is null until its setter is called.
 */
package com.tx.gt.requestmodel;

public class JinYanModel {


    private String qun_h;

    public String getQun_h() {
        return qun_h;
    }

    public void setQun_h(String qun_h) {
        this.qun_h = qun_h;
    }
}
