/*
 * Plain getter and setter holder for a reply made of a code string, a msg string and a nested
 * RejectData payload; no method checks or converts a value, so each field stays null until it is
 * set.
 */
package com.tx.gt.responsemodel;

public class RejectModelResponse {

    private String code;
    private String msg;
    private RejectData data;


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

    public RejectData getData() {
        return data;
    }

    public void setData(RejectData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so a RejectData can only be created through an existing
     * RejectModelResponse instance. Its five string fields keep their snake_case names exactly as
     * they stand, and each is read and written only through its own accessor.
     */
    public class RejectData {

        private String uid;
        private String url_sfz;
        private String z_name;
        private String z_sfz;
        private String con;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUrl_sfz() {
            return url_sfz;
        }

        public void setUrl_sfz(String url_sfz) {
            this.url_sfz = url_sfz;
        }

        public String getZ_name() {
            return z_name;
        }

        public void setZ_name(String z_name) {
            this.z_name = z_name;
        }

        public String getZ_sfz() {
            return z_sfz;
        }

        public void setZ_sfz(String z_sfz) {
            this.z_sfz = z_sfz;
        }

        public String getCon() {
            return con;
        }

        public void setCon(String con) {
            this.con = con;
        }
    }
}
