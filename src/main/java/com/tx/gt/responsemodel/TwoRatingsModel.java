/*
 * Mirrors OneRatingsModel with a list typed as TwoBean, so both levels share one set of accessors
 * and the selected flag.
 */
package com.tx.gt.responsemodel;

import java.util.List;

/**
 * 二级专业分类
 */
public class TwoRatingsModel extends BaseModel {

    private List<TwoBean> data;

    public List<TwoBean> getData() {
        return data;
    }

    /** 字段同一级分类 */
    public static class TwoBean extends OneRatingsModel.OneBean {
    }
}
