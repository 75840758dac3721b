/*
 * Reads num at the top level beside data, so the total does not depend on the list's length;
 * CustomModel1 maps the same top-level num without the list.
 */
package com.tx.gt.responsemodel;

import java.util.List;

/**
 * 下级列表 user/user_xj（顶层 num 为总数）
 */
public class ScanListResponse extends BaseModel {

    private String num;
    private List<DataDTO> data;

    public String getNum() {
        return num;
    }

    public List<DataDTO> getData() {
        return data;
    }

    /**
     * All three fields are Strings, type included, unlike the int type in FansResponse.
     */
    public static class DataDTO {

        private String nickname;
        private String type;
        private String time_bd;

        public String getNickname() {
            return nickname;
        }

        public String getType() {
            return type;
        }

        public String getTime_bd() {
            return time_bd;
        }
    }
}
