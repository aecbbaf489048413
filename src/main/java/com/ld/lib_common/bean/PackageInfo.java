/*
 * Holds one game package record and is Parcelable. writeToParcel and the Parcel constructor do not
 * follow the field declaration order: both use the sequence id, gameid, platform, the URL and text
 * strings, status, sort, num, three more strings, then isGit as one byte. Every declared field is
 * carried across, so a copy from a Parcel matches the source field for field.
 */
package com.ld.lib_common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PackageInfo implements Parcelable {

    public int status;
    public String game_name;
    public int id;
    public String package_name;
    public String package_slt_url;
    public int gameid;
    public int sort;
    public String package_content;
    public String package_desc;
    public int platform;
    public String package_function;
    public String phonecheck;
    public String package_code;

    /**
     * num and isGit hold client-side values. Both are still written to the Parcel.
     */
    public int num;
    public boolean isGit = false;

    public PackageInfo() {
    }

    /**
     * The order here mirrors writeToParcel exactly. Adding a field means putting it at the same
     * spot in both methods.
     */
    protected PackageInfo(Parcel in) {
        this.id = in.readInt();
        this.gameid = in.readInt();
        this.platform = in.readInt();
        this.package_slt_url = in.readString();
        this.package_desc = in.readString();
        this.package_name = in.readString();
        this.game_name = in.readString();
        this.package_content = in.readString();
        this.status = in.readInt();
        this.sort = in.readInt();
        this.num = in.readInt();
        this.package_function = in.readString();
        this.phonecheck = in.readString();
        this.package_code = in.readString();
        // Any nonzero byte reads as true. writeToParcel writes only 1 or 0.
        this.isGit = in.readByte() != 0;

    }

    public static final Creator<PackageInfo> CREATOR = new Creator<PackageInfo>() {
        @Override
        public PackageInfo createFromParcel(Parcel source) {
            return new PackageInfo(source);
        }

        @Override
        public PackageInfo[] newArray(int size) {
            return new PackageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order: id, gameid, platform, package_slt_url, package_desc, package_name, game_name,
     * package_content, status, sort, num, package_function, phonecheck, package_code, isGit.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.gameid);
        dest.writeInt(this.platform);
        dest.writeString(this.package_slt_url);
        dest.writeString(this.package_desc);
        dest.writeString(this.package_name);
        dest.writeString(this.game_name);
        dest.writeString(this.package_content);
        dest.writeInt(this.status);
        dest.writeInt(this.sort);
        dest.writeInt(this.num);
        dest.writeString(this.package_function);
        dest.writeString(this.phonecheck);
        dest.writeString(this.package_code);
        // A boolean is stored as one byte, 1 for true and 0 for false, and decoded in the
        // constructor.
        dest.writeByte(this.isGit ? (byte) 1 : (byte) 0);
    }
}
