/*
 * Maps one DataBean of three String fields; it does not extend BaseModel, so the response's code
 * and msg have no fields here.
 */
package com.tx.gt.responsemodel;

/**
 * 封号详情（code 10000）
 */
public class ResponseFh {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String user_user;
        private String time_user;
        private String user_user_con;

        public String getUser_user() {
            return user_user;
        }

        public String getTime_user() {
            return time_user;
        }

        public String getUser_user_con() {
            return user_user_con;
        }
    }
}
