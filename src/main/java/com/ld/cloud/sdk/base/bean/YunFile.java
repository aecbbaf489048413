/*
 * Parcelable record of a file or folder: path, name, directory and selection flags, and size.
 * writeToParcel and the Parcel constructor handle the five fields in the same order and must stay
 * in step. CREATOR rebuilds instances through that constructor.
 */
package com.ld.cloud.sdk.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class YunFile implements Parcelable {
    public String path;
    public boolean isDirectory;
    public String fileName;
    public boolean isCheck;
    public long size;

    public YunFile() {
    }

    /**
     * The int size widens into the long field, and the name goes into fileName; isDirectory and
     * isCheck start false.
     */
    public YunFile(String path, int size, String name) {
        this.path = path;
        this.size = size;
        fileName = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean goes out as one byte, and the reader takes any nonzero byte as true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeByte(this.isDirectory ? (byte) 1 : (byte) 0);
        dest.writeString(this.fileName);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeLong(this.size);
    }

    protected YunFile(Parcel in) {
        this.path = in.readString();
        this.isDirectory = in.readByte() != 0;
        this.fileName = in.readString();
        this.isCheck = in.readByte() != 0;
        this.size = in.readLong();
    }

    public static final Parcelable.Creator<YunFile> CREATOR = new Parcelable.Creator<YunFile>() {
        @Override
        public YunFile createFromParcel(Parcel source) {
            return new YunFile(source);
        }

        @Override
        public YunFile[] newArray(int size) {
            return new YunFile[size];
        }
    };
}
