/*
 * Maps a top-level comment list into MainCommendBean entries for an expandable multi-type adapter.
 * Each bean carries the server's reply preview in childList, while subItems is a separate list
 * that the adapter expands; nothing here copies one into the other, so callers fill subItems
 * through addSubItem.
 */
package com.tx.gt.responsemodel;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tx.gt.adapter.CommendAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一级评论列表 user/url_p_list（每条带前几条回复 childList 与回复总数 num_p_p）
 */
public class FCommentListModel {

    private List<MainCommendBean> data;

    public List<MainCommendBean> getData() {
        return data;
    }

    /**
     * 一级评论；在评论列表中可展开，子项为它的回复和“展开更多”行
     */
    public static class MainCommendBean implements MultiItemEntity, IExpandable<MultiItemEntity>, Serializable {

        private int id;
        private String con;
        private String nickname;
        private String url_head;
        private String time_add;
        private int num_p;//评论总数
        private int num_p_p;//回复数
        /**
         * Filled from JSON and null when the key is absent, unlike subItems.
         */
        private List<FChildListModel.ChildCommendBean> childList;
        private boolean update;
        /**
         * The expandable adapter reads and sets this through isExpanded and setExpanded as rows
         * open and close; it is false until set.
         */
        private boolean expanded;
        /**
         * Created empty with the bean, so addSubItem works at once; its element type,
         * MultiItemEntity, is not Serializable, so serializing the bean fails if any added item is
         * not Serializable.
         */
        private List<MultiItemEntity> subItems = new ArrayList<>();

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

        public int getNum_p() {
            return num_p;
        }

        public int getNum_p_p() {
            return num_p_p;
        }

        public List<FChildListModel.ChildCommendBean> getChildList() {
            return childList;
        }

        public void setUpdate(boolean update) {
            this.update = update;
        }

        public void addSubItem(MultiItemEntity subItem) {
            subItems.add(subItem);
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public List<MultiItemEntity> getSubItems() {
            return subItems;
        }

        /**
         * Level 0 marks this bean as the top of the expansion tree.
         */
        public int getLevel() {
            return 0;
        }

        @Override
        public int getItemType() {
            return CommendAdapter.MAIN_COMMEND;
        }
    }
}
