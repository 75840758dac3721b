/*
 * Maps a list of DateBean entries, each a user with uid, nickname, url_head, xid and an int type.
 */
package com.tx.gt.responsemodel;

import java.util.List;

/**
 * 粉丝/关注列表 user/user_gz
 */
public class FansResponse {

    private List<DateBean> data;

    public List<DateBean> getData() {
        return data;
    }

    /**
     * type is the only mutable field: setType lets callers change it in place without refetching
     * the list, while the other fields come only from JSON; type is 0 when the key is absent.
     */
    public static class DateBean {

        private String uid;
        private String nickname;
        private String url_head;
        private String xid;
        private int type;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUrl_head() {
            return url_head;
        }

        public String getXid() {
            return xid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
