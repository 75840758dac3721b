/*
 * Registration request joining a phone and a code with openid, nickname, headimg and sex, all
 * Strings. Each stays null until its setter runs, and sex is text, not a number.
 */
package com.tx.gt.requestmodel;

public class RequestWXRegModel {

    private String phone;
    private String code;
    private String openid;
    private String nickname;
    private String headimg;
    private String sex;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
