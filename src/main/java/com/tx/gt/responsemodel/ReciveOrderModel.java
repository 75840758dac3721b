/*
 * Holds a response envelope whose data is an ArrayList of DataDTO records, each of which can go
 * through Java serialization or through an Android Parcel. Parceling is symmetric: writeToParcel
 * writes fourteen values in a fixed order, and the Parcel constructor, reached through
 * CREATOR.createFromParcel, reads them back in exactly that order. The envelope itself implements
 * neither interface, so the DataDTO entries, not the envelope, are what can be written to a
 * Parcel.
 */
package com.tx.gt.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ReciveOrderModel {

    private String code;
    private String msg;
    /**
     * Typed as ArrayList rather than List; getData returns this same list object, which is null
     * until setData is called.
     */
    private ArrayList<DataDTO> data;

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

    public ArrayList<DataDTO> getData() {
        return data;
    }

    public void setData(ArrayList<DataDTO> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an envelope; it is both Serializable and
     * Parcelable.
     */
    public static class DataDTO implements Serializable, Parcelable {

        private String repair_id;
        /**
         * uid and repair_type are ints, so an unset value is 0 and both are written with writeInt;
         * each of the other twelve fields is a String written with writeString.
         */
        private int uid;
        private String repair_title;
        private int repair_type;
        private String repair_major_name;
        private String repair_createtime;
        /**
         * Coordinates are Strings here and go through the parcel as text without being parsed.
         */
        private String repair_longitude;
        private String repair_latitude;
        private String url_xd;
        private String distance;
        private String u_nickname;
        private String repair_address;
        private String num_k;
        private String u_head;

        public String getU_head() {
            return u_head;
        }

        public void setU_head(String u_head) {
            this.u_head = u_head;
        }

        public String getNum_k() {
            return num_k;
        }

        public void setNum_k(String num_k) {
            this.num_k = num_k;
        }

        public String getRepair_id() {
            return repair_id;
        }

        public void setRepair_id(String repair_id) {
            this.repair_id = repair_id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getRepair_title() {
            return repair_title;
        }

        public void setRepair_title(String repair_title) {
            this.repair_title = repair_title;
        }

        public int getRepair_type() {
            return repair_type;
        }

        public void setRepair_type(int repair_type) {
            this.repair_type = repair_type;
        }

        public String getRepair_major_name() {
            return repair_major_name;
        }

        public void setRepair_major_name(String repair_major_name) {
            this.repair_major_name = repair_major_name;
        }

        public String getRepair_createtime() {
            return repair_createtime;
        }

        public void setRepair_createtime(String repair_createtime) {
            this.repair_createtime = repair_createtime;
        }

        public String getRepair_longitude() {
            return repair_longitude;
        }

        public void setRepair_longitude(String repair_longitude) {
            this.repair_longitude = repair_longitude;
        }

        public String getRepair_latitude() {
            return repair_latitude;
        }

        public void setRepair_latitude(String repair_latitude) {
            this.repair_latitude = repair_latitude;
        }

        public String getUrl_xd() {
            return url_xd;
        }

        public void setUrl_xd(String url_xd) {
            this.url_xd = url_xd;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getU_nickname() {
            return u_nickname;
        }

        public void setU_nickname(String u_nickname) {
            this.u_nickname = u_nickname;
        }

        public String getRepair_address() {
            return repair_address;
        }

        public void setRepair_address(String repair_address) {
            this.repair_address = repair_address;
        }

        /**
         * The only constructor declared. Its reads must match writeToParcel one for one: for
         * example, the second read is readInt for uid because the second write is writeInt(uid).
         * Swapping any two reads, or adding a field to one method but not the other, shifts every
         * later value into the wrong field or the wrong type.
         */
        public DataDTO(Parcel parcel) {
            this.repair_id = parcel.readString();
            this.uid = parcel.readInt();
            this.repair_title = parcel.readString();
            this.repair_type = parcel.readInt();
            this.repair_major_name = parcel.readString();
            this.repair_createtime = parcel.readString();
            this.repair_longitude = parcel.readString();
            this.repair_latitude = parcel.readString();
            this.url_xd = parcel.readString();
            this.distance = parcel.readString();
            this.u_nickname = parcel.readString();
            this.repair_address = parcel.readString();
            this.num_k = parcel.readString();
            this.u_head = parcel.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in declaration order, which the Parcel constructor mirrors;
            // writeString accepts null, and readString gives the null back.
            dest.writeString(this.repair_id);
            dest.writeInt(this.uid);
            dest.writeString(this.repair_title);
            dest.writeInt(this.repair_type);
            dest.writeString(this.repair_major_name);
            dest.writeString(this.repair_createtime);
            dest.writeString(this.repair_longitude);
            dest.writeString(this.repair_latitude);
            dest.writeString(this.url_xd);
            dest.writeString(this.distance);
            dest.writeString(this.u_nickname);
            dest.writeString(this.repair_address);
            dest.writeString(this.num_k);
            dest.writeString(this.u_head);
        }

        @Override
        public int describeContents() {
            // Zero means the flattened form holds no file descriptors, which fits because only
            // Strings and ints are written.
            return 0;
        }

        /**
         * Android looks up a public static final field with exactly this name to rebuild DataDTO
         * objects from a Parcel, so renaming it breaks unparceling.
         */
        public static final Creator<DataDTO> CREATOR = new Creator<DataDTO>() {
            @Override
            public DataDTO createFromParcel(Parcel source) {
                return new DataDTO(source);
            }

            @Override
            public DataDTO[] newArray(int size) {
                // Allocates an array of the requested size with every slot null; the entries are
                // filled separately.
                return new DataDTO[size];
            }
        };
    }
}
