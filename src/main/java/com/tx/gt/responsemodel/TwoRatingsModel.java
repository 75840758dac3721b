package com.tx.gt.responsemodel;

import java.util.List;

/**
 * 二级专业分类
 */
public class TwoRatingsModel {

    private String code;
    private String msg;
    private List<TwoBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TwoBean> getData() {
        return data;
    }

    public static class TwoBean {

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
