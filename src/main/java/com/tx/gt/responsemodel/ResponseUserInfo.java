/*
 * Maps a user profile response into one DataBean of String fields, each read through a getter
 * only. ResponseWXUserInfo.DataBean extends this bean, so every field and getter here is also part
 * of that model, and renaming or removing one changes both. Each field name must match its JSON
 * key, and a missing key leaves its field null because nothing else assigns it.
 */
package com.tx.gt.responsemodel;

/**
 * 用户资料 user/user_info
 */
public class ResponseUserInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Must stay a non-final static class with an accessible no-argument constructor, because
     * ResponseWXUserInfo.DataBean subclasses it. Every field is a String, ids and times included,
     * so any numeric use needs parsing first.
     */
    public static class DataBean {

        /**
         * user_id and the other id keys are text, so compare them with equals rather than ==.
         */
        private String user_id;
        private String user_phone;
        private String user_token;
        private String user_openid;
        private String user_name;
        private String user_nickname;
        /**
         * Province, city and region each also appear with an _id suffix below; the plain and _id
         * forms are separate keys, each null on its own when absent.
         */
        private String user_province;
        private String user_city;
        /**
         * user_idcard, user_idcard1 and user_idcard2 are three distinct keys, each null if absent.
         */
        private String user_idcard;
        private String user_province_id;
        private String user_city_id;
        private String user_region_id;
        private String user_headimg;
        private String user_createtime;
        private String user_logintime;
        private String user_address;
        private String user_number;
        private String user_birthday;
        private String user_type;
        private String user_region;
        private String user_state;
        private String user_idcard1;
        private String user_idcard2;
        private String user_sex;
        private String user_worker;
        private String user_shop;
        private String user_real;
        private String user_sign;
        private String user_leve;
        /**
         * access_token and refresh_token also appear, under the same names, in
         * UserOneModel.DataBean and WxModel.DataBean.
         */
        private String access_token;
        private String refresh_token;
        /**
         * url_sfz and url_mtz are separate keys from user_idcard1 and user_idcard2; no field here
         * is derived from another.
         */
        private String url_sfz;
        private String url_mtz;
        private String shop_gg;
        private String shop_name;
        private String con;
        /**
         * num_user_g and num_g are Strings; FollowModel.DataBean carries a num_g String under the
         * same key.
         */
        private String num_user_g;
        private String num_g;
        private String num_url;
        /**
         * user_g is a String here, while UserResponse.DateBean holds a separate int user_g_type.
         */
        private String user_g;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public String getUser_token() {
            return user_token;
        }

        public String getUser_openid() {
            return user_openid;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_province() {
            return user_province;
        }

        public String getUser_city() {
            return user_city;
        }

        public String getUser_idcard() {
            return user_idcard;
        }

        public String getUser_province_id() {
            return user_province_id;
        }

        public String getUser_city_id() {
            return user_city_id;
        }

        public String getUser_region_id() {
            return user_region_id;
        }

        public String getUser_headimg() {
            return user_headimg;
        }

        public String getUser_createtime() {
            return user_createtime;
        }

        public String getUser_logintime() {
            return user_logintime;
        }

        public String getUser_address() {
            return user_address;
        }

        public String getUser_number() {
            return user_number;
        }

        public String getUser_birthday() {
            return user_birthday;
        }

        public String getUser_type() {
            return user_type;
        }

        public String getUser_region() {
            return user_region;
        }

        public String getUser_state() {
            return user_state;
        }

        public String getUser_idcard1() {
            return user_idcard1;
        }

        public String getUser_idcard2() {
            return user_idcard2;
        }

        public String getUser_sex() {
            return user_sex;
        }

        public String getUser_worker() {
            return user_worker;
        }

        public String getUser_shop() {
            return user_shop;
        }

        public String getUser_real() {
            return user_real;
        }

        public String getUser_sign() {
            return user_sign;
        }

        public String getUser_leve() {
            return user_leve;
        }

        public String getAccess_token() {
            return access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public String getUrl_sfz() {
            return url_sfz;
        }

        public String getUrl_mtz() {
            return url_mtz;
        }

        public String getShop_gg() {
            return shop_gg;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getCon() {
            return con;
        }

        public String getNum_user_g() {
            return num_user_g;
        }

        public String getNum_g() {
            return num_g;
        }

        public String getNum_url() {
            return num_url;
        }

        public String getUser_g() {
            return user_g;
        }
    }
}
