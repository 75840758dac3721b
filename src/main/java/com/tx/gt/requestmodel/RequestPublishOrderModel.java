/*
 * Holds the eleven fields of a new repair order: the user, a title, the major as both id and name,
 * the describe and detailed texts, type, switch time, address and its coordinates. All are Strings
 * with setters only, so each stays null until set and the class never reads them back.
 */
package com.tx.gt.requestmodel;

/**
 * 发布维修订单（order/order_add），字段同订单记录 OrderDetailModel.OrderBean
 */
public class RequestPublishOrderModel {

    private String uid;
    private String repair_title;
    /**
     * The major appears twice, as an id and as a name; the class does not check that the two
     * agree.
     */
    private String repair_major_id;
    private String repair_major_name;
    private String repair_describe;
    private String repair_detailed;
    private String repair_type;
    private String repair_switch_time;
    /**
     * The address text and the coordinates below are set separately, so nothing here keeps them
     * consistent.
     */
    private String repair_address;
    /**
     * Coordinates are Strings; the class does no parsing or range check on them.
     */
    private String repair_latitude;
    private String repair_longitude;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRepair_title(String repair_title) {
        this.repair_title = repair_title;
    }

    public void setRepair_major_id(String repair_major_id) {
        this.repair_major_id = repair_major_id;
    }

    public void setRepair_major_name(String repair_major_name) {
        this.repair_major_name = repair_major_name;
    }

    public void setRepair_describe(String repair_describe) {
        this.repair_describe = repair_describe;
    }

    public void setRepair_detailed(String repair_detailed) {
        this.repair_detailed = repair_detailed;
    }

    public void setRepair_type(String repair_type) {
        this.repair_type = repair_type;
    }

    public void setRepair_switch_time(String repair_switch_time) {
        this.repair_switch_time = repair_switch_time;
    }

    public void setRepair_address(String repair_address) {
        this.repair_address = repair_address;
    }

    public void setRepair_latitude(String repair_latitude) {
        this.repair_latitude = repair_latitude;
    }

    public void setRepair_longitude(String repair_longitude) {
        this.repair_longitude = repair_longitude;
    }
}
