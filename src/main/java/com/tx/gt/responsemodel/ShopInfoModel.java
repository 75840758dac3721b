/*
 * Holds a reply made of a code, a msg and a ShopInfo payload of seventeen string fields, each
 * reached only through a plain getter and setter. Both the outer class and the nested ShopInfo
 * implement Serializable, so a whole reply can be put into an Intent or Bundle as a Serializable
 * extra. No method validates or converts anything, so any field that is never set stays null.
 */
package com.tx.gt.responsemodel;

import java.io.Serializable;

/**
 * @Description: 商铺信息
 */
public class ShopInfoModel implements Serializable {

    /**
     * code and msg are Strings, so a status check compares text, for example with equals, and
     * never compares numbers.
     */
    private String code;
    private String msg;
    /**
     * Must hold a Serializable type for the outer object to serialize. ShopInfo meets this; a
     * non-Serializable payload class here would make serialization fail with
     * NotSerializableException.
     */
    private ShopInfo data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ShopInfo getData() {
        return data;
    }

    public void setData(ShopInfo data) {
        this.data = data;
    }

    /**
     * Static, so it can be created and deserialized without an enclosing ShopInfoModel. No
     * serialVersionUID is declared, so the serial id is computed from the class shape. Adding,
     * removing or retyping any field therefore makes instances serialized earlier unreadable.
     */
    public static class ShopInfo implements Serializable {

        /**
         * Every field is a String and is stored exactly as received. Any numeric or state value
         * arrives as text, so the caller must parse it or compare it as a string.
         */
        private String shop_id;
        private String shop_name;
        private String shop_nickname;
        private String shop_phone;
        private String shop_state;
        private String shop_user_id;
        private String shop_introduce;
        private String shop_kilometre;
        private String shop_delivery;
        private String shop_fr_sfz;
        private String shop_fr;
        private String shop_headimg;
        private String url_sfz_z;
        private String url_sfz_f;
        private String url_zz;
        private String shop_gg;

        /**
         * url_mtz is declared apart from the other fields but behaves the same way: it is a plain
         * String with no default, so it stays null until setUrl_mtz is called.
         */
        private String url_mtz;

        public String getUrl_mtz() {
            return url_mtz;
        }

        public void setUrl_mtz(String url_mtz) {
            this.url_mtz = url_mtz;
        }

        public String getShop_gg() {
            return shop_gg;
        }

        public void setShop_gg(String shop_gg) {
            this.shop_gg = shop_gg;
        }

        public String getUrl_zz() {
            return url_zz;
        }

        public void setUrl_zz(String url_zz) {
            this.url_zz = url_zz;
        }

        public String getUrl_sfz_z() {
            return url_sfz_z;
        }

        public void setUrl_sfz_z(String url_sfz_z) {
            this.url_sfz_z = url_sfz_z;
        }

        public String getUrl_sfz_f() {
            return url_sfz_f;
        }

        public void setUrl_sfz_f(String url_sfz_f) {
            this.url_sfz_f = url_sfz_f;
        }

        public String getShop_fr_sfz() {
            return shop_fr_sfz;
        }

        public void setShop_fr_sfz(String shop_fr_sfz) {
            this.shop_fr_sfz = shop_fr_sfz;
        }

        public String getShop_fr() {
            return shop_fr;
        }

        public void setShop_fr(String shop_fr) {
            this.shop_fr = shop_fr;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getShop_headimg() {
            return shop_headimg;
        }

        public void setShop_headimg(String shop_headimg) {
            this.shop_headimg = shop_headimg;
        }

        public String getShop_nickname() {
            return shop_nickname;
        }

        public void setShop_nickname(String shop_nickname) {
            this.shop_nickname = shop_nickname;
        }

        public String getShop_phone() {
            return shop_phone;
        }

        public void setShop_phone(String shop_phone) {
            this.shop_phone = shop_phone;
        }

        public String getShop_state() {
            return shop_state;
        }

        public void setShop_state(String shop_state) {
            this.shop_state = shop_state;
        }

        public String getShop_user_id() {
            return shop_user_id;
        }

        public void setShop_user_id(String shop_user_id) {
            this.shop_user_id = shop_user_id;
        }

        public String getShop_introduce() {
            return shop_introduce;
        }

        public void setShop_introduce(String shop_introduce) {
            this.shop_introduce = shop_introduce;
        }

        public String getShop_kilometre() {
            return shop_kilometre;
        }

        public void setShop_kilometre(String shop_kilometre) {
            this.shop_kilometre = shop_kilometre;
        }

        public String getShop_delivery() {
            return shop_delivery;
        }

        public void setShop_delivery(String shop_delivery) {
            this.shop_delivery = shop_delivery;
        }
    }
}
