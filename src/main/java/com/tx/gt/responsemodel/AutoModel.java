/*
 * Reads a response whose data is a plain list of strings, with code kept as an unparsed String
 * beside it.
 */
package com.tx.gt.responsemodel;

import java.util.List;

/**
 * 专长名称列表 index/set_znch
 */
public class AutoModel {

    private String code;
    private List<String> data;

    public String getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}
