/*
 * Wraps a single detailed OrderBean in a response envelope of code, message and data. The bean
 * gathers many String fields, from names and image values through a token to a full set of repair_
 * fields, and stores the two coordinates as double, so they read as 0.0 rather than null when
 * never set. Fields are declared in several places between the accessors, but that order has no
 * effect: each field is reached only through its own getter and setter, and no method reads
 * another field or derives a value.
 */
package com.tx.gt.responsemodel;

import java.io.Serializable;

public class OrderDetailModel implements Serializable {
    private String code;
    private String msg;
    /**
     * A single object, not a list; null until setData is called.
     */
    private OrderBean data;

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

    public OrderBean getData() {
        return data;
    }

    public void setData(OrderBean data) {
        this.data = data;
    }

    /**
     * A non-static inner class: an OrderBean can only be created from an existing
     * OrderDetailModel, as outer.new OrderBean(), and it carries a reference to that model which
     * is serialized along with the bean.
     */
    public class OrderBean implements Serializable {
        private String url_name;
        private String u_nickname;
        private String s_uid;
        private String u_head;
        private String qun_m;
        private String qun_h;
        private String sid;
        private String s_nickname;
        private String s_head;
        /**
         * Stored as text; any numeric comparison needs a parse that allows for null or malformed
         * values.
         */
        private String juli;
        private String url_cover;
        private String con_name;
        private String f_nickname;
        private String j_nickname;

        public String getJ_nickname() {
            return j_nickname;
        }

        public void setJ_nickname(String j_nickname) {
            this.j_nickname = j_nickname;
        }

        public String getF_nickname() {
            return f_nickname;
        }

        public void setF_nickname(String f_nickname) {
            this.f_nickname = f_nickname;
        }

        public String getCon_name() {
            return con_name;
        }

        public void setCon_name(String con_name) {
            this.con_name = con_name;
        }

        public String getMajor_name_one() {
            return major_name_one;
        }

        public void setMajor_name_one(String major_name_one) {
            this.major_name_one = major_name_one;
        }

        /**
         * Declared after its accessors; as an instance field it is visible to them wherever it
         * sits in the class body.
         */
        private String major_name_one;

        public String getUrl_name() {
            return url_name;
        }

        public void setUrl_name(String url_name) {
            this.url_name = url_name;
        }

        public String getS_uid() {
            return s_uid;
        }

        public void setS_uid(String s_uid) {
            this.s_uid = s_uid;
        }

        public String getU_nickname() {
            return u_nickname;
        }

        public void setU_nickname(String u_nickname) {
            this.u_nickname = u_nickname;
        }

        public String getU_head() {
            return u_head;
        }

        public void setU_head(String u_head) {
            this.u_head = u_head;
        }

        public String getQun_m() {
            return qun_m;
        }

        public void setQun_m(String qun_m) {
            this.qun_m = qun_m;
        }

        public String getQun_h() {
            return qun_h;
        }

