/*
 * Holds a page of sales data, its counters, a buyer count and the recent orders, and can be passed
 * through a Parcel. writeToParcel and the Parcel constructor handle the fields in the same order,
 * because Parcel stores values by position only, so an added field has to go in the same place in
 * both.
 */
package com.ld.lib_common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public  class SaleInfo implements Parcelable {

    public int current;
    public int pages;
    public boolean searchCount;
    public int size;
    public int total;
    public int buyUsers;
    public List<RecordsBean> recentOrders;

    public static class RecordsBean implements Serializable {

        public String content;
        public String name;
        public String nickname;
        public int num;
        public String uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.current);
        dest.writeInt(this.pages);
        // The flag is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.searchCount ? (byte) 1 : (byte) 0);
        dest.writeInt(this.size);
        dest.writeInt(this.total);
        dest.writeInt(this.buyUsers);
        // RecordsBean is Serializable rather than Parcelable, so writeList stores each order
        // through Java serialization.
        dest.writeList(this.recentOrders);
    }

    public SaleInfo() {
    }

    protected SaleInfo(Parcel in) {
        this.current = in.readInt();
        this.pages = in.readInt();
        this.searchCount = in.readByte() != 0;
        this.size = in.readInt();
        this.total = in.readInt();
        this.buyUsers = in.readInt();
        // A new list is created before readList fills it; the RecordsBean class loader lets the
        // entries be deserialized.
        this.recentOrders = new ArrayList<RecordsBean>();
        in.readList(this.recentOrders, RecordsBean.class.getClassLoader());
    }



    public static final Parcelable.Creator<SaleInfo> CREATOR = new Parcelable.Creator<SaleInfo>() {
        @Override
        public SaleInfo createFromParcel(Parcel source) {
            return new SaleInfo(source);
        }

        @Override
        public SaleInfo[] newArray(int size) {
            return new SaleInfo[size];
        }
    };
}
