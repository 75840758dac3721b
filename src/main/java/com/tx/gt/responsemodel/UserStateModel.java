/*
 * Holds a user-state reply of code, msg and a UserSModel payload, whose three string fields
 * state_sf, state_renzheng and state_shop are set and read only through plain accessors.
 */
package com.tx.gt.responsemodel;

/**
 * @Description: 用户状态返回实体类
 */
public class UserStateModel {

    private String code;
    private String msg;
    private UserSModel data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public UserSModel getData() {
        return data;
    }

    public void setData(UserSModel data) {
        this.data = data;
    }

    /**
     * Non-static inner class that does not implement Serializable, so a UserSModel needs an
     * enclosing UserStateModel. It also cannot be passed as a Serializable extra, unlike
     * ShopInfoModel.
     */
    public class UserSModel {

        private String state_sf;
        private String state_renzheng;

        private String state_shop;

        public String getState_renzheng() {
            return state_renzheng;
        }

        public void setState_renzheng(String state_renzheng) {
            this.state_renzheng = state_renzheng;
        }

        public String getState_sf() {
            return state_sf;
        }

        public void setState_sf(String state_sf) {
            this.state_sf = state_sf;
        }

        public String getState_shop() {
            return state_shop;
        }

        public void setState_shop(String state_shop) {
            this.state_shop = state_shop;
        }
    }
}
