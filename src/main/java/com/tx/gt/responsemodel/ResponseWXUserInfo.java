/*
 * Extends ResponseUserInfo.DataBean, so deserialization fills both the inherited fields and the
 * three added ones from the same JSON object.
 */
package com.tx.gt.responsemodel;

/**
 * 登录/微信注册返回的用户资料 login/login_phone, login/reg_wx：user/user_info 的字段加支付密码、店铺状态、欢迎语
 */
public class ResponseWXUserInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * An instance can be used wherever ResponseUserInfo.DataBean is expected.
     */
    public static class DataBean extends ResponseUserInfo.DataBean {

        private String pay_pwd;
        private String state_dj;
        private String pt_welcome;

        public String getPay_pwd() {
            return pay_pwd;
        }

        public String getState_dj() {
            return state_dj;
        }

        public String getPt_welcome() {
            return pt_welcome;
        }
    }
}
