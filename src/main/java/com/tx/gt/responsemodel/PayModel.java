/*
 * Wraps one DataBean of payment fields on top of code and msg; data is null when the response
 * omits it, so read it only after checking code.
 */
package com.tx.gt.responsemodel;

/**
 * 微信支付下单参数 order/order_pay, order/order_pay_dj
 */
public class PayModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The names mix cases (partnerId and timeStamp beside prepay_id and nonce_str), and each must
     * match its JSON key exactly, or that field stays null.
     */
    public static class DataBean {

        private String appid;
        private String partnerId;
        private String prepay_id;
        private String nonce_str;
        private String timeStamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
