/*
 * Adds a top-level num String to the code and msg inherited from BaseModel.
 */
package com.tx.gt.responsemodel;

/**
 * 下级人数 user/user_xj（顶层 num）
 */
public class CustomModel1 extends BaseModel {

    private String num;

    public String getNum() {
        return num;
    }
}
