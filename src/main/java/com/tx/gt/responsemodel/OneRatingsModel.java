package com.tx.gt.responsemodel;

/**
 * 一级专业分类
 */
public class OneRatingsModel {

    public static class OneBean {

        private String major_name;
        private boolean selected;

        public String getMajor_name() {
            return major_name;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
