/*
 * Response wrapper holding code and msg strings and a list of OrderBean entries. Each OrderBean is
 * a flat record of twenty string fields describing one shop and its user. Even code and distance
 * are strings, so any check against code compares text, and any arithmetic or sorting on distance
 * needs parsing first.
 */
package com.tx.gt.responsemodel;

import java.io.Serializable;
import java.util.List;

public class AllShopListModel implements Serializable {

    private String code;
    private String msg;
    /**
     * Null until set; no empty list is created here, so callers must handle a missing list.
     */
    private List<OrderBean> data;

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

    public List<OrderBean> getData() {
        return data;
    }

    public void setData(List<OrderBean> data) {
        this.data = data;
    }

    /**
     * An inner class, not static, so each OrderBean holds a reference to an AllShopListModel and
     * can only be created through one. Because the outer class is also Serializable, serializing
     * an OrderBean writes that enclosing object too.
     */
    public class OrderBean implements Serializable {

        private String did;
        private String uid;
        /**
         * Kept separate from url_head; the two are set and read independently.
         */
        private String user_url_head;
        private String nickname;
        /**
         * A free-form string status; no set of allowed values is defined here.
         */
        private String state_sh;
        private String shop_name;
        private String shop_fr;
        private String shop_fr_sfz;
        private String shop_phone;
        private String url_head;
        private String url_zz;
        private String url_sfz_z;
        private String url_sfz_f;
        private String url_mtz;
        /**
         * ps_juli and ps_fangshi use the same names as the fields in RequestShopModel.
         */
        private String ps_juli;
        private String ps_fangshi;
        private String distance;
        private String z_name;
        private String shop_gg;

        public String getUser_url_head() {
            return user_url_head;
        }

        public void setUser_url_head(String user_url_head) {
            this.user_url_head = user_url_head;
        }

        public String getZ_name() {
            return z_name;
        }

        public void setZ_name(String z_name) {
            this.z_name = z_name;
        }

        public String getShop_gg() {
            return shop_gg;
        }

        public void setShop_gg(String shop_gg) {
            this.shop_gg = shop_gg;
        }

        public String getShop_con() {
            return shop_con;
        }

        public void setShop_con(String shop_con) {
            this.shop_con = shop_con;
        }

        /**
         * Declared after its accessors, but it is an ordinary field and is filled the same way as
         * the rest.
         */
        private String shop_con;

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getState_sh() {
            return state_sh;
        }

        public void setState_sh(String state_sh) {
            this.state_sh = state_sh;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getShop_fr() {
            return shop_fr;
        }

        public void setShop_fr(String shop_fr) {
            this.shop_fr = shop_fr;
        }

        public String getShop_fr_sfz() {
            return shop_fr_sfz;
        }

        public void setShop_fr_sfz(String shop_fr_sfz) {
            this.shop_fr_sfz = shop_fr_sfz;
        }

        public String getShop_phone() {
            return shop_phone;
        }

        public void setShop_phone(String shop_phone) {
            this.shop_phone = shop_phone;
        }

        public String getUrl_head() {
            return url_head;
        }

        public void setUrl_head(String url_head) {
            this.url_head = url_head;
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

        public String getUrl_mtz() {
            return url_mtz;
        }

        public void setUrl_mtz(String url_mtz) {
            this.url_mtz = url_mtz;
        }

        public String getPs_juli() {
            return ps_juli;
        }

        public void setPs_juli(String ps_juli) {
            this.ps_juli = ps_juli;
        }

        public String getPs_fangshi() {
            return ps_fangshi;
        }

        public void setPs_fangshi(String ps_fangshi) {
            this.ps_fangshi = ps_fangshi;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
}
