/*
 * Wraps one DataBean with url_head and nickname, the same keys the fans and user-search beans use;
 * data is null when the response omits it.
 */
package com.tx.gt.responsemodel;

/**
 * 上级（推荐人） user/user_sj
 */
public class SjModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url_head;
        private String nickname;

        public String getUrl_head() {
            return url_head;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
