package com.tx.gt.responsemodel;

/**
 * 下级人数 user/user_xj（顶层 num）
 */
public class CustomModel1 {

    private String code;
    private String msg;
    private String num;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getNum() {
        return num;
    }
}
