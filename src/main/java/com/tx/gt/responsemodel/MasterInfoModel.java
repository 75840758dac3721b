/*
 * Wraps one worker record in a response envelope made of a code string, a message string and a
 * single MasterInfo object rather than a list. MasterInfo is a flat set of String fields with
 * paired getters and setters and no logic, and inside it WorkerMajor holds an id, a pid and a
 * name. Every value, including ones that may hold counts or ratings, is kept as a String, so
 * nothing here parses, checks ranges or supplies defaults, and unset fields stay null.
 */
package com.tx.gt.responsemodel;

import java.io.Serializable;

public class MasterInfoModel implements Serializable {

    private String code;
    private String msg;
    /**
     * A single object, not a list; null until setData is called.
     */
    private MasterInfo data;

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

    public MasterInfo getData() {
        return data;
    }

    public void setData(MasterInfo data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created on its own; all nineteen of its fields start out null.
     */
    public static class MasterInfo implements Serializable {

        /**
         * Stored as text; any arithmetic on it needs a parse by the caller, who must allow for
         * null or non-numeric content.
         */
        private String num_jd;
        private String z_sfz;
        private String url_sfz;
        private String type_name;
        private String yb;
        private String worker_user_id;
        private String nickname;
        private String worker_id;
        private String worker_introduction;
        private String worker_certificate;
        /**
         * worker_service, worker_attitude and worker_technology are plain Strings with no range
         * check, so whatever text is set is returned unchanged.
         */
        private String worker_service;
        private String worker_attitude;
        private String worker_technology;
        private String worker_state;
        private String worker_headimg;
        private String worker_name;
        /**
         * Holds an id as text only; no field links it to a WorkerMajor instance, so matching the
         * two is left to the caller.
         */
        private String worker_major_id;
        private String num_jd_jl;
        private String sf_lv;

        public String getNum_jd() {
            return num_jd;
        }

        public void setNum_jd(String num_jd) {
            this.num_jd = num_jd;
        }

        public String getZ_sfz() {
            return z_sfz;
        }

        public void setZ_sfz(String z_sfz) {
            this.z_sfz = z_sfz;
        }

        public String getUrl_sfz() {
            return url_sfz;
        }

        public void setUrl_sfz(String url_sfz) {
            this.url_sfz = url_sfz;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getYb() {
            return yb;
        }

        public void setYb(String yb) {
            this.yb = yb;
        }

        public String getWorker_user_id() {
            return worker_user_id;
        }

        public void setWorker_user_id(String worker_user_id) {
            this.worker_user_id = worker_user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getWorker_id() {
            return worker_id;
        }

        public void setWorker_id(String worker_id) {
            this.worker_id = worker_id;
        }

        public String getWorker_introduction() {
            return worker_introduction;
        }

        public void setWorker_introduction(String worker_introduction) {
            this.worker_introduction = worker_introduction;
        }

        public String getWorker_certificate() {
            return worker_certificate;
        }

        public void setWorker_certificate(String worker_certificate) {
            this.worker_certificate = worker_certificate;
        }

        public String getWorker_service() {
            return worker_service;
        }

        public void setWorker_service(String worker_service) {
            this.worker_service = worker_service;
        }

        public String getWorker_attitude() {
            return worker_attitude;
        }

        public void setWorker_attitude(String worker_attitude) {
            this.worker_attitude = worker_attitude;
        }

        public String getWorker_technology() {
            return worker_technology;
        }

        public void setWorker_technology(String worker_technology) {
            this.worker_technology = worker_technology;
        }

        public String getWorker_state() {
            return worker_state;
        }

        public void setWorker_state(String worker_state) {
            this.worker_state = worker_state;
        }

        public String getWorker_headimg() {
            return worker_headimg;
        }

        public void setWorker_headimg(String worker_headimg) {
            this.worker_headimg = worker_headimg;
        }

        public String getWorker_name() {
            return worker_name;
        }

        public void setWorker_name(String worker_name) {
            this.worker_name = worker_name;
        }

        public String getWorker_major_id() {
            return worker_major_id;
        }

        public void setWorker_major_id(String worker_major_id) {
            this.worker_major_id = worker_major_id;
        }

        public String getNum_jd_jl() {
            return num_jd_jl;
        }

        public void setNum_jd_jl(String num_jd_jl) {
            this.num_jd_jl = num_jd_jl;
        }

        public String getSf_lv() {
            return sf_lv;
        }

        public void setSf_lv(String sf_lv) {
            this.sf_lv = sf_lv;
        }

        /**
         * A non-static inner class: creating one needs an existing MasterInfo, written as info.new
         * WorkerMajor(), and each WorkerMajor keeps a hidden reference to that MasterInfo, which
         * Java serialization writes out along with it.
         */
        public class WorkerMajor implements Serializable{

            private String id;
            /**
             * pid is stored beside id with no check that it refers to any other WorkerMajor.
             */
            private String pid;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
