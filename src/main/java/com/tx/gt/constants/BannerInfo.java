/*
 * Immutable holder of one image URL, read by BannerListAdapter.
 */
package com.tx.gt.constants;

/**
 * 轮播/详情图片列表中的一张图片
 */
public class BannerInfo {
    private final String url;

    public BannerInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
