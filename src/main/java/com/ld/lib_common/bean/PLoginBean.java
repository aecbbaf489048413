/*
 * Holds third-party login data as five strings and is Parcelable. writeToParcel, readFromParcel
 * and the protected Parcel constructor all handle the strings in one order: openId, nikeName,
 * portraiturl, loginType, appId.
 */
package com.ld.lib_common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PLoginBean implements Parcelable {

    public String openId;
    public String nikeName;
    public String portraiturl;
    public String loginType;
    public String appId;

    public PLoginBean() {

    }

    public PLoginBean(String openId, String nikeName, String portraiturl, String loginType, String appId) {
        this.openId = openId;
        this.nikeName = nikeName;
        this.portraiturl = portraiturl;
        this.loginType = loginType;
        this.appId = appId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change to this order must also be made in readFromParcel and in the Parcel constructor,
     * or the values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openId);
        dest.writeString(nikeName);
        dest.writeString(portraiturl);
        dest.writeString(loginType);
        dest.writeString(appId);
    }


    /**
     * Fills this existing instance from a Parcel in the same order the constructor uses. Every
     * field is overwritten.
     */
    public void readFromParcel(Parcel source) {
        this.openId = source.readString();
        this.nikeName = source.readString();
        this.portraiturl = source.readString();
        this.loginType = source.readString();
        this.appId = source.readString();
    }

    /**
     * Used by CREATOR. It repeats readFromParcel's reads, so both must stay in step with
     * writeToParcel.
     */
    protected PLoginBean(Parcel in) {
        this.openId = in.readString();
        this.nikeName = in.readString();
        this.portraiturl = in.readString();
        this.loginType = in.readString();
        this.appId = in.readString();
    }

    public static final Parcelable.Creator<PLoginBean> CREATOR = new Parcelable.Creator<PLoginBean>() {
        public PLoginBean createFromParcel(Parcel source) {
            return new PLoginBean(source);
        }

        public PLoginBean[] newArray(int size) {
            return new PLoginBean[size];
        }
    };
}
