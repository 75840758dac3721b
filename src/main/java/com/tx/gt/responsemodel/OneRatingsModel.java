/*
 * Maps a list of OneBean entries on top of the code and msg inherited from BaseModel.
 */
package com.tx.gt.responsemodel;

import java.util.List;

/**
 * 一级专业分类
 */
public class OneRatingsModel extends BaseModel {

    private List<OneBean> data;

    public List<OneBean> getData() {
        return data;
    }

    /**
     * selected has a setter and is false by default, so callers can mark entries in place; TwoBean
     * inherits all three fields and their accessors.
     */
    public static class OneBean {

        private String id;
        private String major_name;
        private boolean selected;

        public String getId() {
            return id;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getMajor_name() {
            return major_name;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
