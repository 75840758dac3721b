/*
 * Maps an order-list JSON response: data is a list of OrderBean, one per order, with each field
 * read through a getter only. With no setters, only deserialization fills the fields, so each
 * field name must match its JSON key exactly.
 */
package com.tx.gt.responsemodel;

import java.util.List;

/**
 * 订单列表 order/order_list
 */
public class AllOrderListModel {

    private List<OrderBean> data;

    public List<OrderBean> getData() {
        return data;
    }

    /**
     * Every field except type and um is a String, so callers must parse any numeric use first; a
     * missing key leaves a String null, type 0 and um false.
     */
    public static class OrderBean {

        private String oid;
        private String uid;
        private String sid;
        private String state;
        private String state_type;
        private String url_cover;
        private String url_xd;
        private String time_add;
        private String title;
        private int type;
        private String juli;
        private String con_name;
        private String order_type;
        private boolean um;

        public String getOid() {
            return oid;
        }

        public String getUid() {
            return uid;
        }

        public String getSid() {
            return sid;
        }

        public String getState() {
            return state;
        }

        public String getState_type() {
            return state_type;
        }

        public String getUrl_cover() {
            return url_cover;
        }

        public String getUrl_xd() {
            return url_xd;
        }

        public String getTime_add() {
            return time_add;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getJuli() {
            return juli;
        }

        public String getCon_name() {
            return con_name;
        }

        public String getOrder_type() {
            return order_type;
        }

        public boolean isUm() {
            return um;
        }
    }
}
