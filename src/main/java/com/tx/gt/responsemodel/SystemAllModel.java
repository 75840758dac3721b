/*
 * Maps a flat list of DataDTO entries, unlike SystemMsgModel, whose data is a list of lists.
 */
package com.tx.gt.responsemodel;

import java.util.List;

/**
 * 系统通知 user/msg_list type 2
 */
public class SystemAllModel {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    /**
     * du is the only field with a setter, so callers can change it on an entry they hold without
     * reloading; id and du are 0 when absent.
     */
    public static class DataDTO {

        private int id;
        private String title;
        private String con;
        private String time_add;
        private int du;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCon() {
            return con;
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
