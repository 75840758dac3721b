/*
 * Holds a response envelope with a code string, a message string and a list of map entries, plus a
 * separate nested record type for shop fields. Every member is a plain field with a getter and a
 * setter, with no validation, conversion or derived value. A caller fills an instance through the
 * setters, or by anything else that writes the fields, and reads the values back through the
 * getters in any order. All three types implement Serializable and hold only Strings and a List,
 * so an instance can pass through Java serialization when the list it holds is itself
 * serializable.
 */
package com.tx.gt.responsemodel;

import java.io.Serializable;
import java.util.List;

public class MapLoginModel implements Serializable {
    /**
     * Kept as a String, so any status check must compare text rather than numbers; it stays null
     * until set.
     */
    private String code;
    private String msg;
    /**
     * Null until setData is called; getData hands back the same list object it was given, so
     * changes made through either reference are seen by both.
     */
    private List<MapDataLoginModel> data;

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

    public List<MapDataLoginModel> getData() {
        return data;
    }

    public void setData(List<MapDataLoginModel> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an enclosing MapLoginModel; each instance is one
     * element of the data list.
     */
    public static class MapDataLoginModel implements Serializable {

        private String map_user_id;
        /**
         * Both coordinates are stored as text; a caller that needs numbers must parse them and
         * handle null or malformed values itself.
         */
        private String longitude;
        private String latitude;
        private String map_type;
        private String map_city;
        private String map_headimg;

        public String getMap_user_id() {
            return map_user_id;
        }

        public void setMap_user_id(String map_user_id) {
            this.map_user_id = map_user_id;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getMap_type() {
            return map_type;
        }

        public void setMap_type(String map_type) {
            this.map_type = map_type;
        }

        public String getMap_city() {
            return map_city;
        }

        public void setMap_city(String map_city) {
            this.map_city = map_city;
        }

        public String getMap_headimg() {
            return map_headimg;
        }

        public void setMap_headimg(String map_headimg) {
            this.map_headimg = map_headimg;
        }
    }

    /**
     * Static nested, holding twelve String fields that all start out null; it has no field in
     * common with MapDataLoginModel and no reference to the envelope.
     */
    public static class ShopMapData implements Serializable {
        private String shop_user_id;
        private String shop_id;
        private String shop_name;
        private String shop_headimg;
        private String shop_nickname;
        private String shop_license;
        private String shop_idcard1;
        private String shop_idcard2;
        private String shop_idcard;
        private String shop_idname;
        private String shop_phone;
        /**
         * Stored as raw text; no set of allowed values is enforced here.
         */
        private String shop_state;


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

        public String getShop_license() {
            return shop_license;
        }

        public void setShop_license(String shop_license) {
            this.shop_license = shop_license;
        }

        public String getShop_idcard1() {
            return shop_idcard1;
        }

        public void setShop_idcard1(String shop_idcard1) {
            this.shop_idcard1 = shop_idcard1;
        }

        public String getShop_idcard2() {
            return shop_idcard2;
        }

        public void setShop_idcard2(String shop_idcard2) {
            this.shop_idcard2 = shop_idcard2;
        }

        public String getShop_idcard() {
            return shop_idcard;
        }

        public void setShop_idcard(String shop_idcard) {
            this.shop_idcard = shop_idcard;
        }

        public String getShop_idname() {
            return shop_idname;
        }

        public void setShop_idname(String shop_idname) {
            this.shop_idname = shop_idname;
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

        /**
         * shop_user_id is declared first but its accessors come last; the order of fields and
         * accessors has no effect on behaviour.
         */
        public String getShop_user_id() {
            return shop_user_id;
        }

        public void setShop_user_id(String shop_user_id) {
            this.shop_user_id = shop_user_id;
        }
    }


}
