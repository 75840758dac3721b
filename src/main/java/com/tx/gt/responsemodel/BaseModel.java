package com.tx.gt.responsemodel;

/**
 * 只读 code/msg 的返回
 */
public class BaseModel {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
