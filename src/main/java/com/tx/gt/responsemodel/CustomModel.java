package com.tx.gt.responsemodel;

/**
 * 通用返回 {code, msg, data}；原始类型使用时 data 按 JSON 解析成 String/Map/List 等
 */
public class CustomModel<T> extends BaseModel {

    private T data;

    public T getData() {
        return data;
    }
}