        public void setQun_h(String qun_h) {
            this.qun_h = qun_h;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getS_nickname() {
            return s_nickname;
        }

        public void setS_nickname(String s_nickname) {
            this.s_nickname = s_nickname;
        }

        public String getS_head() {
            return s_head;
        }

        public void setS_head(String s_head) {
            this.s_head = s_head;
        }

        public String getUrl_cover() {
            return url_cover;
        }

        public void setUrl_cover(String url_cover) {
            this.url_cover = url_cover;
        }

        public String getJuli() {
            return juli;
        }

        public void setJuli(String juli) {
            this.juli = juli;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * Holds whatever text is set, with no expiry or format check; like every other field, it
         * goes through Java serialization with the bean.
         */
        private String token;
        private String repair_id;
        private String repair_title;
        private String repair_major_id;
        private String repair_date;
        private String repair_describe;
        private String repair_detailed;
        private String repair_type;
        /**
         * Unlike the String coordinates in the other response beans, these two are doubles, so a
         * value that was never set reads as 0.0 and looks the same as a real zero coordinate.
         */
        private double repair_longitude;
        private double repair_latitude;
        private String repair_address;
        private String repair_city;
        private String repair_province;
        private String repair_region;
        private String repair_user_id;
        /**
         * repair_state, like repair_type, is text with no set of allowed values enforced here.
         */
        private String repair_state;
        private String repair_createtime;
        private String repair_updatetime;
        private String repair_receiver_id;
        private String repair_major_name;
        private String repair_switch_time;
        /**
         * A String, so leading zeros or non-digit characters are kept exactly as given.
         */
        private String repair_number;

        /**
         * type and type_con are separate fields; setting one never changes the other.
         */
        private String type;
        private String type_con;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType_con() {
            return type_con;
        }

        public void setType_con(String type_con) {
            this.type_con = type_con;
        }

        public String getRepair_id() {
            return repair_id;
        }

        public void setRepair_id(String repair_id) {
            this.repair_id = repair_id;
        }

        public String getRepair_title() {
            return repair_title;
        }

        public void setRepair_title(String repair_title) {
            this.repair_title = repair_title;
        }

        public String getRepair_major_id() {
            return repair_major_id;
        }

        public void setRepair_major_id(String repair_major_id) {
            this.repair_major_id = repair_major_id;
        }

        public String getRepair_date() {
            return repair_date;
        }

        public void setRepair_date(String repair_date) {
            this.repair_date = repair_date;
        }

        public String getRepair_describe() {
            return repair_describe;
        }

        public void setRepair_describe(String repair_describe) {
            this.repair_describe = repair_describe;
        }

        public String getRepair_detailed() {
            return repair_detailed;
        }

        public void setRepair_detailed(String repair_detailed) {
            this.repair_detailed = repair_detailed;
        }

        public String getRepair_type() {
            return repair_type;
        }

        public void setRepair_type(String repair_type) {
            this.repair_type = repair_type;
        }

        public double getRepair_longitude() {
            return repair_longitude;
        }

        public void setRepair_longitude(double repair_longitude) {
            this.repair_longitude = repair_longitude;
        }

        public double getRepair_latitude() {
            return repair_latitude;
        }

        public void setRepair_latitude(double repair_latitude) {
            this.repair_latitude = repair_latitude;
        }

        public String getRepair_address() {
            return repair_address;
        }

        public void setRepair_address(String repair_address) {
            this.repair_address = repair_address;
        }

        public String getRepair_city() {
            return repair_city;
        }

        public void setRepair_city(String repair_city) {
            this.repair_city = repair_city;
        }

        public String getRepair_province() {
            return repair_province;
        }

        public void setRepair_province(String repair_province) {
            this.repair_province = repair_province;
        }

        public String getRepair_region() {
            return repair_region;
        }

        public void setRepair_region(String repair_region) {
            this.repair_region = repair_region;
        }

        public String getRepair_user_id() {
            return repair_user_id;
        }

        public void setRepair_user_id(String repair_user_id) {
            this.repair_user_id = repair_user_id;
        }

        public String getRepair_state() {
            return repair_state;
        }

        public void setRepair_state(String repair_state) {
            this.repair_state = repair_state;
        }

        /**
         * Both timestamps are kept as raw text; a caller that needs to order them must parse them
         * first.
         */
        public String getRepair_createtime() {
            return repair_createtime;
        }

        public void setRepair_createtime(String repair_createtime) {
            this.repair_createtime = repair_createtime;
        }

        public String getRepair_updatetime() {
            return repair_updatetime;
        }

        public void setRepair_updatetime(String repair_updatetime) {
            this.repair_updatetime = repair_updatetime;
        }

        /**
         * repair_receiver_id is stored apart from repair_user_id, s_uid and sid, and no method
         * here keeps these values consistent with one another.
         */
        public String getRepair_receiver_id() {
            return repair_receiver_id;
        }

        public void setRepair_receiver_id(String repair_receiver_id) {
            this.repair_receiver_id = repair_receiver_id;
        }

        public String getRepair_major_name() {
            return repair_major_name;
        }

        public void setRepair_major_name(String repair_major_name) {
            this.repair_major_name = repair_major_name;
        }

        public String getRepair_switch_time() {
            return repair_switch_time;
        }

        public void setRepair_switch_time(String repair_switch_time) {
            this.repair_switch_time = repair_switch_time;
        }

        public String getRepair_number() {
            return repair_number;
        }

        public void setRepair_number(String repair_number) {
            this.repair_number = repair_number;
        }
    }
}
