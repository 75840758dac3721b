/*
 * Parses data as a list of lists of one DataDTO type, so both inner lists share the same bean.
 * Readers index the outer list by position and must check its size first, since a shorter JSON
 * array yields fewer inner lists.
 */
package com.tx.gt.responsemodel;

import java.util.List;

/**
 * 个人通知 user/msg_list type 1：data[0] 为最新系统通知标题与未读数，data[1] 为通知列表
 */
public class SystemMsgModel {

    private List<List<DataDTO>> data;

    public List<List<DataDTO>> getData() {
        return data;
    }

    /**
     * Carries the fields of both inner lists in one bean; fields a row lacks stay null or 0, and
     * setDu changes du in place.
     */
    public static class DataDTO {

        private String title;
        private int num;
        private String id;
        private String con;
        private String state_id;
        private int state;
        private String time_add;
        private int du;

        public String getTitle() {
            return title;
        }

        public int getNum() {
            return num;
        }

        public String getId() {
            return id;
        }

        public String getCon() {
            return con;
        }

        public String getState_id() {
            return state_id;
        }

        public int getState() {
            return state;
        }

        public String getTime_add() {
            return time_add;
        }

        public int getDu() {
            return du;
        }

        public void setDu(int du) {
            this.du = du;
        }
    }
}
