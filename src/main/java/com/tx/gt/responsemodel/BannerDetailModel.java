/*
 * Wraps a single DataBean under data; data is null when the response lacks it, so callers check it
 * before reading title, time_add or img.
 */
package com.tx.gt.responsemodel;

/**
 * 图文详情 index/index_gg_xw_info, index/index_gg_tgjx
 */
public class BannerDetailModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String time_add;
        private String img;

        public String getTitle() {
            return title;
        }

        public String getTime_add() {
            return time_add;
        }

        public String getImg() {
            return img;
        }
    }
}
