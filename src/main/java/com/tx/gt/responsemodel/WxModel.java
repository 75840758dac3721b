/*
 * Wraps openid, refresh_token and access_token in one DataBean; UserOneModel.DataBean uses the
 * same three keys, so values from either response line up by name.
 */
package com.tx.gt.responsemodel;

/**
 * 绑定微信 user/wx
 */
public class WxModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String openid;
        private String refresh_token;
        private String access_token;

        public String getOpenid() {
            return openid;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public String getAccess_token() {
            return access_token;
        }
    }
}
