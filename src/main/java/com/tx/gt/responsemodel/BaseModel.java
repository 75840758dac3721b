package com.tx.gt.responsemodel;

/**
 * 返回的 code/msg；带 data 的返回模型在它上面加 data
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
