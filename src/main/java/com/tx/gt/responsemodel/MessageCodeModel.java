/*
 * Keeps both code and data as top-level Strings rather than nesting data in a bean.
 */
package com.tx.gt.responsemodel;

/**
 * 验证码 login/yanzhengma，data 为验证码
 */
public class MessageCodeModel {

    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
