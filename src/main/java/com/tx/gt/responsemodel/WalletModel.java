/*
 * Nests the entries two levels deep: data holds a Data object whose user_t list holds the User_t
 * rows, so readers must null-check data and user_t before iterating.
 */
package com.tx.gt.responsemodel;

import java.util.List;

/**
 * 资金/积分明细 user/user_wallet
 */
public class WalletModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<User_t> user_t;

        public List<User_t> getUser_t() {
            return user_t;
        }

        /**
         * All six fields are Strings, money included; parse them before summing, and expect null
         * for any key a row lacks.
         */
        public static class User_t {

            private String type;
            private String money;
            private String con;
            private String ly;
            private String state;
            private String time_add;

            public String getType() {
                return type;
            }

            public String getMoney() {
                return money;
            }

            public String getCon() {
                return con;
            }

            public String getLy() {
                return ly;
            }

            public String getState() {
                return state;
            }

            public String getTime_add() {
                return time_add;
            }
        }
    }
}
