/*
 * Response wrapper for a list of videos: code and msg strings plus an ArrayList of VideoBean.
 * VideoBean is both Serializable and Parcelable. Its Parcel constructor and writeToParcel pass all
 * twenty-three fields through a Parcel in one fixed order, so a bean can be written out and
 * rebuilt elsewhere. uid and the view, like and comment counters are ints, while ids, texts and
 * times are strings.
 */
package com.tx.gt.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class AllVideoListModel implements Serializable {

    private String code;
    private String msg;
    /**
     * Null until set; both the getter and the setter use the concrete ArrayList type.
     */
    private ArrayList<VideoBean> data;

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

    public ArrayList<VideoBean> getData() {
        return data;
    }

    public void setData(ArrayList<VideoBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created and parceled without an AllVideoListModel instance,
     * unlike AllShopListModel.OrderBean.
     */
    public static class VideoBean implements Serializable, Parcelable {

        private String id;
        /**
         * uid is an int here, while id and vid are strings; it goes through the parcel with
         * writeInt and readInt.
         */
        private int uid;
        private String title;
        private String url;
        private int state_url;
        private int type;
        /**
         * The counters are primitive ints, so they default to 0 when absent.
         */
        private int num_kan;
        private int num_zan;
        private int num_p;
        private String zan_user;
        private String kan_user;
        private String time_add;
        private String time_delete;
        private String url_head;
        private String nickname;
        /**
         * vid is a separate string from id, and both are carried through the parcel.
         */
        private String vid;
        private String url_type;

        public String getUrl_type() {
            return url_type;
        }

        public void setUrl_type(String url_type) {
            this.url_type = url_type;
        }

        public String getShop_gg() {
            return shop_gg;
        }

        public void setShop_gg(String shop_gg) {
            this.shop_gg = shop_gg;
        }

        /**
         * Declared mid-class, but shop_gg and address are ordinary fields and are parceled right
         * after vid.
         */
        private String shop_gg;
        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCang_user() {
            return cang_user;
        }

        public void setCang_user(String cang_user) {
            this.cang_user = cang_user;
        }

        public boolean isCollect() {
            return isCollect;
        }

        public void setCollect(boolean collect) {
            isCollect = collect;
        }

        private String cang_user;
        /**
         * isCollect and isZan are plain booleans that default to false; each goes through the
         * parcel as one byte.
         */
        private boolean isCollect;

        public String getUrl_thumbnail() {
            return url_thumbnail;
        }

        public void setUrl_thumbnail(String url_thumbnail) {
            this.url_thumbnail = url_thumbnail;
        }

        /**
         * Declared late, but in the parcel order this field sits between url_head and nickname,
         * not where it appears here.
         */
        private String url_thumbnail;//缩略图地址

        public boolean isZan() {
            return isZan;
        }

        public void setZan(boolean zan) {
            isZan = zan;
        }

        private boolean isZan;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getState_url() {
            return state_url;
        }

        public void setState_url(int state_url) {
            this.state_url = state_url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getNum_kan() {
            return num_kan;
        }

        public void setNum_kan(int num_kan) {
            this.num_kan = num_kan;
        }

        public int getNum_zan() {
            return num_zan;
        }

        public void setNum_zan(int num_zan) {
            this.num_zan = num_zan;
        }

        public int getNum_p() {
            return num_p;
        }

        public void setNum_p(int num_p) {
            this.num_p = num_p;
        }

        public String getZan_user() {
            return zan_user;
        }

        public void setZan_user(String zan_user) {
            this.zan_user = zan_user;
        }

        public String getKan_user() {
            return kan_user;
        }

        public void setKan_user(String kan_user) {
            this.kan_user = kan_user;
        }

        public String getTime_add() {
            return time_add;
        }

        public void setTime_add(String time_add) {
            this.time_add = time_add;
        }

        public String getTime_delete() {
            return time_delete;
        }

        public void setTime_delete(String time_delete) {
            this.time_delete = time_delete;
        }

        public String getUrl_head() {
            return url_head;
        }

        public void setUrl_head(String url_head) {
            this.url_head = url_head;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        /**
         * This is the only constructor, so every VideoBean is built from a Parcel. A Parcel stores
         * no field names, so the reads must follow writeToParcel exactly; a read out of place
         * takes the bytes of the next value. For example, swapping the address and shop_gg reads
         * here would store each value in the other field without any error.
         */
        public VideoBean(Parcel in) {
            id = in.readString();
            uid = in.readInt();
            title = in.readString();
            url = in.readString();
            state_url = in.readInt();
            type = in.readInt();
            num_kan = in.readInt();
            num_zan = in.readInt();
            num_p = in.readInt();
            zan_user = in.readString();
            kan_user = in.readString();
            time_add = in.readString();
            time_delete = in.readString();
            url_head = in.readString();
            url_thumbnail = in.readString();
            nickname = in.readString();
            // A byte of 1 written for true reads back as true through != 0, and any nonzero byte
            // would too.
            isZan = in.readByte() != 0;
            isCollect = in.readByte() != 0;
            cang_user = in.readString();
            vid = in.readString();
            address= in.readString();
            shop_gg= in.readString();
            url_type= in.readString();
        }

        /**
         * Parcelable uses this to rebuild beans; newArray returns an array of the given size
         * filled with nulls.
         */
        public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
            @Override
            public VideoBean createFromParcel(Parcel in) {
                return new VideoBean(in);
            }

            @Override
            public VideoBean[] newArray(int size) {
                return new VideoBean[size];
            }
        };



        /**
         * Writes the twenty-three values in the same order that the Parcel constructor reads them.
         * The last seven are the two flags as bytes, then cang_user, vid, address, shop_gg and
         * url_type. A new field must be added at the same position in both methods.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(uid);
            dest.writeString(title);
            dest.writeString(url);
            dest.writeInt(state_url);
            dest.writeInt(type);
            dest.writeInt(num_kan);
            dest.writeInt(num_zan);
            dest.writeInt(num_p);
            dest.writeString(zan_user);
            dest.writeString(kan_user);
            dest.writeString(time_add);
            dest.writeString(time_delete);
            dest.writeString(url_head);
            dest.writeString(url_thumbnail);
            dest.writeString(nickname);
            dest.writeByte((byte) (isZan ? 1 : 0));
            dest.writeByte((byte) (isCollect ? 1 : 0));
            dest.writeString(cang_user);
            dest.writeString(vid);
            dest.writeString(address);
            dest.writeString(shop_gg);
            dest.writeString(url_type);
        }

        /**
         * 0 means the parcel holds no file descriptors or other special objects.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }
}
