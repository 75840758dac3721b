/*
 * Holds one comment entry read from a JSON response; the outer class has no members of its own and
 * only wraps CommentBean.
 */
package com.tx.gt.responsemodel;

/**
 * 评论弹窗的一条评论
 */
public class AllCommentListModel {

    /**
     * All four fields are Strings with getters only, so nothing here assigns them and any missing
     * key stays null.
     */
    public static class CommentBean {

        private String con;
        private String nickname;
        private String time_add;
        private String url_head;

        public String getCon() {
            return con;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTime_add() {
            return time_add;
        }

        public String getUrl_head() {
            return url_head;
        }
    }
}
