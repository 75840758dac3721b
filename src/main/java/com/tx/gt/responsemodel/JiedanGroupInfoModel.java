/*
 * Holds one DataBean of four String fields read only through getters; it does not extend
 * BaseModel, so code and msg from the same response have no fields here.
 */
package com.tx.gt.responsemodel;

/**
 * 接单后的群聊信息 order/order_jie
 */
public class JiedanGroupInfoModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String uid;
        private String nickname;
        private String url_head;
        private String qun_h;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUrl_head() {
            return url_head;
        }

        public String getQun_h() {
            return qun_h;
        }
    }
}
