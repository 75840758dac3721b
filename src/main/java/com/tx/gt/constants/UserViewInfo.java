/*
 * Holds one item for the image-preview library: a url fixed at construction, plus a type code and
 * a film url set later through setters. getUrl is the interface's accessor and returns the
 * constructor argument unchanged.
 */
package com.tx.gt.constants;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * 预览的一张图片或一段视频：img_or_video "2" 为图片，其他为视频（filmUrl 为视频地址，url 为封面）
 */
public class UserViewInfo implements IThumbViewInfo {
    private final String url;
    private String img_or_video;
    private String filmUrl;

    public UserViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public String getImg_or_video() {
        return img_or_video;
    }

    public void setImg_or_video(String img_or_video) {
        this.img_or_video = img_or_video;
    }

    public String getFilmUrl() {
        return filmUrl;
    }

    public void setFilmUrl(String filmUrl) {
        this.filmUrl = filmUrl;
    }
}
