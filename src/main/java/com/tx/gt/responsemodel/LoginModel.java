/*
 * Exposes only data.token; other keys in the response, code included, have no field in this class.
 */
package com.tx.gt.responsemodel;

/**
 * 登录测试接口的返回
 */
public class LoginModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
