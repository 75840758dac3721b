/*
 * Maps data as a list of OrderBean entries whose eight fields are all Strings, distance and
 * repair_createtime included, so any numeric or date handling is left to callers.
 */
package com.tx.gt.responsemodel;

import java.util.List;

/**
 * 附近待接订单 order/order_list_sf
 */
public class OrderListModel {

    private List<OrderBean> data;

    public List<OrderBean> getData() {
        return data;
    }

    /**
     * The field names carry a repair_ prefix that AllOrderListModel.OrderBean lacks, so neither
     * bean can be filled from the other's JSON; missing keys leave fields null.
     */
    public static class OrderBean {

        private String repair_id;
        private String uid;
        private String repair_title;
        private String repair_type;
        private String repair_major_name;
        private String repair_createtime;
        private String repair_address;
        private String distance;

        public String getRepair_id() {
            return repair_id;
        }

        public String getUid() {
            return uid;
        }

        public String getRepair_title() {
            return repair_title;
        }

        public String getRepair_type() {
            return repair_type;
        }

        public String getRepair_major_name() {
            return repair_major_name;
        }

        public String getRepair_createtime() {
            return repair_createtime;
        }

        public String getRepair_address() {
            return repair_address;
        }

        public String getDistance() {
            return distance;
        }
    }
}
