/*
 * Holds one DataInfo; isSign is its only int field and is 0 when absent, while the four String
 * fields are null.
 */
package com.tx.gt.responsemodel;

/**
 * 签到信息 user/getSign
 */
public class SignInfoModel {

    private DataInfo data;

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo {

        /**
         * day, num_points and num_order are Strings, so they need parsing before any arithmetic.
         */
        private String day;
        private String num_points;
        private int isSign;
        private String sign_share;
        private String num_order;

        public String getDay() {
            return day;
        }

        public String getNum_points() {
            return num_points;
        }

        public int getIsSign() {
            return isSign;
        }

        public String getSign_share() {
            return sign_share;
        }

        public String getNum_order() {
            return num_order;
        }
    }
}
