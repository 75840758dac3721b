package com.tx.gt.responsemodel;

/**
 * 通用返回 {code, msg, data}；原始类型使用时 data 按 JSON 解析成 String/Map/List 等
 */
public class CustomModel<T> {

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
