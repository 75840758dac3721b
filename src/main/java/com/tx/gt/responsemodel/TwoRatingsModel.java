package com.tx.gt.responsemodel;

/**
 * 二级专业分类
 */
public class TwoRatingsModel {

    public static class TwoBean {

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
