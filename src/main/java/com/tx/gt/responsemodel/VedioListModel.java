/*
 * Maps a list of VideoBean entries that join comment fields (con, nickname, nickname_p, time_add,
 * url_head) with url_id, url_uid, title and url_thumbnail in one flat bean.
 */
package com.tx.gt.responsemodel;

import java.util.List;

/**
 * 我的作品收到的评论 user/url_p_list_z
 */
public class VedioListModel {

    private List<VideoBean> data;

    public List<VideoBean> getData() {
        return data;
    }

    /**
     * Every field except state_url is a String, id included, so compare ids with equals; state_url
     * is an int and is 0 when absent. With no setters, an entry changes only by reloading.
     */
    public static class VideoBean {

        private String id;
        private String url_id;
        private String url_uid;
        private String title;
        private String nickname;
        private String nickname_p;
        private String con;
        private String time_add;
        private String url_head;
        private String url_thumbnail;
        private int state_url;

        public String getId() {
            return id;
        }

        public String getUrl_id() {
            return url_id;
        }

        public String getUrl_uid() {
            return url_uid;
        }

        public String getTitle() {
            return title;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNickname_p() {
            return nickname_p;
        }

        public String getCon() {
            return con;
        }

        public String getTime_add() {
            return time_add;
        }

        public String getUrl_head() {
            return url_head;
        }

        public String getUrl_thumbnail() {
            return url_thumbnail;
        }

        public int getState_url() {
            return state_url;
        }
    }
}
