/*
 * Holds an invite summary and the list of invited users, and is Parcelable along with its nested
 * InviteListBean. Each writeToParcel writes the fields in a fixed order, and the matching Parcel
 * constructor reads them back in that same order. The outer class writes inviteList with
 * writeList, so each InviteListBean goes through its own writeToParcel and comes back through its
 * CREATOR.
 */
package com.ld.lib_common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InviteListRsp implements Parcelable{




    /**
     * points : 0
     * lbReward : 0
     * pointsReward : 0
     * lbToday : 0
     * pointsToday : 0
     * inviteTotal : 0
     * inviteCode : 0872
     * isInvited : 0
     */

    public String points;
    public String lbReward;
    public String pointsReward;
    public String lbToday;
    public String pointsToday;
    public String inviteTotal;
    /**
     * Kept as a String, so a code with a leading zero such as 0872 keeps the zero.
     */
    public String inviteCode;
    /**
     * Unlike the string counters above, this flag is an int and is written with writeInt.
     */
    public int isInvited;
    public List<InviteListBean> inviteList;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must stay in step with the protected Parcel constructor, which reads
     * the same values one by one in sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.points);
        dest.writeString(this.lbReward);
        dest.writeString(this.pointsReward);
        dest.writeString(this.lbToday);
        dest.writeString(this.pointsToday);
        dest.writeString(this.inviteTotal);
        dest.writeString(this.inviteCode);
        dest.writeInt(this.isInvited);
        // writeList records the size and then each element as a Parcelable, so every
        // InviteListBean is written through its own writeToParcel.
        dest.writeList(this.inviteList);
    }

    public InviteListRsp() {
    }

    /**
     * Reads back exactly what writeToParcel wrote, in the same order. Adding a field means
     * changing both methods at the same spot.
     */
    protected InviteListRsp(Parcel in) {
        this.points = in.readString();
        this.lbReward = in.readString();
        this.pointsReward = in.readString();
        this.lbToday = in.readString();
        this.pointsToday = in.readString();
        this.inviteTotal = in.readString();
        this.inviteCode = in.readString();
        this.isInvited = in.readInt();
        // A fresh list is made so readList has a target. When a null list was written, no elements
        // are read, so the copy gets an empty list rather than null.
        this.inviteList = new ArrayList<InviteListBean>();
        // The class loader of InviteListBean lets readList find that class's CREATOR for each
        // element.
        in.readList(this.inviteList, InviteListBean.class.getClassLoader());
    }

    public static final Creator<InviteListRsp> CREATOR = new Creator<InviteListRsp>() {
        @Override
        public InviteListRsp createFromParcel(Parcel source) {
            return new InviteListRsp(source);
        }

        @Override
        public InviteListRsp[] newArray(int size) {
            return new InviteListRsp[size];
        }
    };

    /**
     * Invited-user row. Its five strings are written and read in the order uid, uname, nickname,
     * portrait, ctime, even though the fields are declared after the CREATOR.
     */
    public static class InviteListBean implements Parcelable{
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uid);
            dest.writeString(this.uname);
            dest.writeString(this.nickname);
            dest.writeString(this.portrait);
            dest.writeString(this.ctime);
        }

        public InviteListBean() {
        }

        protected InviteListBean(Parcel in) {
            this.uid = in.readString();
            this.uname = in.readString();
            this.nickname = in.readString();
            this.portrait = in.readString();
            this.ctime = in.readString();
        }

        public static final Creator<InviteListBean> CREATOR = new Creator<InviteListBean>() {
            @Override
            public InviteListBean createFromParcel(Parcel source) {
                return new InviteListBean(source);
            }

            @Override
            public InviteListBean[] newArray(int size) {
                return new InviteListBean[size];
            }
        };

        public String uid;
        public String uname;
        public String nickname;
        public String portrait;
        public String ctime;
    }
}
