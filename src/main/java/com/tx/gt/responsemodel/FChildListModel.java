/*
 * Maps a reply-list response into ChildCommendBean entries that a multi-type list adapter can
 * render directly. Each entry reports CommendAdapter.CHILD_COMMEND as its item type, which the
 * adapter uses to tell replies apart from top-level comments returning MAIN_COMMEND.
 */
package com.tx.gt.responsemodel;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tx.gt.adapter.CommendAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * 二级评论（回复）列表 user/url_p_list
 */
public class FChildListModel {

    private List<ChildCommendBean> data;

    public List<ChildCommendBean> getData() {
        return data;
    }

    /**
     * Serializable holds because every field is an int or a String; the setters let an entry be
     * built or edited in code, not only by deserialization.
     */
    public static class ChildCommendBean implements MultiItemEntity, Serializable {

        private int id;
        private String con;
        private String nickname;
        private String nickname_p;
        private String url_head;
        private String time_add;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCon() {
            return con;
        }

        public void setCon(String con) {
            this.con = con;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNickname_p() {
            return nickname_p;
        }

        public void setNickname_p(String nickname_p) {
            this.nickname_p = nickname_p;
        }

        public String getUrl_head() {
            return url_head;
        }

        public void setUrl_head(String url_head) {
            this.url_head = url_head;
        }

        public String getTime_add() {
            return time_add;
        }

        public void setTime_add(String time_add) {
            this.time_add = time_add;
        }

        /**
         * Returns a constant, so every reply shares one view type whatever its data.
         */
        @Override
        public int getItemType() {
            return CommendAdapter.CHILD_COMMEND;
        }
    }
}
