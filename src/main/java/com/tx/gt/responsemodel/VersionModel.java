/*
 * Reads code beside a DataInfo of four Strings; pt_bbhao and pt_qz are text, so any comparison
 * must parse them or match them as strings.
 */
package com.tx.gt.responsemodel;

/**
 * 最新版本 login/gtapp_bb
 */
public class VersionModel {

    private String code;
    private DataInfo data;

    public String getCode() {
        return code;
    }

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo {

        private String pt_bbhao;
        private String pt_gx_con;
        private String pt_app;
        private String pt_qz;

        public String getPt_bbhao() {
            return pt_bbhao;
        }

        public String getPt_gx_con() {
            return pt_gx_con;
        }

        public String getPt_app() {
            return pt_app;
        }

        public String getPt_qz() {
            return pt_qz;
        }
    }
}
