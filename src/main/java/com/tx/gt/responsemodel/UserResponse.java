/*
 * Maps a list of DateBean users; the bean repeats the first four keys of FansResponse.DateBean but
 * names its int flag user_g_type instead of type.
 */
package com.tx.gt.responsemodel;

import java.util.List;

/**
 * 搜索到的师傅/用户 index/select_index
 */
public class UserResponse {

    private List<DateBean> data;

    public List<DateBean> getData() {
        return data;
    }

    public static class DateBean {

        private String uid;
        private String nickname;
        private String url_head;
        private String xid;
        private int user_g_type;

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

        public int getUser_g_type() {
            return user_g_type;
        }

        /**
         * The only setter, so callers can update the flag on a listed user in place; it is 0 when
         * the key is absent.
         */
        public void setUser_g_type(int user_g_type) {
            this.user_g_type = user_g_type;
        }
    }
}
