/*
 * Holds one priced item, with ids, price numbers, display texts and a minimum count, plus a local
 * isCheck selection flag. It is Parcelable: writeToParcel and the Parcel constructor pass the
 * eleven server fields in one fixed order.
 */
package com.ld.lib_common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IpRsp implements Parcelable {


    /**
     * id : 1
     * vipType : 12
     * priceType : 2
     * payType : 20
     * name : 测试
     * price : 1
     * originalPrice : 0
     * duration : 1
     * cornerMarker : 测试
     * description : test
     * minNum : 1
     */

    public int id;
    public int vipType;
    public int priceType;
    /**
     * '代理IP型号 -1 默认匹配 priceType为1 mac电脑专用 2电脑包月 30短视频代理4k包月 31短视频代理全型号包月 32旧表IP型号 33新表IP型号'
     */
    public int payType;
    public String name;
    public int price;
    public int originalPrice;
    public int duration;
    public String cornerMarker;
    public String description;
    public int minNum;

    /**
     * 是否选中
     */
    public boolean isCheck;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * isCheck is not written, so a copy rebuilt from the Parcel always starts unchecked (false),
     * whatever the source instance held.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.vipType);
        dest.writeInt(this.priceType);
        dest.writeInt(this.payType);
        dest.writeString(this.name);
        dest.writeInt(this.price);
        dest.writeInt(this.originalPrice);
        dest.writeInt(this.duration);
        dest.writeString(this.cornerMarker);
        dest.writeString(this.description);
        dest.writeInt(this.minNum);
    }

    public IpRsp() {
    }

    /**
     * Reads the ints and strings in exactly the order writeToParcel wrote them. Reordering one
     * side alone would shift every later value into the wrong field.
     */
    protected IpRsp(Parcel in) {
        this.id = in.readInt();
        this.vipType = in.readInt();
        this.priceType = in.readInt();
        this.payType = in.readInt();
        this.name = in.readString();
        this.price = in.readInt();
        this.originalPrice = in.readInt();
        this.duration = in.readInt();
        this.cornerMarker = in.readString();
        this.description = in.readString();
        this.minNum = in.readInt();
    }

    public static final Parcelable.Creator<IpRsp> CREATOR = new Parcelable.Creator<IpRsp>() {
        @Override
        public IpRsp createFromParcel(Parcel source) {
            return new IpRsp(source);
        }

        @Override
        public IpRsp[] newArray(int size) {
            return new IpRsp[size];
        }
    };
}
