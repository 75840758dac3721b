/*
 * Adds a DataBean of three Strings to the code and msg from BaseModel; user_lv, num_exp and
 * num_exp_s need parsing before any arithmetic.
 */
package com.tx.gt.responsemodel;

/**
 * 等级与经验 user/user_lv
 */
public class UserLevelModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String user_lv;
        private String num_exp;
        private String num_exp_s;

        public String getUser_lv() {
            return user_lv;
        }

        public String getNum_exp() {
            return num_exp;
        }

        public String getNum_exp_s() {
            return num_exp_s;
        }
    }
}
