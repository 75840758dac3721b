/*
 * Holds token and domain in a Serializable DataBean; the outer wrapper is not Serializable, so
 * only data can be passed where a Serializable is required.
 */
package com.tx.gt.responsemodel;

import java.io.Serializable;

/**
 * 七牛上传凭证 order/qn_token
 */
public class QiNiuTokenModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String token;
        private String domain;

        public String getToken() {
            return token;
        }

        public String getDomain() {
            return domain;
        }
    }
}
