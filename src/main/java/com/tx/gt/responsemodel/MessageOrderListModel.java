/*
 * Describes a response that carries a code string, a message string and a list of OrderBean
 * entries. Each OrderBean mixes String fields with three typed fields, num, receivedTime and um,
 * whose starting values are 0, 0 and false until a setter changes them. All members are plain
 * getters and setters, and nothing here sorts, counts or fills in values.
 */
package com.tx.gt.responsemodel;

import java.io.Serializable;
import java.util.List;

public class MessageOrderListModel implements Serializable {

    private String code;
    private String msg;
    /**
     * getData returns this list object itself, so entries can be added or removed through it; null
     * until set.
     */
    private List<OrderBean> data;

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

    public List<OrderBean> getData() {
        return data;
    }

    public void setData(List<OrderBean> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each OrderBean must be created from an enclosing
     * MessageOrderListModel as outer.new OrderBean() and keeps a reference to it, which Java
     * serialization writes out too.
     */
    public class OrderBean implements Serializable{
        /**
         * The explicit 0 matches the default for an int field; setNum overwrites it with any
         * value, including a negative one.
         */
        private int num = 0;
        /**
         * A long with no unit enforced here; it stays 0 until setReceivedTime is called.
         */
        private long receivedTime;
        /**
         * Read through isUm, the boolean form of a getter, and false until setUm is called.
         */
        private boolean um;


        private String s_uid;

        private String uid;

        private String s_nickname;

        private String s_head;
        private String state;

        private String sid;

        private String u_nickname;

        private String title;
        private String u_head;
        private String qun_h;
        private String qun_m;
        private String oid;

        public String getJ_nickname() {
            return j_nickname;
        }

        public void setJ_nickname(String j_nickname) {
            this.j_nickname = j_nickname;
        }

        private String j_nickname;//接单用户昵称

        public String getF_nickname() {
            return f_nickname;
        }

        public void setF_nickname(String f_nickname) {
            this.f_nickname = f_nickname;
        }

        private String f_nickname;//发单用户昵称

        private String repair_user_id;//发单id

        public String getRepair_user_id() {
            return repair_user_id;
        }

        public void setRepair_user_id(String repair_user_id) {
            this.repair_user_id = repair_user_id;
        }

        /**
         * Kept as text; no format check is made on what is stored.
         */
        private String url_cover;

        public String getUrl_cover() {
            return url_cover;
        }

        public void setUrl_cover(String url_cover) {
            this.url_cover = url_cover;
        }

        public long getReceivedTime() {
            return receivedTime;
        }

        public void setReceivedTime(long receivedTime) {
            this.receivedTime = receivedTime;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getS_uid() {
            return s_uid;
        }

        public void setS_uid(String s_uid) {
            this.s_uid = s_uid;
        }

        public boolean isUm() {
            return um;
        }

        public void setUm(boolean um) {
            this.um = um;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getU_nickname() {
            return u_nickname;
        }

        public void setU_nickname(String u_nickname) {
            this.u_nickname = u_nickname;
        }

        public String getU_head() {
            return u_head;
        }

        public void setU_head(String u_head) {
            this.u_head = u_head;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getS_nickname() {
            return s_nickname;
        }

        public void setS_nickname(String s_nickname) {
            this.s_nickname = s_nickname;
        }

        public String getS_head() {
            return s_head;
        }

        public void setS_head(String s_head) {
            this.s_head = s_head;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getQun_m() {
            return qun_m;
        }

        public void setQun_m(String qun_m) {
            this.qun_m = qun_m;
        }

        public String getQun_h() {
            return qun_h;
        }

        public void setQun_h(String qun_h) {
            this.qun_h = qun_h;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
