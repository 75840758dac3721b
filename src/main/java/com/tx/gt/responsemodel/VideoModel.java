/*
 * Holds a reply of code, msg and a VideoBean payload carrying an id, an int num_zan and a zan_user
 * string.
 */
package com.tx.gt.responsemodel;

import java.io.Serializable;

public class VideoModel implements Serializable {
    private String code;
    private String msg;
    /**
     * Public as well as wrapped in accessors, so callers can replace it without going through
     * setData.
     */
    public VideoBean data;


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

    public VideoBean getData() {
        return data;
    }

    public void setData(VideoBean data) {
        this.data = data;
    }

    /**
     * Serializable but non-static, so serializing it also writes its enclosing VideoModel through
     * the hidden outer reference. This works only because VideoModel is Serializable too.
     */
    public class VideoBean implements Serializable {
        private String id;
        /**
         * A primitive int, so it reads 0 whenever no value was ever set.
         */
        private int num_zan;
        private String zan_user;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getNum_zan() {
            return num_zan;
        }

        public void setNum_zan(int num_zan) {
            this.num_zan = num_zan;
        }

        public String getZan_user() {
            return zan_user;
        }

        public void setZan_user(String zan_user) {
            this.zan_user = zan_user;
        }
    }
}
