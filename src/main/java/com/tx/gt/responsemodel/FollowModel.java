/*
 * Extends BaseModel for code and msg and adds a data object whose only field, num_g, is kept as a
 * String.
 */
package com.tx.gt.responsemodel;

/**
 * 关注/取关 user/user_g
 */
public class FollowModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String num_g;

        public String getNum_g() {
            return num_g;
        }
    }
}
