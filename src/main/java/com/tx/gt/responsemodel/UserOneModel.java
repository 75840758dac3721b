/*
 * Maps one DataBean of sixteen String fields, each read through a getter only; it does not extend
 * BaseModel, so code and msg have no fields here.
 */
package com.tx.gt.responsemodel;

/**
 * 个人中心 user/user_one
 */
public class UserOneModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String nickname;
        private String url_head;
        private String xid;
        /**
         * user_lv also appears in UserLevelModel.DataBean under the same key.
         */
        private String user_lv;
        /**
         * money_pay, money_fen and money are Strings, so parse them before any arithmetic.
         */
        private String money_pay;
        private String money_fen;
        private String money;
        private String fid;
        /**
         * pay_pwd and state_dj share their keys with ResponseWXUserInfo.DataBean; openid,
         * access_token and refresh_token share theirs with WxModel.DataBean.
         */
        private String pay_pwd;
        private String openid;
        private String state_sf;
        private String state_dj;
        private String access_token;
        private String refresh_token;
        private String phone;
        /**
         * user_real uses the same key as ResponseUserInfo.DataBean, while phone differs from that
         * bean's user_phone key.
         */
        private String user_real;

        public String getNickname() {
            return nickname;
        }

        public String getUrl_head() {
            return url_head;
        }

        public String getXid() {
            return xid;
        }

        public String getUser_lv() {
            return user_lv;
        }

        public String getMoney_pay() {
            return money_pay;
        }

        public String getMoney_fen() {
            return money_fen;
        }

        public String getMoney() {
            return money;
        }

        public String getFid() {
            return fid;
        }

        public String getPay_pwd() {
            return pay_pwd;
        }

        public String getOpenid() {
            return openid;
        }

        public String getState_sf() {
            return state_sf;
        }

        public String getState_dj() {
            return state_dj;
        }

        public String getAccess_token() {
            return access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public String getPhone() {
            return phone;
        }

        public String getUser_real() {
            return user_real;
        }
    }
}
